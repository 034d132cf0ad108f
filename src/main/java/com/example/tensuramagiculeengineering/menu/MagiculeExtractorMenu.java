package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.block.MagiculeExtractorBlockEntity;
import com.example.tensuramagiculeengineering.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The Magicule Extractor, either grade: the fuel slot plus the burn and buffer read-outs.
 */
public class MagiculeExtractorMenu extends WideSyncMenu {

    /** The fuel slot, exposed for the screen to draw (x, y relative to the GUI texture). */
    public static final int FUEL_X = 51;
    public static final int FUEL_Y = 43;

    /**
     * Value indexes; five values travel as 20 data slots.
     */
    private static final int V_BURN_TIME = 0;
    private static final int V_BURN_TOTAL = 1;
    private static final int V_MAGICULE = 2;
    private static final int V_CAPACITY = 3;
    private static final int V_YIELD = 4;
    private static final int VALUE_COUNT = 5;

    private final MagiculeExtractorBlockEntity blockEntity;

    private static final int TE_SLOT_COUNT = 1;
    // TE slots come first; quick-move treats index >= TE_SLOT_COUNT as a player inventory slot
    // (27 inventory + 9 hotbar).
    private static final int PLAYER_INV_START = TE_SLOT_COUNT;
    /**
     * Exclusive end, 37: slot indexes 1 to 36 are the player's, inventory first and then hotbar,
     * in the order they are added.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public MagiculeExtractorMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Runs on the client. A position without an extractor throws rather than open a menu with
        // no source.
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public MagiculeExtractorMenu(int id, Inventory inv, MagiculeExtractorBlockEntity be) {
        super(ModMenus.MAGICULE_EXTRACTOR.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;

        // Added first so it takes slot index 0; the quick-move ranges assume this order.
        this.addSlot(new SlotItemHandler(be.getItems(), MagiculeExtractorBlockEntity.FUEL, FUEL_X, FUEL_Y));

        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_BURN_TIME, be::getBurnTime);
        syncValue(V_BURN_TOTAL, be::getBurnTotal);
        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        syncValue(V_YIELD, be::getBurnYield);
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static MagiculeExtractorBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof MagiculeExtractorBlockEntity extractor) return extractor;
        throw new IllegalStateException("Magicule Extractor block entity missing at " + pos);
    }

    /** Synced read-outs, for the screen. */
    public long getBurnTime() { return value(V_BURN_TIME); }
    /** Floored at 1 so the fraction below never divides by zero, including before the first sync. */
    public long getBurnTotal() { return Math.max(1L, value(V_BURN_TOTAL)); }
    public long getMagicule() { return value(V_MAGICULE); }
    /**
     * Floored at 1 like the burn total, so the fraction below cannot divide by zero.
     */
    public long getMagiculeMax() { return Math.max(1L, value(V_CAPACITY)); }
    /** Magicule the item burning gives in all; 0 when nothing burns. */
    public long getBurnYield() { return value(V_YIELD); }

    /** Convenience ratios so the screen does not need to redo the max-guards. */
    public float getBurnFraction() { return (float) getBurnTime() / getBurnTotal(); }
    public float getMagiculeFraction() { return (float) getMagicule() / getMagiculeMax(); }

    /** Shift-click moves player items into the fuel slot, and fuel back to the player. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack moved = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        // An empty or missing slot moves nothing, and returning EMPTY stops the shift-click loop.
        if (slot == null || !slot.hasItem()) return moved;

        ItemStack raw = slot.getItem();
        // Copied before moving, so the caller gets what the slot held, not what is left.
        moved = raw.copy();

        if (index < PLAYER_INV_START) {
            // Reverse fill starts from the last player slot added, so the hotbar fills before the
            // inventory.
            if (!this.moveItemStackTo(raw, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else {
            // From the player side the only target is the fuel slot, which refuses what is not fuel.
            if (!this.moveItemStackTo(raw, 0, PLAYER_INV_START, false)) return ItemStack.EMPTY;
        }

        // A fully moved stack clears the slot; a partial move only marks it changed so the
        // remainder syncs.
        if (raw.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        return AbstractContainerMenu.stillValid(
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()),
                player, blockEntity.getBlockState().getBlock());
    }
}

package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.block.ReactorControllerBlockEntity;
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
 * The Magicule Reactor, seen from its controller: the fuel slot plus the heat, burn rate, buffer,
 * meltdown countdown and, while the tower does not form, its first problem.
 */
public class MagiculeReactorMenu extends WideSyncMenu {

    /** The fuel slot, exposed for the screen to draw (x, y relative to the GUI texture). */
    public static final int FUEL_X = 20;
    public static final int FUEL_Y = 34;

    /**
     * Value indexes; seven values travel as 28 data slots.
     */
    private static final int V_MAGICULE = 0;
    private static final int V_CAPACITY = 1;
    /** Heat in thousandths, since values travel as whole numbers. */
    private static final int V_HEAT = 2;
    private static final int V_RATE = 3;
    private static final int V_MELTDOWN = 4;
    private static final int V_COILS = 5;
    private static final int V_PROBLEM = 6;
    private static final int VALUE_COUNT = 7;

    private final ReactorControllerBlockEntity blockEntity;

    private static final int TE_SLOT_COUNT = 1;
    // TE slots come first; quick-move treats index >= TE_SLOT_COUNT as a player inventory slot
    // (27 inventory + 9 hotbar).
    private static final int PLAYER_INV_START = TE_SLOT_COUNT;
    /**
     * Exclusive end, 37: slot indexes 1 to 36 are the player's, inventory first and then hotbar.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public MagiculeReactorMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Runs on the client. A position without a controller throws rather than open a menu with
        // no source.
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public MagiculeReactorMenu(int id, Inventory inv, ReactorControllerBlockEntity be) {
        super(ModMenus.MAGICULE_REACTOR.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;

        // Added first so it takes slot index 0; the quick-move ranges assume this order.
        this.addSlot(new SlotItemHandler(be.getItems(), ReactorControllerBlockEntity.FUEL, FUEL_X, FUEL_Y));

        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        // Heat 0.75 travels as 750. Anything finer than a thousandth is lost when the value is
        // rounded.
        syncValue(V_HEAT, () -> be.getHeat() * 1000);
        syncValue(V_RATE, be::getCurrentRate);
        // Values travel as longs, so a negative count arrives whole.
        syncValue(V_MELTDOWN, be::getSecondsToMeltdown);
        syncValue(V_COILS, be::getCoils);
        // The problem is synced as an ordinal, so the Problem order is part of the protocol.
        syncValue(V_PROBLEM, () -> be.getProblem().ordinal());
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static ReactorControllerBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof ReactorControllerBlockEntity controller) return controller;
        throw new IllegalStateException("Reactor controller block entity missing at " + pos);
    }

    /** Synced read-outs, for the screen. */
    public long getMagicule() { return value(V_MAGICULE); }
    /** Floored at 1 so the fraction below never divides by zero, including before the first sync. */
    public long getCapacity() { return Math.max(1L, value(V_CAPACITY)); }
    /** 0 when cold, 1 at full heat. */
    public float getHeat() { return value(V_HEAT) / 1000F; }
    /** Fuel worth burning per tick now. */
    public long getRate() { return value(V_RATE); }
    /** Seconds left before the meltdown; negative while no countdown runs. */
    public long getSecondsToMeltdown() { return value(V_MELTDOWN); }
    public long getCoils() { return value(V_COILS); }
    public ReactorControllerBlockEntity.Problem getProblem() {
        // Before the first sync the value is 0, so the screen gets the problem with ordinal 0.
        return ReactorControllerBlockEntity.Problem.byOrdinal((int) value(V_PROBLEM));
    }
    /**
     * The tower counts as formed only when the synced problem is NONE.
     */
    public boolean isFormed() { return getProblem() == ReactorControllerBlockEntity.Problem.NONE; }

    /**
     * Magicule 250 of a 1000 capacity gives 0.25.
     */
    public float getMagiculeFraction() { return (float) getMagicule() / getCapacity(); }

    /** Shift-click moves player items into the fuel slot, and fuel back to the player. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack moved = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return moved;

        ItemStack raw = slot.getItem();
        moved = raw.copy();

        if (index < PLAYER_INV_START) {
            // Reverse fill puts items back in the hotbar first.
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

package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.block.MagiculeInfuserBlockEntity;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The Magicule Infuser: the input and output slots plus the read-out and the charge buttons.
 */
public class MagiculeInfuserMenu extends WideSyncMenu {

    /** Charge button ids, sent to the server by the screen's buttons. */
    public static final int BUTTON_CHARGE = 0;
    /**
     * Fill empties as much as the player can give in one click; charge moves the configured
     * amount.
     */
    public static final int BUTTON_FILL = 1;

    /** The two slots, exposed for the screen to draw (x, y relative to the GUI texture). */
    public static final int INPUT_X = 52;
    public static final int INPUT_Y = 43;
    public static final int OUTPUT_X = 112;
    public static final int OUTPUT_Y = 43;

    /**
     * Value indexes; five values travel as 20 data slots.
     */
    private static final int V_PROGRESS = 0;
    private static final int V_MAX_PROGRESS = 1;
    private static final int V_MAGICULE = 2;
    private static final int V_CAPACITY = 3;
    private static final int V_COST = 4;
    private static final int VALUE_COUNT = 5;

    private final MagiculeInfuserBlockEntity blockEntity;

    private static final int TE_SLOT_COUNT = 2;
    // TE slots come first; quick-move treats index >= TE_SLOT_COUNT as a player inventory slot
    // (27 inventory + 9 hotbar).
    private static final int PLAYER_INV_START = TE_SLOT_COUNT;
    /**
     * Exclusive end, 38: slot indexes 2 to 37 are the player's, inventory first and then hotbar.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public MagiculeInfuserMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Runs on the client. A position without an infuser throws rather than open a menu with no
        // source.
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public MagiculeInfuserMenu(int id, Inventory inv, MagiculeInfuserBlockEntity be) {
        super(ModMenus.MAGICULE_INFUSER.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;

        // Added first so they take slot indices 0 and 1; the quick-move ranges assume this order.
        // The handler refuses anything in the output, so the player can only take from it.
        this.addSlot(new SlotItemHandler(be.getItems(), MagiculeInfuserBlockEntity.INPUT, INPUT_X, INPUT_Y));
        this.addSlot(new SlotItemHandler(be.getItems(), MagiculeInfuserBlockEntity.OUTPUT, OUTPUT_X, OUTPUT_Y));

        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_PROGRESS, be::getProgress);
        syncValue(V_MAX_PROGRESS, be::getMaxProgress);
        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        syncValue(V_COST, be::getCost);
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static MagiculeInfuserBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof MagiculeInfuserBlockEntity infuser) return infuser;
        throw new IllegalStateException("Magicule Infuser block entity missing at " + pos);
    }

    /** Synced read-outs, for the screen. */
    public long getProgress() { return value(V_PROGRESS); }
    /** Floored at 1 so the fraction below never divides by zero, including before the first sync. */
    public long getMaxProgress() { return Math.max(1L, value(V_MAX_PROGRESS)); }
    public long getMagicule() { return value(V_MAGICULE); }
    /**
     * Floored at 1 like the max progress, so the fraction below cannot divide by zero.
     */
    public long getMagiculeMax() { return Math.max(1L, value(V_CAPACITY)); }
    /** Magicule the current infusion spends; 0 when nothing in the input can be infused. */
    public long getCost() { return value(V_COST); }

    /** True when the input can be infused but the buffer holds less than it costs. */
    public boolean isShort() { return getCost() > getMagicule(); }

    /** Convenience ratios so the screen does not need to redo the max-guards. */
    public float getProgressFraction() { return (float) getProgress() / getMaxProgress(); }
    /**
     * Magicule 250 of a 1000 capacity gives 0.25.
     */
    public float getMagiculeFraction() { return (float) getMagicule() / getMagiculeMax(); }

    /** Triggered by the screen's charge buttons; runs server-side via the container menu. */
    @Override
    public boolean clickMenuButton(Player clicker, int id) {
        // Fill asks for Double.MAX_VALUE and leaves chargeFromPlayer to cap it at what can
        // actually move.
        double requested = switch (id) {
            // A configured charge of 0 or less is refused by the check below.
            case BUTTON_CHARGE -> InfuserConfig.chargePerInteraction;
            case BUTTON_FILL -> Double.MAX_VALUE;
            // Unknown ids ask for 0 and are refused below.
            default -> 0;
        };
        if (requested <= 0) return false;

        // Positive is what was moved, -1 means Tensura is missing, and 0 or less otherwise means
        // nothing moved.
        int moved = blockEntity.chargeFromPlayer(clicker, requested);
        if (moved <= 0) {
            // Nothing was moved: tell the player why. {@code -1} means Tensura is missing;
            // anything else is an empty reserve or a full buffer.
            String reason = moved == -1 ? "message.tensura_magicule_engineering.no_tensura"
                    : "message.tensura_magicule_engineering.no_magicule";
            // true puts the message over the hotbar instead of in chat.
            clicker.displayClientMessage(Component.translatable(reason), true);
        }
        // The id was a known button, so the click counts even when nothing moved.
        return true;
    }

    /** Shift-click moves player items into the input, and either slot's items to the player. */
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
            // Covers both the input and the output. Reverse fill puts items in the hotbar first.
            if (!this.moveItemStackTo(raw, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else {
            // From the player side the only target is the input, index 0; the output takes
            // nothing.
            if (!this.moveItemStackTo(raw, MagiculeInfuserBlockEntity.INPUT, MagiculeInfuserBlockEntity.INPUT + 1, false)) {
                return ItemStack.EMPTY;
            }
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

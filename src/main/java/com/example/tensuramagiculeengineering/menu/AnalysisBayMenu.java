package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.block.AnalysisBayBlockEntity;
import com.example.tensuramagiculeengineering.block.AnalysisStatus;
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
 * The Analysis Bay: a single sample slot plus the read-out and the charge buttons.
 */
public class AnalysisBayMenu extends WideSyncMenu {

    /** Charge button ids, sent to the server by the screen's buttons. */
    public static final int BUTTON_CHARGE = 0;
    public static final int BUTTON_FILL = 1;

    /** The one sample slot, exposed for the screen to draw (x, y relative to the GUI texture). */
    public static final int INPUT_X = 51;
    public static final int INPUT_Y = 43;

    private static final int V_PROGRESS = 0;
    private static final int V_MAX_PROGRESS = 1;
    private static final int V_MAGICULE = 2;
    private static final int V_CAPACITY = 3;
    private static final int V_COST = 4;
    private static final int V_STATUS = 5;
    private static final int VALUE_COUNT = 6;

    private final AnalysisBayBlockEntity blockEntity;

    private static final int TE_SLOT_COUNT = 1;
    // TE slots come first; quick-move treats index >= TE_SLOT_COUNT as a player inventory slot
    // (27 inventory + 9 hotbar).
    private static final int PLAYER_INV_START = TE_SLOT_COUNT;
    /**
     * 1 + 36 = 37, the exclusive end covering every player slot after the sample slot.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public AnalysisBayMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public AnalysisBayMenu(int id, Inventory inv, AnalysisBayBlockEntity be) {
        super(ModMenus.ANALYSIS_BAY.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;

        // Added first so it takes slot index 0; the quick-move ranges assume this order.
        this.addSlot(new SlotItemHandler(be.getItems(), AnalysisBayBlockEntity.INPUT, INPUT_X, INPUT_Y));

        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_PROGRESS, be::getProgress);
        syncValue(V_MAX_PROGRESS, be::getMaxProgress);
        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        syncValue(V_COST, () -> InfuserConfig.analysisCost);
        syncValue(V_STATUS, () -> be.getStatus().ordinal());
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static AnalysisBayBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof AnalysisBayBlockEntity bay) return bay;
        throw new IllegalStateException("Analysis Bay block entity missing at " + pos);
    }

    /** Synced read-outs, for the screen. */
    public long getProgress() { return value(V_PROGRESS); }
    /**
     * Clamped to at least 1 so the fraction below never divides by zero, including before the
     * first sync arrives.
     */
    public long getMaxProgress() { return Math.max(1L, value(V_MAX_PROGRESS)); }
    public long getMagicule() { return value(V_MAGICULE); }
    /**
     * Same floor of 1 as the progress maximum; a zero capacity reads as an empty gauge instead of
     * NaN.
     */
    public long getMagiculeMax() { return Math.max(1L, value(V_CAPACITY)); }
    public long getCost() { return value(V_COST); }

    /**
     * The status travels as its ordinal through the long slot, so reordering AnalysisStatus
     * changes what old ordinals mean.
     */
    public AnalysisStatus getStatus() { return AnalysisStatus.byOrdinal((int) value(V_STATUS)); }

    /** Convenience ratios so the screen does not need to redo the max-guards. */
    public float getProgressFraction() { return (float) getProgress() / getMaxProgress(); }
    public float getMagiculeFraction() { return (float) getMagicule() / getMagiculeMax(); }

    /** Triggered by the screen's charge buttons; runs server-side via the container menu. */
    @Override
    public boolean clickMenuButton(Player clicker, int id) {
        // Fill asks for Double.MAX_VALUE and leaves chargeFromPlayer to cap it at what can
        // actually move.
        double requested = switch (id) {
            case BUTTON_CHARGE -> InfuserConfig.chargePerInteraction;
            case BUTTON_FILL -> Double.MAX_VALUE;
            default -> 0;
        };
        // Unknown button ids fall to 0 and are rejected here, as is a configured charge of zero or
        // less.
        if (requested <= 0) return false;

        // The result is read as a count when positive, -1 when Tensura is absent, and otherwise as
        // nothing moved.
        int moved = blockEntity.chargeFromPlayer(clicker, requested);
        if (moved <= 0) {
            // Nothing was moved: tell the player why rather than failing in silence. {@code -1}
            // means Tensura is missing; anything else is an empty reserve.
            String reason = moved == -1 ? "message.tensura_magicule_engineering.no_tensura"
                    : "message.tensura_magicule_engineering.no_magicule";
            clicker.displayClientMessage(Component.translatable(reason), true);
        }
        // Returns true even when nothing moved, since the id was valid and the player has been
        // told why.
        return true;
    }

    /** Shift-click moves between the player inventory and the one sample slot, both ways. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack moved = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return moved;

        ItemStack raw = slot.getItem();
        moved = raw.copy();

        // Index 0 is the sample slot; it empties into the player range, filling from the hotbar
        // end first.
        if (index < PLAYER_INV_START) {
            if (!this.moveItemStackTo(raw, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else {
            // From the player side the only target is the single sample slot, index 0.
            if (!this.moveItemStackTo(raw, 0, PLAYER_INV_START, false)) return ItemStack.EMPTY;
        }

        // Setting EMPTY rather than leaving a zero-count stack keeps the slot and its handler in
        // step.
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

package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.block.MagiculeCapacitorPortBlockEntity;
import com.example.tensuramagiculeengineering.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The Magicule Capacitor, as seen from one port: the shared store, the cells and size of the box,
 * and this port's mode with the button that cycles it. The capacitor has no item slots.
 */
public class MagiculeCapacitorMenu extends WideSyncMenu {

    /** The mode button's id: advances this port to its next mode. */
    public static final int BUTTON_MODE = 0;

    /**
     * Value indexes. Each takes four data slots, so seven values use 28. Both sides build the menu
     * through the same constructor, so the order and count match.
     */
    private static final int V_MAGICULE = 0;
    private static final int V_CAPACITY = 1;
    private static final int V_CELLS = 2;
    private static final int V_WIDTH = 3;
    private static final int V_HEIGHT = 4;
    private static final int V_DEPTH = 5;
    private static final int V_MODE = 6;
    private static final int VALUE_COUNT = 7;

    private final MagiculeCapacitorPortBlockEntity blockEntity;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public MagiculeCapacitorMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Runs on the client. A position without a port throws rather than open a menu with no
        // source.
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public MagiculeCapacitorMenu(int id, Inventory inv, MagiculeCapacitorPortBlockEntity be) {
        super(ModMenus.MAGICULE_CAPACITOR.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;

        // With no machine slots, the player slots start at index 0.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        syncValue(V_CELLS, be::getCells);
        syncValue(V_WIDTH, be::getWidth);
        syncValue(V_HEIGHT, be::getHeight);
        syncValue(V_DEPTH, be::getDepth);
        // The mode is synced as an ordinal, so the Mode order is part of the protocol.
        syncValue(V_MODE, () -> be.getMode().ordinal());
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static MagiculeCapacitorPortBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof MagiculeCapacitorPortBlockEntity port) return port;
        // Fails when the menu opens, before any value is read.
        throw new IllegalStateException("Magicule Capacitor port block entity missing at " + pos);
    }

    /** Synced read-outs, for the screen. */
    public long getMagicule() { return value(V_MAGICULE); }

    /** Clamped to at least 1 so a gauge dividing by capacity never divides by zero. */
    public long getCapacity() { return Math.max(1L, value(V_CAPACITY)); }

    public long getCells() { return value(V_CELLS); }

    public long getWidth() { return value(V_WIDTH); }

    public long getHeight() { return value(V_HEIGHT); }

    public long getDepth() { return value(V_DEPTH); }

    public MagiculeCapacitorPortBlockEntity.Mode getMode() {
        // Before the first sync the value is 0, so the screen gets the mode with ordinal 0.
        return MagiculeCapacitorPortBlockEntity.Mode.byOrdinal((int) value(V_MODE));
    }

    /** Triggered by the screen's mode button; runs server-side via the container menu. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Any other id is refused and the click does nothing.
        if (id != BUTTON_MODE) return false;
        // The port cycles its own mode; the screen sees the new one once V_MODE syncs.
        blockEntity.cycleMode();
        return true;
    }

    /** No machine slots, so there is nothing for shift-click to move. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY ends the shift-click loop straight away.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // A plain 8-block reach check against a port that has not been removed.
        return !blockEntity.isRemoved()
                && player.distanceToSqr(blockEntity.getBlockPos().getCenter()) <= 8.0 * 8.0;
    }
}

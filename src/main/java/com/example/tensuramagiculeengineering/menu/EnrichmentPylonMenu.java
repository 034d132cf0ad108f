package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.block.EnrichmentPylonBlockEntity;
import com.example.tensuramagiculeengineering.block.PylonMode;
import com.example.tensuramagiculeengineering.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The Enrichment Pylon: the player inventory plus the seven synced read-outs the screen draws the
 * gauges from. The pylon itself has no item slots.
 */
public class EnrichmentPylonMenu extends WideSyncMenu {

    /**
     * Mode button ids: one id per {@link PylonMode} ordinal, offset by this base, so a click names
     * the mode it wants outright and a forged id can only ever select a real mode.
     */
    public static final int BUTTON_MODE_BASE = 0;

    private static final int V_MAGICULE = 0;
    private static final int V_CAPACITY = 1;
    private static final int V_MODE = 2;
    private static final int V_BOOST = 3;
    private static final int V_UPKEEP = 4;
    private static final int V_FIELD = 5;
    private static final int V_MODE_UPKEEP = 6;
    private static final int VALUE_COUNT = 7;

    private final EnrichmentPylonBlockEntity blockEntity;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public EnrichmentPylonMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public EnrichmentPylonMenu(int id, Inventory inv, EnrichmentPylonBlockEntity be) {
        super(ModMenus.ENRICHMENT_PYLON.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;

        // With no machine slots, the player slots start at index 0.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        // The mode is synced as an ordinal, so PylonMode order is part of the protocol.
        syncValue(V_MODE, () -> be.getMode().ordinal());
        syncValue(V_BOOST, be::getBoost);
        syncValue(V_UPKEEP, be::getUpkeep);
        syncValue(V_FIELD, be::getLocalDensity);
        syncValue(V_MODE_UPKEEP, be::getModeUpkeep);
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static EnrichmentPylonBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof EnrichmentPylonBlockEntity pylon) return pylon;
        throw new IllegalStateException("Enrichment Pylon block entity missing at " + pos);
    }

    /** The synced read-outs, for the screen to draw the gauges from. */
    public long getMagicule() {return value(V_MAGICULE);}

    /**
     * Clamped to at least 1 so a gauge dividing by capacity never divides by zero.
     */
    public long getCapacity() {return Math.max(1L, value(V_CAPACITY));}

    public long getBoost() {return value(V_BOOST);}

    public long getUpkeep() {return value(V_UPKEEP);}

    /** The local density the block entity reports around the pylon, as synced from the server. */
    public long getField() {return value(V_FIELD);}

    /** The mode-dependent upkeep currently quoted. */
    public long getModeUpkeep() {return value(V_MODE_UPKEEP);}

    /**
     * The cast to int is safe because only ordinals are stored in this slot.
     */
    public PylonMode getMode() {return PylonMode.byOrdinal((int) value(V_MODE));}

    /** Triggered by the screen's mode button; runs server-side via the container menu. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The id maps straight to a mode ordinal; anything out of range is rejected below without
        // touching the block entity.
        int index = id - BUTTON_MODE_BASE;
        if (index >= 0 && index < PylonMode.values().length) {
            this.blockEntity.setMode(PylonMode.byOrdinal(index));
            return true;
        }
        return false;
    }

    /** No machine slots, so there is nothing for shift-click to move. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY ends the shift-click loop immediately, since no slot here could take the
        // item.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // This is a plain 8-block reach check, squared to 64, against a block entity that has not
        // been removed.
        return !this.blockEntity.isRemoved()
                && player.distanceToSqr(blockEntity.getBlockPos().getCenter()) <= 8.0 * 8.0;
    }
}

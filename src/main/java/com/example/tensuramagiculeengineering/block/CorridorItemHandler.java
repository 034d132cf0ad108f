/*
 * A nine-slot item handler that accepts only loaded Soul Corridors, one per slot, and reports
 * every content change to a callback supplied by its owner.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.item.SoulCorridorItem;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class CorridorItemHandler extends ItemStackHandler {

    public static final int SIZE = 9;

    private final Runnable onChanged;

    public CorridorItemHandler(Runnable onChanged) {
        super(SIZE);
        // Runs after each slot change; the owning block uses it to mark itself dirty and resync
        // clients.
        this.onChanged = onChanged;
    }

    /** Whether a soul of any kind is locked in it. Empty corridors don't matter. */
    public static boolean isLoadedCorridor(ItemStack stack) {
        // Both checks are needed: another item, or a corridor with no soul locked in it, is
        // rejected.
        return stack.getItem() instanceof SoulCorridorItem && SoulCorridorItem.isLoaded(stack);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return isLoadedCorridor(stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    protected void onContentsChanged(int slot) {
        onChanged.run();
    }
}

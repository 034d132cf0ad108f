package com.example.tensuramagiculeengineering.menu;

import com.example.tensuramagiculeengineering.barrier.BarrierTier;
import com.example.tensuramagiculeengineering.block.BarrierProjectorBlockEntity;
import com.example.tensuramagiculeengineering.compat.TensuraBarriers;
import com.example.tensuramagiculeengineering.registry.ModMenus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The Barrier Projector: a single crystal slot, the spell picker, and the read-outs, wrapped in a
 * {@link WideSyncMenu}. Every spell button is resolved server-side against the player's own spell
 * list — nothing carried on the click is trusted.
 */
public class BarrierProjectorMenu extends WideSyncMenu {

    /** Button ids for {@link #clickMenuButton}: a known spell is (BASE + its list index); clear is fixed. */
    public static final int BUTTON_SPELL_BASE = 0;
    /**
     * Kept well above the spell range, so it collides only if a player knows 100 or more spells.
     */
    public static final int BUTTON_CLEAR = 100;

    private static final int V_MAGICULE = 0;
    private static final int V_CAPACITY = 1;
    private static final int V_SELECTED = 2;
    private static final int V_RUNNING = 3;
    private static final int V_RADIUS = 4;
    private static final int V_TIER = 5;
    private static final int VALUE_COUNT = 6;

    private final BarrierProjectorBlockEntity blockEntity;
    private final Player player;

    /** Client-side constructor: the position arrives with the menu-open packet. */
    public BarrierProjectorMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()));
    }

    public BarrierProjectorMenu(int id, Inventory inv, BarrierProjectorBlockEntity be) {
        super(ModMenus.BARRIER_PROJECTOR.get(), id, inv, VALUE_COUNT);
        this.blockEntity = be;
        this.player = inv.player;

        // The crystal slot.
        this.addSlot(new SlotItemHandler(be.getCrystal(), 0, 143, 16));

        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        syncValue(V_MAGICULE, be::getMagicule);
        syncValue(V_CAPACITY, be::getCapacity);
        // indexOf yields -1 when the attuned spell is absent from this player's list, which the
        // screen treats as nothing selected.
        syncValue(V_SELECTED, () -> spells().indexOf(be.getSpell()));
        // Booleans travel as 1.0 or 0.0 because every synced value is numeric.
        syncValue(V_RUNNING, () -> be.isRunning() ? 1.0 : 0.0);
        syncValue(V_RADIUS, be::getRadius);
        syncValue(V_TIER, () -> be.getTier().ordinal());
    }

    /** Resolves the position the open packet carried back to the live block entity. */
    private static BarrierProjectorBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof BarrierProjectorBlockEntity projector) return projector;
        throw new IllegalStateException("Barrier Projector block entity missing at " + pos);
    }

    // --- reads, for the screen --------------------------------------------------------------------

    /** The spells this projector can be attuned to for this menu's player. */
    public List<ResourceLocation> spells() { return TensuraBarriers.projectable(this.player); }

    public long getMagicule() { return value(V_MAGICULE); }
    /**
     * Clamped to at least 1 so the screen can divide by it without checking for zero.
     */
    public long getCapacity() { return Math.max(1L, value(V_CAPACITY)); }
    /** Index into {@link #spells()}, or {@code -1} when nothing is attuned. */
    public int getSelected() { return (int) value(V_SELECTED); }
    public boolean isRunning() { return value(V_RUNNING) != 0; }
    public long getRadius() { return value(V_RADIUS); }
    /**
     * The tier is synced as its ordinal, so BarrierTier's declaration order is part of the sync
     * format.
     */
    public BarrierTier getTier() { return BarrierTier.byOrdinal((int) value(V_TIER)); }

    // --- player input -----------------------------------------------------------------------------

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id == BUTTON_CLEAR) {
            // Clearing passes null, which attune takes to mean no spell.
            blockEntity.attune(player, null);
            return true;
        }
        // Re-derive the spell from the id + the authoritative list rather than carrying it in the
        // button, so a forged id can only ever name a spell from the player's own list.
        List<ResourceLocation> known = spells();
        // The id is mapped back to a list index and checked against the server's own list before
        // use.
        int index = id - BUTTON_SPELL_BASE;
        if (index >= 0 && index < known.size()) {
            blockEntity.attune(player, known.get(index));
            return true;
        }
        // Ids outside the list, including negatives, do nothing and report false.
        return false;
    }

    /** Shift-click moves a crystal from the player inventory into the slot, and out of it. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Unlike the other menus there is no null check on the slot here.
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack inSlot = slot.getItem();
        ItemStack copy = inSlot.copy();

        boolean fromMachine = index == 0;
        if (fromMachine) {
            // Slot 0 is the crystal; every later slot belongs to the player, filled from the end
            // backwards.
            if (!this.moveItemStackTo(inSlot, 1, this.slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // Anything from the player side can only go into the single crystal slot.
            if (!this.moveItemStackTo(inSlot, 0, 1, false)) return ItemStack.EMPTY;
        }

        if (inSlot.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // The check is a plain squared distance, 8 × 8 = 64 measured to the block centre, and it
        // is not tied to the block's state.
        return !this.blockEntity.isRemoved()
                && player.distanceToSqr(blockEntity.getBlockPos().getCenter()) <= 8.0 * 8.0;
    }
}

/*
 * Runs a culling field block. Loaded Soul Corridors in its slots name the entity types to
 * suppress, magicule arrives through receive or chargeFromPlayer, and serverTick pays upkeep for
 * each distinct held type every tick. While paid, the held types are registered with CullingFields
 * at the block's radius; otherwise the registration is removed, and status and the LIT state
 * follow. The registered set is compared on each tick, so CullingFields is touched only on change,
 * and the registration is dropped when the block is removed or its chunk unloads.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.TensuraMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.item.SoulCorridorItem;
import com.example.tensuramagiculeengineering.menu.CullingFieldMenu;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Culling Field: {@link CorridorItemHandler#SIZE} slots, each holding one
 * loaded Soul Corridor.
 *
 * <p>Every held kind costs upkeep; the held kinds are exactly what the field
 * suppresses. The block is lit only while the field is running.</p>
 */
public class CullingFieldBlockEntity extends BlockEntity implements MenuProvider, MagiculeStore {

    private final CorridorItemHandler items = new CorridorItemHandler(this::onItemsChanged);
    private double magicule = 0;
    /**
     * Not saved; a loaded block starts as IDLE until its next tick recomputes the status.
     */
    private CullingStatus status = CullingStatus.IDLE;

    /** Types currently registered with {@link CullingFields} — for wholesale replace/remove. */
    private Set<ResourceLocation> registered = Set.of();

    public CullingFieldBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CULLING_FIELD.get(), pos, state);
    }

    public CorridorItemHandler getItems() {
        return items;
    }

    public CullingStatus getStatus() {
        return status;
    }

    /**
     * Returns null when the block is not a CullingFieldBlock, and getRadius then uses the
     * configured default radius.
     */
    private CullingFieldBlock grade() {
        return getBlockState().getBlock() instanceof CullingFieldBlock block ? block : null;
    }

    public double getRadius() {
        CullingFieldBlock block = grade();
        return block == null ? InfuserConfig.cullingFieldRadius : block.radius();
    }

    /** The kinds currently held, one per occupied slot, in slot order. */
    public Set<ResourceLocation> blockedTypes() {
        // The set drops duplicates: slots holding zombie, zombie and skeleton corridors give two
        // types, so upkeep is charged twice, not three times.
        Set<ResourceLocation> blocked = new LinkedHashSet<>();
        for (int slot = 0; slot < CorridorItemHandler.SIZE; slot++) {
            ResourceLocation id = SoulCorridorItem.heldType(items.getStackInSlot(slot));
            if (id != null) blocked.add(id);
        }
        return blocked;
    }

    // region magicule storage

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public double getCapacity() {
        return InfuserConfig.cullingFieldCapacity;
    }

    @Override
    public double receive(double amount, boolean simulate) {
        // A non-positive amount, or a full store, takes nothing.
        if (amount <= 0) return 0;
        double taken = Math.min(amount, getSpace());
        if (taken <= 0) return 0;
        if (!simulate) {
            magicule += taken;
            setChanged();
        }
        return taken;
    }

    @Override
    public double extract(double amount, boolean simulate) {
        return 0; // nothing drains it out
    }

    /**
     * Pull up to {@code requested} magicule out of the player's own reserves
     * onto the field; creative players charge for free when configured.
     * Returns the magicule actually moved, or -1 when TenSurA is absent
     * (the screen then says so instead of pretending to work).
     */
    public int chargeFromPlayer(Player player, double requested) {
        double space = getSpace();
        // Less than half a unit of space counts as full.
        if (space <= 0.5) return 0;
        double want = Math.min(requested, space);
        // A creative player with free charge enabled fills the field without spending any magicule
        // and without needing TenSurA.
        if (player.getAbilities().instabuild && InfuserConfig.creativeFreeCharge) {
            magicule += want;
            setChanged();
            return (int) Math.round(want);
        }
        if (!TensuraMagicule.isAvailable()) return -1;
        // Limited by the player's own reserve: with 100 requested, 40 space and 25 held by the
        // player, 25 moves and 25 is returned.
        double moved = Math.min(want, TensuraMagicule.getCurrentMagicule(player));
        if (moved <= 0.5) return 0;
        // If the consume call fails, nothing is added and 0 is returned.
        if (TensuraMagicule.consume(player, moved)) {
            magicule += moved;
            setChanged();
            return (int) Math.round(moved);
        }
        return 0;
    }

    private double upkeep() {
        // Scales with the number of distinct held types, not with the number of occupied slots.
        return InfuserConfig.cullingUpkeep * blockedTypes().size();
    }

    // endregion

    // region ticking & field registration

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // The status is chosen first, and only a RUNNING status pays upkeep.
        Set<ResourceLocation> blocked = blockedTypes();
        CullingStatus next;
        if (blocked.isEmpty()) {
            next = CullingStatus.IDLE;
        } else if (magicule < upkeep()) {
            next = CullingStatus.NOT_ENOUGH_MAGICULE;
        } else {
            magicule -= upkeep();
            setChanged();
            next = CullingStatus.RUNNING;
        }

        // Anything but RUNNING wants no registration, so an idle or unpaid field stops suppressing
        // on the same tick.
        Set<ResourceLocation> wanted = next == CullingStatus.RUNNING ? blocked : Set.of();
        // CullingFields is written only when the wanted set changes, not on every tick.
        if (!wanted.equals(registered)) {
            // Stores an immutable copy so later ticks compare against a fixed snapshot.
            registered = Set.copyOf(wanted);
            if (wanted.isEmpty()) {
                CullingFields.remove(level, pos);
            } else {
                CullingFields.update(level, pos, getRadius(), wanted);
            }
        }

        if (next != status) {
            status = next;
            setChanged();
        }
        // The LIT state tracks RUNNING and is written only when it differs.
        boolean lit = next == CullingStatus.RUNNING;
        if (state.hasProperty(CullingFieldBlock.LIT)
                && state.getValue(CullingFieldBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(CullingFieldBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    // endregion

    // region lifecycle

    private void onItemsChanged() {
        setChanged();
        // Only the server pushes updates, and the update tag carries the items.
        if (level != null && !level.isClientSide) {
            // Push the new slot contents to clients.
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void setRemoved() {
        // Removes the entry from the static CullingFields map so a broken block stops suppressing.
        if (level != null) CullingFields.remove(level, getBlockPos());
        super.setRemoved();
    }

    @Override
    public void onChunkUnloaded() {
        // Unloading also drops the registration, so an unloaded field suppresses nothing.
        if (level != null) CullingFields.remove(level, getBlockPos());
        super.onChunkUnloaded();
    }

    public void dropContents(Level level, BlockPos pos) {
        // Drops each slot in turn; stored magicule is lost with the block.
        for (int slot = 0; slot < items.getSlots(); slot++) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), items.getStackInSlot(slot));
        }
    }

    // endregion

    // region menu & persistence

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.tensura_magicule_engineering.culling_field");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new CullingFieldMenu(id, inv, this);
    }

    /**
     * Only the items and the magicule are saved; the status and the registered set are rebuilt by
     * ticking.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.serializeNBT(registries));
        tag.putDouble("Magicule", magicule);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Items")) {
            items.deserializeNBT(registries, tag.getCompound("Items"));
        }
        magicule = tag.getDouble("Magicule");
        registered = Set.of(); // force re-registration after load
    }

    /**
     * The full save data is the update payload, so clients see the slot contents.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // endregion
}

package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.barrier.BarrierFields;
import com.example.tensuramagiculeengineering.barrier.BarrierTier;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Magicule Barrier. Holds one infused crystal, whose grade sets the field's radius, and a
 * magicule buffer that conduits and canisters fill. While the buffer pays the upkeep
 * (base plus a share per block of radius) every tick, the field is up and registered with
 * {@link BarrierFields}; an empty buffer drops it until fed.
 */
public class MagiculeBarrierBlockEntity extends BlockEntity implements MagiculeStore {

    private double magicule = 0;
    /**
     * Holds at most one crystal; the block only inserts when this is empty.
     */
    private ItemStack crystal = ItemStack.EMPTY;
    /** Radius of the field while it is up, 0 while it is down; synced so the client draws it. */
    private double radius = 0;

    public MagiculeBarrierBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MAGICULE_BARRIER.get(), pos, state);
    }

    /** The crystal inside, or an empty stack. */
    public ItemStack getCrystal() { return crystal; }

    public BarrierTier getTier() { return BarrierTier.of(crystal); }

    /** The radius of the field that is up, 0 when none is. */
    public double getRadius() { return radius; }

    /** Puts a crystal in; the caller checks the slot is empty. */
    public void insertCrystal(ItemStack stack) {
        // Kept as given, so the caller passes a stack it no longer holds.
        crystal = stack;
        setChanged();
        sync();
    }

    /** Takes the crystal out; the field drops at the next tick. */
    public ItemStack takeCrystal() {
        ItemStack taken = crystal;
        crystal = ItemStack.EMPTY;
        setChanged();
        sync();
        return taken;
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        BarrierTier tier = getTier();
        // Upkeep per tick. For example, with a base of 2 and 0.5 per block, a radius of 8 costs 2
        // + 0.5 × 8 = 6.
        double cost = InfuserConfig.barrierUpkeepBase + InfuserConfig.barrierUpkeepPerBlock * tier.radius();
        // With both upkeep settings at 0 the cost is 0, so the field runs free on an empty buffer.
        boolean up = tier.isActive() && magicule >= cost;

        // Only a full payment keeps the field up; a buffer short by any amount drops it and keeps
        // what it holds.
        if (up) {
            magicule -= cost;
            // Registered again on every tick the field is up, not only the tick it rises.
            BarrierFields.set(level, pos, tier.radius());
        } else if (radius > 0) {
            // just went down: take the field away
            BarrierFields.clear(level, pos);
        }

        double next = up ? tier.radius() : 0;
        // Only a change is sent, so a steady field costs no packets.
        if (next != radius) {
            radius = next;
            sync();
        }
        // ACTIVE is written only when it differs, since setBlock notifies neighbours and clients.
        // The same block stays, so onRemove does not tear the field down.
        if (state.getValue(MagiculeBarrierBlock.ACTIVE) != up) {
            level.setBlock(pos, state.setValue(MagiculeBarrierBlock.ACTIVE, up), Block.UPDATE_ALL);
        }
        // Marked every tick, since the buffer may have paid upkeep.
        setChanged();
    }

    private void sync() {
        // Level is null until the entity is added to a level; nothing is sent then.
        if (level != null) level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // ===== MagiculeStore =====

    @Override public double getMagicule() { return magicule; }
    @Override public double getCapacity() { return InfuserConfig.barrierBufferCapacity; }

    @Override
    public double receive(double amount, boolean simulate) {
        // A zero or negative offer, or a full buffer, takes nothing.
        double taken = Math.min(amount, getSpace());
        if (taken <= 0) return 0;
        // A simulated receive reports the amount without filling the buffer.
        if (!simulate) { magicule += taken; setChanged(); }
        return taken;
    }

    /** A consumer: the buffer only pays the field. */
    @Override
    public double extract(double amount, boolean simulate) { return 0; }

    @Override
    public boolean canExtract() { return false; }

    // ===== persistence & sync =====

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Magicule", magicule);
        tag.putDouble("Radius", radius);
        // An empty slot writes no Crystal key.
        if (!crystal.isEmpty()) tag.put("Crystal", crystal.save(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        magicule = tag.getDouble("Magicule");
        radius = tag.getDouble("Radius");
        // A missing key reads as an empty compound, which parses to an empty stack.
        crystal = ItemStack.parseOptional(registries, tag.getCompound("Crystal"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Unlike the capacitor port, the client gets the full saved state here: magicule, radius
        // and crystal.
        CompoundTag tag = super.getUpdateTag(registries);
        // The client needs the radius for the dome and the crystal for the tint and the model.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}

package com.example.tensuramagiculeengineering.compat.create;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Magicule Dynamo: turns shaft rotation into magicule, {@code dynamoRatePerRpm} a tick for every
 * RPM, while drawing {@code dynamoStress} SU from the network. Slow, but it needs no fuel.
 *<p>
 * Like the Ley Tap it is a pure source: the buffer is pushed into neighbouring stores or
 * extracted by them.
 */
public class MagiculeDynamoBlockEntity extends KineticBlockEntity implements MagiculeStore {
    private double magicule = 0;

    public MagiculeDynamoBlockEntity(BlockPos pos, BlockState state) {
        super(CreateCompat.MAGICULE_DYNAMO_BE.get(), pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        // The buffer changes only on the server. Client copies only run Create's own tick.
        if (level == null || level.isClientSide) return;
        // Either direction of turn pays the same. An overstressed network reads zero speed, so it
        // pays nothing.
        double gained = Math.min(InfuserConfig.dynamoRatePerRpm * Math.abs(getSpeed()), getSpace());
        if (gained > 0) {
            magicule += gained;
            setChanged();
        }
        // Runs even when nothing was gained this tick, so a buffer filled earlier still drains.
        pushToNeighbours(level, worldPosition);
    }

    /**
     * Create multiplies a block's impact by its RPM, so dividing by the speed makes the draw
     * {@code dynamoStress} SU at any speed.
     */
    @Override
    public float calculateStressApplied() {
        // Zero RPM returns 0 rather than dividing by zero. With dynamoStress 256 at 64 RPM, the
        // impact is 4 per RPM, and Create's 4 × 64 gives 256 SU.
        float rpm = Math.abs(getTheoreticalSpeed());
        return rpm == 0 ? 0 : (float) (InfuserConfig.dynamoStress / rpm);
    }

    private void pushToNeighbours(Level level, BlockPos pos) {
        if (magicule <= 0) return;
        // The output rate is a total budget across all six faces, not a per-face limit.
        double budget = InfuserConfig.dynamoOutputRate;
        for (Direction dir : Direction.values()) {
            // Stops before looking up the remaining faces once either the budget or the buffer is
            // spent.
            if (budget <= 0 || magicule <= 0) return;
            MagiculeStore target = level.getCapability(ModCapabilities.MAGICULE,
                    pos.relative(dir), dir.getOpposite());
            if (target == null || !target.canReceive()) continue;
            // Faces are served in Direction.values() order, down first. Earlier faces get the
            // first share of the budget.
            double accepted = target.receive(Math.min(budget, magicule), false);
            if (accepted > 0) {
                magicule -= accepted;
                budget -= accepted;
                setChanged();
            }
        }
    }

    @Override public double getMagicule() { return magicule; }
    @Override public double getCapacity() { return InfuserConfig.dynamoBufferCapacity; }
    /** A pure source: other blocks can only take from it, never push into it. */
    @Override public boolean canReceive() { return false; }
    @Override public double receive(double amount, boolean simulate) { return 0; }
    @Override
    public double extract(double amount, boolean simulate) {
        // Clamped to the stored amount; a zero or negative request gives nothing.
        double taken = Math.min(amount, magicule);
        if (taken <= 0) return 0;
        if (!simulate) { magicule -= taken; setChanged(); }
        return taken;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Also written for client packets, so the client copy carries the buffer.
        tag.putDouble("Magicule", magicule);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        magicule = tag.getDouble("Magicule");
    }
}

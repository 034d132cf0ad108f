package com.example.tensuramagiculeengineering.compat.create;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Magicule Turbine, the Dynamo backwards: while it can pay {@code turbineMagiculePerTick} from its
 * buffer it drives its shaft at {@code turbineSpeed} RPM, offering {@code turbineStressCapacity}
 * SU. When the buffer runs dry the shaft stops.
 *<p>
 * The buffer is filled like any other store; nothing can draw from it.
 */
public class MagiculeTurbineBlockEntity extends GeneratingKineticBlockEntity implements MagiculeStore {
    private double magicule = 0;
    /** Whether this tick was paid for, so the shaft is driven. */
    private boolean running = false;

    public MagiculeTurbineBlockEntity(BlockPos pos, BlockState state) {
        super(CreateCompat.MAGICULE_TURBINE_BE.get(), pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        // The buffer and the running flag change only on the server.
        if (level == null || level.isClientSide) return;
        // A tick runs only when it can be paid in full; less than one tick's cost stays in the
        // buffer. A cost of zero runs for free.
        double cost = InfuserConfig.turbineMagiculePerTick;
        // With a cost of 5 and 3 stored, the tick is unpaid and all 3 stay in the buffer.
        boolean paid = magicule >= cost;
        // A zero or negative cost never touches the buffer.
        if (paid && cost > 0) {
            magicule -= cost;
            setChanged();
        }
        // Only a change of state updates the network, so a steady turbine does not redo the update
        // every tick.
        if (paid != running) {
            running = paid;
            // The network takes up the new speed now rather than on its next tick.
            updateGeneratedRotation();
            setChanged();
        }
    }

    @Override
    public float getGeneratedSpeed() {
        // Read from the config on every call, so a new turbineSpeed takes effect without a
        // restart.
        return running ? (float) InfuserConfig.turbineSpeed : 0;
    }

    /**
     * Create multiplies a source's capacity by the RPM it generates, so dividing by
     * {@code turbineSpeed} (never below 1) offers {@code turbineStressCapacity} SU at any speed.
     */
    @Override
    public float calculateAddedStressCapacity() {
        // With turbineStressCapacity 1024 at 64 RPM this gives 16, and Create's 16 × 64 gives 1024
        // SU.
        return (float) (InfuserConfig.turbineStressCapacity / InfuserConfig.turbineSpeed);
    }

    @Override public double getMagicule() { return magicule; }
    @Override public double getCapacity() { return InfuserConfig.turbineBufferCapacity; }
    @Override
    public double receive(double amount, boolean simulate) {
        // Clamped to the free space; a full store or a non-positive amount takes nothing.
        double accepted = Math.min(amount, getSpace());
        if (accepted <= 0) return 0;
        if (!simulate) { magicule += accepted; setChanged(); }
        return accepted;
    }
    /** A consumer: the buffer only feeds the turbine itself. */
    @Override public boolean canExtract() { return false; }
    @Override public double extract(double amount, boolean simulate) { return 0; }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putDouble("Magicule", magicule);
        tag.putBoolean("Running", running);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        magicule = tag.getDouble("Magicule");
        // Restored with the buffer, so a loaded turbine drives at its saved state until its next
        // tick decides again.
        running = tag.getBoolean("Running");
    }
}

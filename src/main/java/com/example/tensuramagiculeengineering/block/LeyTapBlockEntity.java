/*
 * Fills an internal buffer from the local passive-magicule density and hands it on to adjacent
 * blocks. Each server tick counts a cooldown down; when it runs out, draw() adds a capped share of
 * the density, scaled by efficiency, to the buffer. Every tick, pushToNeighbours then offers up to
 * the output rate to receiving neighbours. The LIT blockstate and the surrounding field modifier
 * follow lastDraw, so they change only at draw times.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.TensuraAreaMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ley Tap: a small magicule source.
 *<p>
 * It reads the local Tensura passive-magicule density and stores a fraction of it.
 * It has no item/process output: magicule leaves the block only through the
 * {@link MagiculeStore} capability, pushed to adjacent blocks that can receive it
 * or extracted by them.
 */
public class LeyTapBlockEntity extends BlockEntity implements MagiculeStore {
    /** Internal buffer that is pushed out to adjacent receivers. */
    private double magicule = 0;

    /**
     * Ticks left until the next draw; saved, so the schedule survives a reload.
     */
    private int cooldown = 0;
    /**
     * Magicule gained by the latest draw attempt, or 0 if it was refused; it is not saved, so it
     * reads 0 after a load until the next draw.
     */
    private double lastDraw = 0;

    public LeyTapBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LEY_TAP.get(), pos, state);
    }

    public double getLastDraw() { return lastDraw; }

    public double getLocalDensity() {
        return level == null ? 0 : TensuraAreaMagicule.getDensity(level, worldPosition);
    }

    public double getLocalCeiling() {
        return level == null ? 0 : TensuraAreaMagicule.getMaxDensity(level, worldPosition);
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        boolean changed = false;
        // With an interval of 20, a draw happens once every 20 ticks; an interval below 1 still
        // draws every tick.
        if (--cooldown <= 0) {
            cooldown = Math.max(1, InfuserConfig.leyTapIntervalTicks);
            changed = draw(level, pos);
        }

        // Pushing runs every tick, so output continues between draws.
        pushToNeighbours(level, pos);

        boolean lit = lastDraw > 0;
        if (state.hasProperty(LeyTapBlock.LIT) && state.getValue(LeyTapBlock.LIT) != lit) {
            level.setBlock(pos, state.setValue(LeyTapBlock.LIT, lit), Block.UPDATE_ALL);
            // A drawing tap depletes the ground it works; an idle one gives it back.
            TensuraAreaMagicule.applyFieldModifier(level, pos, -InfuserConfig.leyTapFieldDrain,
                    InfuserConfig.leyTapFieldRange, !lit);
        }
        // The push step marks the entity changed on its own; this covers the draw.
        if (changed) setChanged();
    }

    /**
     * Returns true only when magicule was added; every refusal also zeroes lastDraw, which turns
     * the block unlit.
     */
    private boolean draw(Level level, BlockPos pos) {
        if (!TensuraAreaMagicule.isAvailable()) { lastDraw = 0; return false; }
        double efficiency = Math.max(0, InfuserConfig.leyTapEfficiency);
        double free = getSpace();
        if (free <= 0 || efficiency <= 0) { lastDraw = 0; return false; }

        // Draw a fraction of the local density, capped by the max draw and by the room left
        // in the buffer after efficiency.
        double density = Math.max(0, TensuraAreaMagicule.getDensity(level, pos));
        double requested = Math.min(density * InfuserConfig.leyTapDrawFraction, InfuserConfig.leyTapMaxDraw);
        // Dividing the free space by efficiency keeps the gain within capacity: with density 200,
        // fraction 0.1, max draw 15, free 10 and efficiency 2, requested is min(20, 15, 5) = 5 and
        // the gain is 10.
        requested = Math.min(requested, free / efficiency);

        // Requests below the minimum are dropped entirely, not partly filled.
        if (requested < InfuserConfig.leyTapMinimumDraw) { lastDraw = 0; return false; }
        double gained = requested * efficiency;
        magicule = Math.min(getCapacity(), magicule + gained);
        lastDraw = gained;
        return true;
    }

    /**
     * The output rate is one budget shared by all six sides per tick, spent in Direction.values()
     * order, so earlier sides are served first.
     */
    private void pushToNeighbours(Level level, BlockPos pos) {
        if (magicule <= 0) return;
        double budget = InfuserConfig.leyTapOutputRate;
        for (Direction dir : Direction.values()) {
            if (budget <= 0 || magicule <= 0) return;
            MagiculeStore target = level.getCapability(ModCapabilities.MAGICULE,
                    pos.relative(dir), dir.getOpposite());
            // The neighbour is asked through the face that touches this tap.
            if (target == null || !target.canReceive()) continue;
            double offered = Math.min(budget, magicule);
            double accepted = target.receive(offered, false);
            if (accepted > 0) {
                magicule -= accepted;
                budget -= accepted;
                setChanged();
            }
        }
    }

    @Override public double getMagicule() { return magicule; }
    @Override public double getCapacity() { return InfuserConfig.leyTapCapacity; }
    /**
     * Only outward flow: neighbours may extract, but nothing can be inserted.
     */
    @Override public boolean canReceive() { return false; }
    @Override public double receive(double amount, boolean simulate) { return 0; }
    @Override
    public double extract(double amount, boolean simulate) {
        double taken = Math.min(amount, magicule);
        if (taken <= 0) return 0;
        if (!simulate) { magicule -= taken; setChanged(); }
        return taken;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Magicule", magicule);
        tag.putInt("Cooldown", cooldown);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        magicule = tag.getDouble("Magicule");
        cooldown = tag.getInt("Cooldown");
    }
}

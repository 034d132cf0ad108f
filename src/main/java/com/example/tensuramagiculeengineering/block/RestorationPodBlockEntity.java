package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.compat.TensuraMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The Restoration Pod. Each tick it spends up to {@link InfuserConfig#restorationPodRate} of its
 * buffer on whoever rests in it, and {@link InfuserConfig#restorationPodEfficiency} of what it
 * spends reaches their magicule pool. It stops spending once their pool is full.
 */
public class RestorationPodBlockEntity extends BlockEntity implements MagiculeStore {

    private double magicule = 0;

    public RestorationPodBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESTORATION_POD.get(), pos, state);
    }

    public void serverTick(Level level, BlockPos pos, BlockState state) {
        double efficiency = InfuserConfig.restorationPodEfficiency;
        // The budget is this tick's whole allowance, shared by everyone in the pod. With a rate of
        // 100 and 60 held, only 60 can be spent.
        double budget = Math.min(InfuserConfig.restorationPodRate, magicule);
        boolean restoring = false;
        // Resting means standing in the pod's block or on top of it.
        for (Player player : level.getEntitiesOfClass(Player.class, new AABB(pos).expandTowards(0, 1, 0), Player::isAlive)) {
            // Each player is offered what is left after the ones before, so earlier players in the
            // list are served first. With a budget of 60 and efficiency 0.5, the first is offered
            // 30.
            double given = TensuraMagicule.restore(player, budget * efficiency);
            // given is only above 0 when efficiency is, so the division is safe.
            if (given <= 0) continue;
            // The pool gained given, so the buffer pays given / efficiency. Receiving 30 at 0.5
            // costs 60, which leaves nothing for the next player.
            double spent = given / efficiency;
            budget -= spent;
            magicule -= spent;
            restoring = true;
        }
        // The state is written only when it changes, so a pod that stays busy or stays idle sends
        // no block update each tick.
        if (state.getValue(RestorationPodBlock.ACTIVE) != restoring) {
            level.setBlock(pos, state.setValue(RestorationPodBlock.ACTIVE, restoring), Block.UPDATE_ALL);
        }
        // The buffer changed only if someone received magicule, so an idle tick does not mark the
        // chunk for saving.
        if (restoring) setChanged();
    }

    // ===== MagiculeStore =====

    @Override public double getMagicule() { return magicule; }
    @Override public double getCapacity() { return InfuserConfig.restorationPodCapacity; }

    @Override
    public double receive(double amount, boolean simulate) {
        // A zero or negative amount, or a full pod, takes nothing.
        double taken = Math.min(amount, getSpace());
        if (taken <= 0) return 0;
        if (!simulate) { magicule += taken; setChanged(); }
        return taken;
    }

    /** A consumer: what it holds is for the people resting in it. */
    @Override
    public double extract(double amount, boolean simulate) { return 0; }

    /**
     * Tells conduits and canisters that nothing can be drawn from the pod.
     */
    @Override
    public boolean canExtract() { return false; }

    // ===== persistence =====

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("Magicule", magicule);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the key loads as 0, so an older pod starts empty.
        magicule = tag.getDouble("Magicule");
    }
}

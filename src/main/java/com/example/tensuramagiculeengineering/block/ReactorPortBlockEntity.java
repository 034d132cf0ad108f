package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A Magicule Reactor port: a window onto its controller's buffer. What the controller pushes
 * through it and what neighbours draw from it share {@link InfuserConfig#reactorOutputRate} a
 * tick; nothing is pushed into it. While the port belongs to no formed reactor it holds nothing.
 */
public class ReactorPortBlockEntity extends BlockEntity implements MagiculeStore {

    /** The controller of the reactor this port belongs to; null while it belongs to none. */
    @Nullable
    private BlockPos controller;
    /** The game tick {@link #moved} counts, and what has left through this port in it. */
    private long tick = -1;
    private double moved;

    public ReactorPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REACTOR_PORT.get(), pos, state);
    }

    /** Joins the port to a reactor's controller, or frees it with null; FORMED follows. */
    public void link(@Nullable BlockPos controller) {
        // The entity is marked dirty only when the linked controller actually changes.
        if (!Objects.equals(this.controller, controller)) {
            this.controller = controller;
            setChanged();
        }
        // FORMED is rechecked on every call, even when the link is unchanged, so the state catches
        // up with the link.
        boolean formed = controller != null;
        BlockState state = getBlockState();
        // Written only on a change, since setBlock notifies neighbours and clients.
        if (level != null && state.hasProperty(ReactorPortBlock.FORMED) && state.getValue(ReactorPortBlock.FORMED) != formed) {
            level.setBlock(worldPosition, state.setValue(ReactorPortBlock.FORMED, formed), Block.UPDATE_ALL);
        }
    }

    /** The controller while its reactor stands, otherwise null. */
    @Nullable
    private ReactorControllerBlockEntity reactor() {
        if (controller == null || level == null) return null;
        // A port linked to a controller whose tower is broken acts as empty and closed. So does
        // one linked to a position that no longer holds a controller.
        return level.getBlockEntity(controller) instanceof ReactorControllerBlockEntity reactor && reactor.isFormed()
                ? reactor : null;
    }

    /** What may still leave through this port this tick. */
    private double budget() {
        // The budget resets on the first use in each game tick. For example, with a rate of 100,
        // after the controller pushes 60, neighbours can draw only 40 more that tick.
        if (level.getGameTime() != tick) {
            tick = level.getGameTime();
            moved = 0;
        }
        return InfuserConfig.reactorOutputRate - moved;
    }

    // ---------------------------------------------------------------- MagiculeStore

    @Override
    public double getMagicule() {
        ReactorControllerBlockEntity reactor = reactor();
        return reactor == null ? 0 : reactor.getMagicule();
    }

    @Override
    public double getCapacity() {
        ReactorControllerBlockEntity reactor = reactor();
        return reactor == null ? 0 : reactor.getCapacity();
    }

    /** Output only: the reactor makes its own magicule. */
    @Override
    public boolean canReceive() {
        return false;
    }

    @Override
    public boolean canExtract() {
        return reactor() != null;
    }

    @Override
    public double receive(double amount, boolean simulate) {
        // Nothing is ever accepted, simulated or not.
        return 0;
    }

    @Override
    public double extract(double amount, boolean simulate) {
        ReactorControllerBlockEntity reactor = reactor();
        if (reactor == null) return 0;
        // A simulated extract still respects the remaining budget but does not spend it.
        double taken = reactor.extract(Math.min(amount, budget()), simulate);
        if (!simulate) moved += taken;
        return taken;
    }

    // ---------------------------------------------------------------- persistence

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (controller != null) {
            // The link is saved so the port still points at its controller after a reload. FORMED
            // lives in the block state.
            tag.putLong("Controller", controller.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without a saved controller, the port loads unlinked.
        controller = tag.contains("Controller") ? BlockPos.of(tag.getLong("Controller")) : null;
    }
}

/*
 * Declares the Restoration Pod block. It carries an ACTIVE flag in its state and creates a
 * RestorationPodBlockEntity for each placed pod. That entity ticks only on the server, where
 * serverTick spends the stored magicule on players and sets ACTIVE to match. getPod lets other
 * code reach a pod through the MagiculeStore interface without knowing the entity type.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.api.MagiculeStore;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The Restoration Pod. Fed magicule by conduits and canisters, it gives it back to whoever rests
 * in it.
 */
public class RestorationPodBlock extends BaseEntityBlock {

    public static final MapCodec<RestorationPodBlock> CODEC = simpleCodec(RestorationPodBlock::new);

    /** True while the pod is restoring someone. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public RestorationPodBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts idle; serverTick in the block entity switches ACTIVE whenever it starts or stops
        // restoring someone.
        registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    /** The pod that answers for this position as a magicule store, or null if there is none. */
    @Nullable
    public static MagiculeStore getPod(Level level, BlockPos pos) {
        // The pattern check returns null both when no entity is there and when the entity there
        // belongs to another block.
        return level.getBlockEntity(pos) instanceof RestorationPodBlockEntity pod ? pod : null;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock defaults to an invisible shape, so without this the pod's model would
        // not be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RestorationPodBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Players' magicule pools are kept on the server.
        if (level.isClientSide) return null;
        // The helper returns null unless the type is the pod's own, which lets the lambda call
        // serverTick on a typed entity.
        return createTickerHelper(type, ModBlockEntities.RESTORATION_POD.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

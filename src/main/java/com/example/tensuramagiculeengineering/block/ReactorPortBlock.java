package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A Magicule Reactor port: part of the shell, and where the reactor's magicule leaves. The
 * controller links it while the tower stands and pushes through it.
 */
public class ReactorPortBlock extends BaseEntityBlock {

    public static final MapCodec<ReactorPortBlock> CODEC = simpleCodec(ReactorPortBlock::new);

    /** True while the port belongs to a formed reactor; it glows then. */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");

    public ReactorPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A port starts unlinked and shows FORMED only once a controller's scan links it.
        registerDefaultState(this.stateDefinition.any().setValue(FORMED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FORMED);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so the model has to be asked for.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every port holds its link to a controller in this entity.
        return new ReactorPortBlockEntity(pos, state);
    }
}

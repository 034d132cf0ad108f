package com.example.tensuramagiculeengineering.compat.create;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Magicule Turbine: burns magicule to drive the shaft at its back. Create places it facing
 * away from the shaft it is set against.
 */
public class MagiculeTurbineBlock extends DirectionalKineticBlock implements IBE<MagiculeTurbineBlockEntity> {

    public MagiculeTurbineBlock(Properties properties) {
        super(properties);
    }

    /** Only the back face, opposite FACING, drives a shaft. */
    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // The front face never drives a shaft.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The axis runs through the back face, the one face that drives a shaft.
        return state.getValue(FACING).getAxis();
    }

    @Override
    public Class<MagiculeTurbineBlockEntity> getBlockEntityClass() {
        return MagiculeTurbineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends MagiculeTurbineBlockEntity> getBlockEntityType() {
        // Must be the type registered for this block in CreateCompat, or the block entity's class
        // will not match.
        return CreateCompat.MAGICULE_TURBINE_BE.get();
    }
}

package com.example.tensuramagiculeengineering.compat.create;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Magicule Dynamo: takes a shaft at its back and turns its rotation into magicule. Create
 * places it facing away from the shaft it is set against.
 */
public class MagiculeDynamoBlock extends DirectionalKineticBlock implements IBE<MagiculeDynamoBlockEntity> {

    public MagiculeDynamoBlock(Properties properties) {
        super(properties);
    }

    /** Only the back face, opposite FACING, takes a shaft. */
    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Any other face, including the front, refuses a shaft. A shaft there does not connect.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The axis runs through the back face, the one face that takes a shaft.
        return state.getValue(FACING).getAxis();
    }

    @Override
    public Class<MagiculeDynamoBlockEntity> getBlockEntityClass() {
        return MagiculeDynamoBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends MagiculeDynamoBlockEntity> getBlockEntityType() {
        // Must be the type registered for this block in CreateCompat, or the block entity's class
        // will not match.
        return CreateCompat.MAGICULE_DYNAMO_BE.get();
    }
}

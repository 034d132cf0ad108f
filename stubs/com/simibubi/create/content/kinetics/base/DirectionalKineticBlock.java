// Stand-in for Create's DirectionalKineticBlock: a kinetic block facing any of the six ways, placed
// facing away from the one neighbouring shaft that points at it.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import org.jetbrains.annotations.Nullable;

public abstract class DirectionalKineticBlock extends KineticBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public DirectionalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    // The side whose neighbour has a shaft towards this block; none when shafts on two axes compete.
    @Nullable
    public Direction getPreferredFacing(BlockPlaceContext context) {
        Direction preferred = null;
        for (Direction side : Direction.values()) {
            BlockPos at = context.getClickedPos().relative(side);
            BlockState state = context.getLevel().getBlockState(at);
            if (!(state.getBlock() instanceof IRotate rotate)
                    || !rotate.hasShaftTowards(context.getLevel(), at, state, side.getOpposite())) continue;
            if (preferred != null && preferred.getAxis() != side.getAxis()) return null;
            preferred = side;
        }
        return preferred;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction preferred = getPreferredFacing(context);
        boolean sneaking = context.getPlayer() != null && context.getPlayer().isShiftKeyDown();
        if (preferred == null || sneaking) {
            Direction looking = context.getNearestLookingDirection();
            return defaultBlockState().setValue(FACING, sneaking ? looking : looking.getOpposite());
        }
        return defaultBlockState().setValue(FACING, preferred.getOpposite());
    }
}

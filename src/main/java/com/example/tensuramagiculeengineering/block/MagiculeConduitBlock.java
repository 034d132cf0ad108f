package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;
import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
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
 * The Magicule Conduit: one segment of a network of conduits that carries magicule from the
 * stores next to it that give it to the ones that take it (see
 * {@link MagiculeConduitBlockEntity}). The {@link MagisteelConduitBlock} is its heavier grade.
 */
public class MagiculeConduitBlock extends BaseEntityBlock {

    public static final MapCodec<MagiculeConduitBlock> CODEC = simpleCodec(MagiculeConduitBlock::new);

    /** Whether the conduit joins a conduit or magicule store on each side; the model draws an arm there. */
    public static final Map<Direction, BooleanProperty> SIDES = Arrays.stream(Direction.values())
            .collect(Collectors.toUnmodifiableMap(side -> side, side -> BooleanProperty.create(side.getSerializedName())));

    /**
     * Every arm starts off; placement and neighbour updates set the real sides.
     */
    public MagiculeConduitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState state = this.stateDefinition.any();
        for (BooleanProperty side : SIDES.values()) state = state.setValue(side, false);
        registerDefaultState(state);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** The block entity type of this grade; the block entity tells the grades apart by it. */
    protected BlockEntityType<MagiculeConduitBlockEntity> type() {
        return ModBlockEntities.MAGICULE_CONDUIT.get();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All six side properties must be added here, or setting a side from SIDES on a state
        // fails.
        builder.add(SIDES.values().toArray(BooleanProperty[]::new));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        for (Direction side : Direction.values()) {
            // Each arm is decided from the block already on that side when the conduit goes down.
            BlockPos at = context.getClickedPos().relative(side);
            state = state.setValue(SIDES.get(side), joins(context.getLevel(), at, side));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side facing the changed neighbour is worked out again; the other arms keep
        // their value.
        return state.setValue(SIDES.get(direction), joins(level, neighborPos, direction));
    }

    /** Whether the block at {@code at}, on {@code side} of a conduit, is a conduit or a magicule store. */
    private static boolean joins(LevelAccessor level, BlockPos at, Direction side) {
        // Capabilities are looked up through a Level; any other accessor only sees other conduits.
        return level.getBlockState(at).getBlock() instanceof MagiculeConduitBlock
                || level instanceof Level real && real.getCapability(ModCapabilities.MAGICULE, at, side.getOpposite()) != null;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagiculeConduitBlockEntity(type(), pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The network moves magicule only on the server.
        if (level.isClientSide) return null;
        // The ticker is given only when the block entity's type matches this grade's type(), so
        // each grade ticks its own block entity.
        return createTickerHelper(type, type(), (lvl, pos, st, be) -> be.serverTick(lvl));
    }
}

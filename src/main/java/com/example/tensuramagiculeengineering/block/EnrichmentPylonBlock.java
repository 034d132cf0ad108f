package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Enrichment Pylon, two blocks tall with its block entity in the lower half. Using either
 * half opens the menu; sneak-use shows or hides the chunk's field. Breaking either half removes
 * both and puts the chunk's ceiling back.
 */
public class EnrichmentPylonBlock extends BaseEntityBlock {

    public static final MapCodec<EnrichmentPylonBlock> CODEC = simpleCodec(EnrichmentPylonBlock::new);

    /** True while the pylon holds a boost on its chunk. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    /** Which half this is; only the lower half carries the block entity. */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public EnrichmentPylonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every pylon starts as the lower half; setPlacedBy adds the upper one.
        registerDefaultState(this.stateDefinition.any().setValue(LIT, false).setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, HALF);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /** The lower half's position, where the block entity is, from either half. */
    private static BlockPos base(BlockState state, BlockPos pos) {
        // Breaking or using the upper half reaches the block entity through this position.
        return state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // The upper half needs a replaceable block above, inside the world.
        if (pos.getY() + 1 >= level.getMaxBuildHeight() || !level.getBlockState(pos.above()).canBeReplaced(context)) {
            return null;
        }
        return defaultBlockState();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        // UPDATE_ALL sends the upper half to clients and tells its neighbours.
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client reports success at once, and the server does the work.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        BlockPos base = base(state, pos);
        if (!(level.getBlockEntity(base) instanceof EnrichmentPylonBlockEntity pylon)) {
            // Consumed even when no pylon entity is found, so the click is not passed on to the
            // held item.
            return InteractionResult.CONSUME;
        }
        if (player.isShiftKeyDown()) {
            pylon.toggleFieldView();
        } else {
            // The lower half's position travels with the open packet, whichever half was used.
            player.openMenu(pylon, base);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real removal counts; turning LIT on or off keeps the same block.
        if (!level.isClientSide && !newState.is(this)) {
            // The chunk's ceiling is put back while the block entity is still there.
            if (level.getBlockEntity(pos) instanceof EnrichmentPylonBlockEntity pylon) {
                // Only the lower half has an entity. Breaking the upper half releases the field
                // through the lower half's own removal, set off below.
                pylon.releaseField();
            }
            // The other half goes too, without drops: the broken half drops the pylon. Once this
            // half is gone the other's own removal finds nothing left to take.
            BlockPos other = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            BlockState otherState = level.getBlockState(other);
            // The half check keeps a second pylon stacked right above or below from being taken
            // down with this one.
            if (otherState.is(this) && otherState.getValue(HALF) != state.getValue(HALF)) {
                // Drops are suppressed so one break yields one pylon, not two.
                level.setBlock(other, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The upper half has no entity, so only one field holder exists per pylon.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER ? new EnrichmentPylonBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The chunk ceiling is changed only on the server.
        if (level.isClientSide) return null;
        // Only the lower half has an entity, so only it ticks.
        return createTickerHelper(type, ModBlockEntities.ENRICHMENT_PYLON.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

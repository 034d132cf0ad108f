package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Culling Field: keeps the mob kinds held in its Soul Corridors from spawning within
 * {@link #radius()} blocks. Using it opens its menu; breaking it drops the corridors. The
 * advanced grade extends this block.
 */
public class CullingFieldBlock extends BaseEntityBlock {

    public static final MapCodec<CullingFieldBlock> CODEC = simpleCodec(CullingFieldBlock::new);

    /** True while the field is running; both grades glow then. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    /** The ember both grades shed while running. */
    protected static final SimpleParticleType EMBER = ParticleTypes.SMALL_FLAME;

    public CullingFieldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed field shows idle until its upkeep runs.
        registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** How far the field reaches, in blocks, from the block's centre. */
    public double radius() {
        // Overridable, so the advanced grade can reach further while the spawn checks still call
        // this one method.
        return InfuserConfig.cullingFieldRadius;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock draws nothing by default, so the model is asked for here.
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client reports success at once, and the server opens the menu.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof CullingFieldBlockEntity field) {
            // The position travels with the open packet so the client menu finds the same field.
            player.openMenu(field, pos);
        }
        // Consumed even when no field entity is found, so the click is not passed on to the held
        // item.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real removal drops the corridors; turning LIT on or off keeps the same block.
        if (!level.isClientSide && !newState.is(this) && level.getBlockEntity(pos) instanceof CullingFieldBlockEntity field) {
            // Dropped before super.onRemove, while the block entity still holds the corridors.
            field.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    // Now and then an ember drifts up off a running field.
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one client tick in three sheds an ember, and only while LIT.
        if (!state.getValue(LIT) || random.nextInt(3) != 0) {
            return;
        }
        // The ember starts at a random spot just above the top face and rises slowly straight up.
        level.addParticle(EMBER, pos.getX() + random.nextDouble(), pos.getY() + 1.05,
                pos.getZ() + random.nextDouble(), 0.0, 0.02, 0.0);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The advanced grade builds the same entity class unless it overrides this.
        return new CullingFieldBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Upkeep and field registration happen only on the server.
        if (level.isClientSide) return null;
        // The helper gives no ticker for any other entity type.
        return createTickerHelper(type, ModBlockEntities.CULLING_FIELD.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.compat.FtbTeams;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
 * The Analysis Bay. Placing it binds it to the placer's research owner (their team, or
 * themselves); using it opens its menu; breaking it drops the sample.
 */
public class AnalysisBayBlock extends BaseEntityBlock {

    /**
     * The codec builds the block from its properties alone; it carries no state of its own.
     */
    public static final MapCodec<AnalysisBayBlock> CODEC = simpleCodec(AnalysisBayBlock::new);

    /** True while an analysis is running. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public AnalysisBayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed bay shows idle until an analysis starts.
        registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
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
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Research is keyed by the team owner, so party members share what the bay analyses.
        if (placer instanceof ServerPlayer player && level.getBlockEntity(pos) instanceof AnalysisBayBlockEntity bay) {
            bay.setOwner(FtbTeams.owner(player));
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client reports success at once, and the server opens the menu.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof AnalysisBayBlockEntity bay) {
            // The position travels with the open packet so the client menu finds the same bay.
            player.openMenu(bay, pos);
        }
        // Consumed even when no bay entity is found, so the click is not passed on to the held
        // item.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real removal drops the sample; turning LIT on or off keeps the same block.
        if (!level.isClientSide && !newState.is(this) && level.getBlockEntity(pos) instanceof AnalysisBayBlockEntity bay) {
            // This runs before super.onRemove, while the block entity still exists to hand over
            // its sample.
            bay.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every bay position gets its own entity and so its own sample and owner.
        return new AnalysisBayBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Analysis reads the server's research data, so it only ticks there.
        if (level.isClientSide) return null;
        // The helper gives no ticker when the type asked for is not the bay's, so other entity
        // types are never ticked with this code.
        return createTickerHelper(type, ModBlockEntities.ANALYSIS_BAY.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

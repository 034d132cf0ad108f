package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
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
 * The Magicule Infuser. Using it opens its menu, where the player charges the buffer and feeds the
 * input slot; the block entity does the infusing.
 */
public class MagiculeInfuserBlock extends BaseEntityBlock {

    /**
     * The codec rebuilds the block from its properties alone.
     */
    public static final MapCodec<MagiculeInfuserBlock> CODEC = simpleCodec(MagiculeInfuserBlock::new);

    /** True while an infusion is under way; the block glows then. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public MagiculeInfuserBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // LIT defaults to false, so a newly placed infuser starts dark until its first working
        // tick.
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
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client reports success at once, and the server opens the menu.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof MagiculeInfuserBlockEntity infuser) {
            // The position travels with the open packet so the client menu finds the same block
            // entity.
            player.openMenu(infuser, pos);
        }
        // CONSUME on the server either way, whether or not a block entity was found.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real removal drops the slots, and only the server's copy; turning LIT on or off
        // keeps the same block.
        if (!level.isClientSide && !newState.is(this) && level.getBlockEntity(pos) instanceof MagiculeInfuserBlockEntity infuser) {
            infuser.dropContents(level, pos);
        }
        // Runs after the drop, which still needs the block entity that this call may remove.
        super.onRemove(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagiculeInfuserBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Infusing runs only on the server; the menu syncs what the screen shows.
        if (level.isClientSide) return null;
        // createTickerHelper gives no ticker when the type is not the infuser's.
        return createTickerHelper(type, ModBlockEntities.MAGICULE_INFUSER.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

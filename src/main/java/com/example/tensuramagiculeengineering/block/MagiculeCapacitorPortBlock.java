package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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
 * A Magicule Capacitor port: part of the shell, and where magicule enters or leaves. Using a
 * formed port opens the capacitor menu; using an unformed one says what is wrong.
 */
public class MagiculeCapacitorPortBlock extends BaseEntityBlock {

    public static final MapCodec<MagiculeCapacitorPortBlock> CODEC = simpleCodec(MagiculeCapacitorPortBlock::new);

    /** True while the capacitor stands. */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");

    public MagiculeCapacitorPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new port starts unformed; its block entity sets FORMED at its next validation.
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
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client reports success at once, and the server does the work.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof MagiculeCapacitorPortBlockEntity port)) {
            return InteractionResult.CONSUME;
        }

        // Re-check the structure first, so a box finished a moment ago opens at once.
        port.validate(level, pos, level.getBlockState(pos));
        // The check uses the scan just made, not the one from the last interval.
        if (port.isFormed()) {
            // The position travels with the open packet so the client menu finds the same port.
            player.openMenu(port, pos);
            return InteractionResult.CONSUME;
        }

        // The problem goes to the action bar, which fades after a moment.
        player.displayClientMessage(Component.translatable(port.getProblem().translationKey()), true);
        BlockPos at = port.getProblemAt();
        // TOO_SMALL names no single block, so only the status line shows.
        if (at != null) {
            // Coordinates go to chat, so they stay readable after the status line fades.
            player.displayClientMessage(Component.translatable(
                    "message.tensura_magicule_engineering.capacitor.at", at.getX(), at.getY(), at.getZ()), false);
        }
        // CONSUME even for an unformed box, so the click never falls through.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A real removal passes the store on; turning FORMED on or off keeps the same block.
        if (!level.isClientSide && !newState.is(this)
                && level.getBlockEntity(pos) instanceof MagiculeCapacitorPortBlockEntity port) {
            // A port that is not the primary holds nothing after validation, so handOver returns
            // at once for it.
            port.handOver(level);
        }
        // Last, because the parent removes the block entity that handOver needs.
        super.onRemove(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagiculeCapacitorPortBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Validation and transfers run on the server.
        if (level.isClientSide) return null;
        // createTickerHelper gives no ticker when the type is not the port's.
        return createTickerHelper(type, ModBlockEntities.MAGICULE_CAPACITOR_PORT.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

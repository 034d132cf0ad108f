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
 * The Magicule Reactor's controller, set in the tower's shell. Using it opens the reactor menu;
 * while the tower does not form, the block at fault is also named in chat.
 */
public class ReactorControllerBlock extends BaseEntityBlock {

    public static final MapCodec<ReactorControllerBlock> CODEC = simpleCodec(ReactorControllerBlock::new);

    /** True while fuel burns; the block glows then. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public ReactorControllerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // LIT defaults to false, so a newly placed controller starts dark.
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
        // The client reports success at once, and the server does the work.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof ReactorControllerBlockEntity controller)) {
            // Without a controller entity nothing opens, but the use is still consumed.
            return InteractionResult.CONSUME;
        }

        // Re-check the tower first, so one finished a moment ago shows as formed.
        controller.validate(level, pos);
        BlockPos at = controller.getProblemAt();
        // The chat line is sent only for an unformed tower with a known faulty block; a formed one
        // just opens the menu.
        if (!controller.isFormed() && at != null) {
            // Coordinates go to chat, so they stay readable after the menu is closed.
            player.displayClientMessage(Component.translatable("message.tensura_magicule_engineering.reactor.at",
                    Component.translatable(controller.getProblem().translationKey()), at.getX(), at.getY(), at.getZ()), false);
        }
        // The position travels with the open packet so the client menu finds the same controller.
        player.openMenu(controller, pos);
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a real removal takes the tower down; turning LIT on or off keeps the same block.
        if (!level.isClientSide && !newState.is(this)
                && level.getBlockEntity(pos) instanceof ReactorControllerBlockEntity controller) {
            // Both run before super.onRemove, while the block entity is still there; the tower
            // comes down before the slots drop.
            controller.dismantle(level);
            controller.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ReactorControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Validation, burning and output run on the server; the menu syncs what the screen shows.
        if (level.isClientSide) return null;
        // createTickerHelper gives no ticker when the type is not the controller's.
        return createTickerHelper(type, ModBlockEntities.REACTOR_CONTROLLER.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

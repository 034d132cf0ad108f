package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Magicule Canister. Using it cycles its mode (fill, drain, hold); sneak-use charges it from
 * the player. The reinforced grade extends this block with a larger capacity and rate.
 */
public class MagiculeCanisterBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone, which is all the constructor
     * takes.
     */
    public static final MapCodec<MagiculeCanisterBlock> CODEC = simpleCodec(MagiculeCanisterBlock::new);

    /** How full the canister looks: 0 when empty, otherwise 1 to 4. */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 4);

    public MagiculeCanisterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new canister shows empty until its block entity sets LEVEL.
        registerDefaultState(this.stateDefinition.any().setValue(LEVEL, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** The most magicule this grade holds. */
    public double capacity() {
        // The reinforced grade overrides this; read it through the block, not the config, so both
        // grades get their own value.
        return InfuserConfig.canisterCapacity;
    }

    /** The most magicule this grade moves in one transfer. */
    public double transferRate() {
        // The reinforced grade overrides this, like capacity.
        return InfuserConfig.canisterTransferRate;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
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
        if (!(level.getBlockEntity(pos) instanceof MagiculeCanisterBlockEntity canister)) {
            // With no canister block entity, the click still ends here and nothing happens.
            return InteractionResult.CONSUME;
        }

        // Sneak to charge, with the same messages as the terminal.
        if (player.isShiftKeyDown()) {
            int charged = canister.chargeFromPlayer(player);
            // -1 means Tensura is absent; zero means there was nothing to take.
            String key = charged > 0 ? "message.tensura_magicule_engineering.research.charged"
                    : charged == -1 ? "message.tensura_magicule_engineering.no_tensura"
                    : "message.tensura_magicule_engineering.no_magicule";
            // charged is passed to every key; a message that has no slot for it ignores it.
            player.displayClientMessage(Component.translatable(key, charged), true);
            return InteractionResult.CONSUME;
        }

        // Plain use cycles the mode, and the mode cycleMode returns is shown on the action bar.
        player.displayClientMessage(canister.cycleMode().label(), true);
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagiculeCanisterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Pushing and the fill level are handled on the server.
        if (level.isClientSide) return null;
        // createTickerHelper gives no ticker when the type is not the canister's.
        return createTickerHelper(type, ModBlockEntities.MAGICULE_CANISTER.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

/*
 * Defines the Ley Tap block, a single-block machine with one LIT property. Every placement gets a
 * LeyTapBlockEntity, and that entity is ticked through serverTick only on the server. When the
 * block is really replaced by another, onRemove calls TensuraAreaMagicule.applyFieldModifier with
 * a zero amount over InfuserConfig.leyTapFieldRange, then lets normal removal run.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.compat.TensuraAreaMagicule;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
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

import org.jetbrains.annotations.Nullable;

/**
 * The Ley Tap: draws magicule from the chunk's field and pushes it into its neighbours. It has
 * no menu.
 */
public class LeyTapBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its properties alone, which matches the single-argument
     * constructor.
     */
    public static final MapCodec<LeyTapBlock> CODEC = simpleCodec(LeyTapBlock::new);

    /** True while the last draw took something from the ground. */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");

    public LeyTapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed tap starts unlit.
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
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Turning LIT on or off keeps the same block; a real removal gives the ground back.
        if (!newState.is(this)) {
            // The zero amount and the flag true go over the range read from the config when the
            // block is removed.
            TensuraAreaMagicule.applyFieldModifier(level, pos, 0, InfuserConfig.leyTapFieldRange, true);
        }
        // The super call comes last, so the modifier is reset while this block is still being
        // taken down.
        super.onRemove(state, level, pos, newState, moving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every state gets an entity, because LIT is the only property and it does not decide
        // whether one exists.
        return new LeyTapBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Drawing and pushing happen only on the server.
        if (level.isClientSide) return null;
        // createTickerHelper gives a ticker only when the requested type is LEY_TAP; for any other
        // type it gives null.
        return createTickerHelper(type, ModBlockEntities.LEY_TAP.get(),
                (lvl, pos, st, be) -> be.serverTick(lvl, pos, st));
    }
}

package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A Resonance Coil: inside a reactor's shell, each one raises the burn rate and the yield. Its
 * HEAT is set by the controller and makes it glow as the reactor warms up.
 */
public class ResonanceCoilBlock extends Block {

    public static final MapCodec<ResonanceCoilBlock> CODEC = simpleCodec(ResonanceCoilBlock::new);

    /** The hottest step; 0 is cold. */
    public static final int MAX_HEAT = 5;

    /** How hot the reactor around it runs, from 0 (cold) to {@link #MAX_HEAT} (full heat). */
    public static final IntegerProperty HEAT = IntegerProperty.create("heat", 0, MAX_HEAT);

    public ResonanceCoilBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A placed coil starts cold and dark until its controller sets HEAT.
        registerDefaultState(this.stateDefinition.any().setValue(HEAT, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HEAT);
    }

    /** The light a coil gives: dark when cold, 15 at full heat. */
    public static int lightFor(BlockState state) {
        // Integer division: heat 3 gives 3 * 15 / 5 = 9, and heat 1 gives 3.
        return state.getValue(HEAT) * 15 / MAX_HEAT;
    }

    /** The HEAT step for a reactor heat from 0 to 1. */
    public static int step(double heat) {
        // Heat outside 0..1 is clamped first; 0.3 gives round(1.5) = 2, and 1.4 gives 5.
        return (int) Math.round(Math.max(0, Math.min(1, heat)) * MAX_HEAT);
    }
}

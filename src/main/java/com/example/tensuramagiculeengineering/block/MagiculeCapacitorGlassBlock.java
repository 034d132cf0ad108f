package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A window in a Magicule Capacitor's shell. It counts as shell like the casing; its properties
 * (no occlusion, the four false predicates) let the cells inside be seen.
 */
public class MagiculeCapacitorGlassBlock extends Block {

    public static final MapCodec<MagiculeCapacitorGlassBlock> CODEC = simpleCodec(MagiculeCapacitorGlassBlock::new);

    public MagiculeCapacitorGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Glass counts as shell through the scan's instanceof check. Skipping shared faces changes
     * only drawing, not the structure.
     */
    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction direction) {
        // As with vanilla glass, the face between two panes is not drawn, so a wall of glass reads
        // as one window.
        return adjacent.is(this) || super.skipRendering(state, adjacent, direction);
    }
}

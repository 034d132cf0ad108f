package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A window in a Magicule Reactor's shell. It counts as shell like the casing; its properties (no
 * occlusion, the four false predicates) let the glowing coils inside be seen.
 */
public class ReactorGlassBlock extends Block {

    /**
     * The codec carries only the properties; the block has no state of its own.
     */
    public static final MapCodec<ReactorGlassBlock> CODEC = simpleCodec(ReactorGlassBlock::new);

    public ReactorGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * Faces against any other block, casing included, are still drawn.
     */
    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacent, Direction direction) {
        // As with vanilla glass, the face between two panes is not drawn.
        return adjacent.is(this) || super.skipRendering(state, adjacent, direction);
    }
}

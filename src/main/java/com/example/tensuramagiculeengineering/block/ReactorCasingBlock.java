package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The plain wall of a Magicule Reactor: counts as shell. The controller's scan does the rest.
 */
public class ReactorCasingBlock extends Block {

    /**
     * The block has no state or block entity of its own, so the codec needs only its properties.
     */
    public static final MapCodec<ReactorCasingBlock> CODEC = simpleCodec(ReactorCasingBlock::new);

    public ReactorCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}

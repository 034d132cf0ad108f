package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The glowing core and focus of a formed research station, painted by its Sage Terminal and
 * turned back into crystal when the station breaks.
 */
public class SageCoreBlock extends Block {

    /**
     * Needed by the block's codec(); the core has no state of its own to encode.
     */
    public static final MapCodec<SageCoreBlock> CODEC = simpleCodec(SageCoreBlock::new);

    public SageCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}

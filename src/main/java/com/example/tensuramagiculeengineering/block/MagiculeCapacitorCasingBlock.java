package com.example.tensuramagiculeengineering.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The plain wall of a Magicule Capacitor: a full opaque cube that counts as shell. The port's scan
 * does the rest.
 */
public class MagiculeCapacitorCasingBlock extends Block {

    /**
     * The scan recognises the casing by class with instanceof, so any subclass also counts as
     * shell.
     */
    public static final MapCodec<MagiculeCapacitorCasingBlock> CODEC = simpleCodec(MagiculeCapacitorCasingBlock::new);

    public MagiculeCapacitorCasingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}

/*
 * A canister block that keeps everything from MagiculeCanisterBlock except its capacity and
 * transfer rate, which it reads from the reinforced-canister config values.
 */
package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The reinforced canister: the plain one with its own capacity and transfer rate. */
public class ReinforcedMagiculeCanisterBlock extends MagiculeCanisterBlock {

    /**
     * Built from this class's constructor, so codec() hands back the reinforced type rather than
     * the plain one.
     */
    public static final MapCodec<ReinforcedMagiculeCanisterBlock> CODEC = simpleCodec(ReinforcedMagiculeCanisterBlock::new);

    public ReinforcedMagiculeCanisterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public double capacity() {
        // Read from the config on each call rather than stored, so a changed setting counts the
        // next time it is asked for.
        return InfuserConfig.reinforcedCanisterCapacity;
    }

    @Override
    public double transferRate() {
        return InfuserConfig.reinforcedCanisterTransferRate;
    }
}

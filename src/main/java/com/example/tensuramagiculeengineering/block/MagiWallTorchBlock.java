package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Magi Torch on a wall. It does the standing torch's glow work with the same
 * {@link GlowField} lattice: seeds it on place, tears it down on removal, re-seeds it on random
 * ticks.
 */
public class MagiWallTorchBlock extends WallTorchBlock {
    /**
     * The constructor takes the flame particle as well as the properties, so both are recorded and
     * handed back to it in that order.
     */
    public static final MapCodec<MagiWallTorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    PARTICLE_OPTIONS_FIELD.forGetter(torchBlock -> torchBlock.flameParticle),
                    propertiesCodec()
            ).apply(instance, MagiWallTorchBlock::new));

    public MagiWallTorchBlock(SimpleParticleType type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    // WallTorchBlock declares its codec as exactly MapCodec<WallTorchBlock>; this one builds Magi
    // wall torches, which are WallTorchBlocks.
    @SuppressWarnings("unchecked")
    @Override
    public MapCodec<WallTorchBlock> codec() {
        // Generics are invariant, so MapCodec<MagiWallTorchBlock> is not a
        // MapCodec<WallTorchBlock>; hence the cast through MapCodec<?>.
        return (MapCodec<WallTorchBlock>) (MapCodec<?>) CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.onPlace(state, level, pos, oldState, moving);
        // Seeded only when the torch replaces a different block, as the standing torch does.
        if (!oldState.is(this)) {
            // Uses the torch settings, so a wall torch lights the same lattice a standing torch
            // would.
            GlowField.light(level, pos, InfuserConfig.torchRadius, InfuserConfig.torchSpacing);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Glow that another source also lights goes too, until that source's next random tick
        // refills it.
        if (!newState.is(this)) {
            // Takes the same radius and spacing as light, so it clears the same cells.
            GlowField.darken(level, pos, InfuserConfig.torchRadius, InfuserConfig.torchSpacing);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    /**
     * Only runs if the block's properties enable random ticks; without that, emptied cells are
     * never refilled.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-seed any lattice cells that are empty again.
        GlowField.light(level, pos, InfuserConfig.torchRadius, InfuserConfig.torchSpacing);
    }
}

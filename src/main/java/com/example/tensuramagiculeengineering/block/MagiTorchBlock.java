package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Magi Torch: light + a lattice sphere of glow blocks around it. On place it seeds the
 * lattice; on removal it tears it down; random ticks re-seed it. The lattice geometry is
 * owned by {@link GlowField}.
 */
public class MagiTorchBlock extends TorchBlock {
    public static final MapCodec<MagiTorchBlock> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    PARTICLE_OPTIONS_FIELD.forGetter(torchBlock -> torchBlock.flameParticle),
                    propertiesCodec()
            ).apply(instance, MagiTorchBlock::new));

    public MagiTorchBlock(SimpleParticleType type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    @Override
    public MapCodec<? extends TorchBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.onPlace(state, level, pos, oldState, moving);
        // The field is seeded only when a torch replaces a different block, so a state change on
        // the same torch does not rerun the line-of-sight scan.
        if (!oldState.is(this)) {
            GlowField.light(level, pos, InfuserConfig.torchRadius, InfuserConfig.torchSpacing);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Removal of glow happens before super, while the torch's own position is still known to
        // be the lattice origin.
        if (!newState.is(this)) { // only when the torch itself goes away
            // All glow in range is removed, even glow that a nearby torch or lantern also lights,
            // until that source's next random tick refills it.
            GlowField.darken(level, pos, InfuserConfig.torchRadius, InfuserConfig.torchSpacing);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-seed any lattice cells that are empty again.
        GlowField.light(level, pos, InfuserConfig.torchRadius, InfuserConfig.torchSpacing);
    }
}

package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Magi Lantern: the torch's bigger sibling, lighting a wider {@link GlowField} lattice of
 * {@link InfuserConfig#lanternRadius} and {@link InfuserConfig#lanternSpacing}. It seeds the
 * lattice on place, tears it down on removal and re-seeds it on random ticks.
 */
public class MagiLanternBlock extends LanternBlock {

    public static final MapCodec<MagiLanternBlock> CODEC = simpleCodec(MagiLanternBlock::new);

    public MagiLanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    // LanternBlock declares its codec as exactly MapCodec<LanternBlock>; this one builds Magi
    // Lanterns, which are LanternBlocks.
    @SuppressWarnings("unchecked")
    @Override
    public MapCodec<LanternBlock> codec() {
        // Generics are invariant, so MapCodec<MagiLanternBlock> is not a MapCodec<LanternBlock>;
        // the cast through MapCodec<?> is the only way to return it.
        return (MapCodec<LanternBlock>) (MapCodec<?>) CODEC;
    }

    // The glow's sight lines start at the lantern's centre, inside its own shape; with no visual
    // shape they leave it instead of stopping at once.
    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // The parent's placement handling runs before the lattice is seeded.
        super.onPlace(state, level, pos, oldState, moving);
        // Seeded only when the lantern replaces a different block, so hanging or waterlogging the
        // same lantern does not rerun the line-of-sight scan.
        if (!oldState.is(this)) {
            GlowField.light(level, pos, InfuserConfig.lanternRadius, InfuserConfig.lanternSpacing);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // As with the torch, glow that another source also lights goes too, until that source's
        // next random tick refills it.
        if (!newState.is(this)) {
            // Takes the same radius and spacing as light, so it clears the same cells.
            GlowField.darken(level, pos, InfuserConfig.lanternRadius, InfuserConfig.lanternSpacing);
        }
        // The parent's removal handling runs after the lattice is gone.
        super.onRemove(state, level, pos, newState, moving);
    }

    /**
     * Only runs if the block's properties enable random ticks; without that, emptied cells are
     * never refilled.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Re-seed any lattice cells that are empty again.
        GlowField.light(level, pos, InfuserConfig.lanternRadius, InfuserConfig.lanternSpacing);
    }
}

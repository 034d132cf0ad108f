package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The core of the advanced Culling Field: a {@link CullingFieldBlock} whose radius is
 * the base culling radius × {@link InfuserConfig#advancedCullingRadiusFactor}. The core
 * itself renders invisibly; on placement it fills the 3 × 3 × 3 space from its own
 * level upward with {@link CullingFrameBlock}s (26 frames around the core).
 */
public class AdvancedCullingFieldBlock extends CullingFieldBlock {

    public static final MapCodec<AdvancedCullingFieldBlock> CODEC = simpleCodec(AdvancedCullingFieldBlock::new);

    // The 26 frame offsets: every position of the 3×3 column from y 0 to y 2, except the core.
    private static final BlockPos[] SHELL = shell();

    /**
     * Walks y 0..2, x -1..1, z -1..1 and skips only (0,0,0). That gives 27 - 1 = 26 offsets, which
     * exactly fills the array.
     */
    private static BlockPos[] shell() {
        BlockPos[] offsets = new BlockPos[26];
        int i = 0;
        for (int y = 0; y <= 2; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }
                    offsets[i++] = new BlockPos(x, y, z);
                }
            }
        }
        return offsets;
    }

    // Guards frame cascades so removing one frame doesn't recursively dismantle again.
    private static final ThreadLocal<Boolean> DISMANTLING = ThreadLocal.withInitial(() -> false);

    public AdvancedCullingFieldBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public double radius() {
        // The configured base radius is multiplied by the factor. For example, a radius of 8 with
        // a factor of 2.0 gives 16 blocks.
        return InfuserConfig.cullingFieldRadius * InfuserConfig.advancedCullingRadiusFactor;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos core = context.getClickedPos();
        // The shell reaches two blocks above the core. A core at y = max - 2 would put its top
        // frames at max height, outside the world, so placement is refused.
        if (core.getY() + 2 >= level.getMaxBuildHeight()) {
            return null;
        }
        // Every one of the 26 frame spots must be replaceable; otherwise placement fails and
        // nothing is overwritten.
        for (BlockPos offset : SHELL) {
            if (!level.getBlockState(core.offset(offset)).canBeReplaced(context)) {
                return null;
            }
        }
        return defaultBlockState();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        BlockState frame = ModBlocks.CULLING_FRAME.get().defaultBlockState();
        // Frames are placed only after the core itself has been placed, using the same SHELL
        // offsets that placement checked.
        for (BlockPos offset : SHELL) {
            level.setBlock(pos.offset(offset), frame, Block.UPDATE_ALL);
        }
    }

    /**
     * Removes every {@link CullingFrameBlock} of the shell around a core without drops,
     * and destroys the core as well when {@code removeCore} is set. Server side only;
     * guarded so the removals it causes don't re-enter it.
     */
    public static void dismantle(Level level, BlockPos core, boolean removeCore) {
        // The flag is per thread, so a frame removal that calls back into dismantle returns at
        // once instead of recursing through the shell.
        if (level.isClientSide || DISMANTLING.get()) {
            return;
        }
        DISMANTLING.set(true);
        try {
            for (BlockPos offset : SHELL) {
                BlockPos at = core.offset(offset);
                if (level.getBlockState(at).getBlock() instanceof CullingFrameBlock) {
                    // Frames are removed without drops, and only blocks that are still
                    // CullingFrameBlocks; other blocks in the shell stay untouched.
                    level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                }
            }
            // destroyBlock with drops triggers onRemove on the core. The flag is still set at that
            // point, so that inner call does nothing.
            if (removeCore && level.getBlockState(core).getBlock() instanceof AdvancedCullingFieldBlock) {
                level.destroyBlock(core, true);
            }
        } finally {
            DISMANTLING.set(false);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // A state change to the same block, such as toggling LIT, must not tear down the frames.
        // Only real removal or replacement does.
        if (!level.isClientSide && !state.is(newState.getBlock())) {
            dismantle(level, pos, false);
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    // Sweeping embers, soul flecks and rising smoke around the structure, only while lit.
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.getValue(LIT)) {
            return;
        }
        double cx = pos.getX() + 0.5;
        double cz = pos.getZ() + 0.5;
        // Four embers are spawned on a ring 1.1 to 1.5 blocks out and 0.6 to 2.8 blocks up, each
        // drifting downward.
        for (int i = 0; i < 4; i++) {
            float angle = random.nextFloat() * Mth.TWO_PI;
            double radius = 1.1 + random.nextDouble() * 0.4;
            level.addParticle(EMBER, cx + Mth.cos(angle) * radius, pos.getY() + 0.6 + random.nextDouble() * 2.2,
                    cz + Mth.sin(angle) * radius, 0.0, -0.05, 0.0);
        }
        if (random.nextInt(2) == 0) {
            level.addParticle(ParticleTypes.SOUL, cx + (random.nextDouble() - 0.5) * 0.8,
                    pos.getY() + 1.4 + random.nextDouble() * 0.6, cz + (random.nextDouble() - 0.5) * 0.8, 0.0, 0.03, 0.0);
        }
        if (random.nextInt(3) == 0) {
            // Smoke appears at y + 3.05, just above the top frame layer, across a 2.4-block
            // square.
            level.addParticle(ParticleTypes.SMOKE, cx + (random.nextDouble() - 0.5) * 2.4, pos.getY() + 3.05,
                    cz + (random.nextDouble() - 0.5) * 2.4, 0.0, 0.02, 0.0);
        }
    }
}

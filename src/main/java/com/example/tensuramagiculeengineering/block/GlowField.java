package com.example.tensuramagiculeengineering.block;

import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Lattice lighting for the low-tier light blocks. The glow forms a 3D sphere of
 * {@link com.example.tensuramagiculeengineering.block.MagiGlowBlock}s around the source,
 * placed on a grid of the configured spacing within the configured radius. Only empty cells
 * in line of sight of the source are filled; clearing removes only glow.
 */
public final class GlowField {
    private GlowField() {}

    /** All lattice offsets within {@code radius} of the origin, on a {@code spacing} grid
     * (the origin itself excluded). */
    private static List<BlockPos> lattice(BlockPos origin, int radius, int spacing) {
        // Spacing is clamped to at least 1, so a zero config value does not produce an empty or
        // infinite grid.
        int step = Math.max(1, spacing);
        // The number of grid steps per axis that can reach the radius. Example: radius 10, spacing
        // 4 gives 3 steps (offsets up to 12), which the distance test then trims.
        int reach = Mth.ceil((double) Math.max(0, radius) / step);
        List<BlockPos> out = new ArrayList<>();
        for (int x = -reach; x <= reach; x++)
            for (int y = -reach; y <= reach; y++)
                for (int z = -reach; z <= reach; z++) {
                    // The origin is skipped so the source block itself is never overwritten or
                    // counted as its own source.
                    if (x == 0 && y == 0 && z == 0) continue;
                    int ox = x * step;
                    int oy = y * step;
                    int oz = z * step;
                    // A squared integer comparison gives a sphere, not a cube, without using a
                    // square root.
                    if (ox * ox + oy * oy + oz * oz > radius * radius) continue;
                    out.add(origin.offset(ox, oy, oz));
                }
        return out;
    }

    /** Sets glow at every in-range lattice cell currently empty and with a clear line of
     * sight to {@code origin}. Cells that already hold a block are left as-is. */
    public static void light(Level level, BlockPos origin, int radius, int spacing) {
        // Only the server places blocks; clients get the changes through block updates.
        if (level.isClientSide) return;
        BlockState glow = ModBlocks.MAGI_GLOW.get().defaultBlockState();
        for (BlockPos pos : lattice(origin, radius, spacing)) {
            // Occupied cells, including existing glow, are skipped, so repeat calls never replace
            // other blocks.
            if (!level.isEmptyBlock(pos)) continue;
            if (inSight(level, origin, pos)) level.setBlock(pos, glow, Block.UPDATE_ALL);
        }
    }

    /** True iff no block occludes the straight line from {@code from} to {@code to}. */
    private static boolean inSight(Level level, BlockPos from, BlockPos to) {
        // The ray runs between block centres and ignores fluids, so glow can spread through water.
        BlockHitResult hit = level.clip(new ClipContext(Vec3.atCenterOf(from), Vec3.atCenterOf(to),
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, CollisionContext.empty()));
        // The target cell is air, so any hit means a block lies in between.
        return hit.getType() == HitResult.Type.MISS;
    }

    /**
     * True if the glow at {@code glow} is backed by neither a torch within the torch lattice
     * nor a lantern within the lantern lattice. A lattice cell in an unloaded chunk counts as
     * a possible source, so such glow is kept.
     */
    public static boolean orphaned(Level level, BlockPos glow) {
        // A torch-tier source is checked first; the lantern check runs only if no torch is found.
        boolean alive = seeded(level, glow, InfuserConfig.torchRadius, InfuserConfig.torchSpacing, true)
                || seeded(level, glow, InfuserConfig.lanternRadius, InfuserConfig.lanternSpacing, false);
        return !alive;
    }

    /**
     * True if any lattice cell of the given tier around {@code glow} holds a source of that
     * tier (torch or wall torch, or lantern), or lies in an unloaded chunk.
     */
    private static boolean seeded(Level level, BlockPos glow, int radius, int spacing, boolean torchTier) {
        for (BlockPos pos : lattice(glow, radius, spacing)) {
            // An unloaded cell cannot be read, so it is assumed to be a source rather than
            // removing glow it may own.
            if (!level.isLoaded(pos)) return true;
            BlockState state = level.getBlockState(pos);
            boolean hit = torchTier
                    ? (state.is(ModBlocks.MAGI_TORCH.get()) || state.is(ModBlocks.MAGI_WALL_TORCH.get()))
                    : state.is(ModBlocks.MAGI_LANTERN.get());
            if (hit) return true;
        }
        return false;
    }

    /** Removes only glow blocks in range. */
    public static void darken(Level level, BlockPos origin, int radius, int spacing) {
        if (level.isClientSide) return;
        for (BlockPos pos : lattice(origin, radius, spacing)) {
            // Only glow is removed; any other block in a lattice cell is left alone.
            if (level.getBlockState(pos).is(ModBlocks.MAGI_GLOW.get())) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }
}

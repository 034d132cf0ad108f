// Stand-in for Minecraft's BlockGetter: read access to block states and block entities, and ray
// clipping through their shapes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    /** The first block shape the segment meets, walking the cells it passes through in order (the game's traversal). */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        if (!from.equals(to)) {
            double ex = Mth.lerp(-1.0E-7, to.x, from.x), ey = Mth.lerp(-1.0E-7, to.y, from.y), ez = Mth.lerp(-1.0E-7, to.z, from.z);
            double sx = Mth.lerp(-1.0E-7, from.x, to.x), sy = Mth.lerp(-1.0E-7, from.y, to.y), sz = Mth.lerp(-1.0E-7, from.z, to.z);
            int x = Mth.floor(sx), y = Mth.floor(sy), z = Mth.floor(sz);
            double dx = ex - sx, dy = ey - sy, dz = ez - sz;
            int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
            double tx = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
            double ty = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
            double tz = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
            double nextX = tx * (stepX > 0 ? 1.0 - (sx - Math.floor(sx)) : sx - Math.floor(sx));
            double nextY = ty * (stepY > 0 ? 1.0 - (sy - Math.floor(sy)) : sy - Math.floor(sy));
            double nextZ = tz * (stepZ > 0 ? 1.0 - (sz - Math.floor(sz)) : sz - Math.floor(sz));
            BlockHitResult hit = clipCell(context, new BlockPos(x, y, z));
            while (hit == null && (nextX <= 1.0 || nextY <= 1.0 || nextZ <= 1.0)) {
                if (nextX < nextY && nextX < nextZ) {
                    x += stepX;
                    nextX += tx;
                } else if (nextY < nextZ) {
                    y += stepY;
                    nextY += ty;
                } else {
                    z += stepZ;
                    nextZ += tz;
                }
                hit = clipCell(context, new BlockPos(x, y, z));
            }
            if (hit != null) return hit;
        }
        Vec3 back = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to.x, to.y, to.z));
    }

    // Fluids are not simulated by the stand-in, so only block shapes can stop a ray.
    @Nullable
    private BlockHitResult clipCell(ClipContext context, BlockPos pos) {
        BlockState state = getBlockState(pos);
        // The block's interaction shape is not consulted, where the game, after a hit, also clips
        // that shape and takes its face when it is met nearer.
        return context.getBlockShape(state, this, pos).clip(context.getFrom(), context.getTo(), pos);
    }
}

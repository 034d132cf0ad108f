// Stand-in for Minecraft's Explosion: a blast that clears the blocks within its power's radius.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Vec3 centre;
    private final float radius;

    public Explosion(Vec3 centre, float radius) {
        this.centre = centre;
        this.radius = radius;
    }

    /**
     * Clears each non-air block in the sphere and ignores blast resistance, unlike the game's
     * ray-cast blast.
     */
    void explode(Level level, boolean dropBlocks) {
        int r = (int) Math.ceil(radius);
        BlockPos middle = BlockPos.containing(centre.x, centre.y, centre.z);
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos pos = middle.offset(x, y, z);
                    if (pos.getCenter().distanceToSqr(centre) <= radius * radius && !level.getBlockState(pos).isAir()) {
                        level.destroyBlock(pos, dropBlocks);
                    }
                }
            }
        }
    }
}

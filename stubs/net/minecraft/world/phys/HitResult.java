// Stand-in for Minecraft's HitResult: what a ray met, if anything.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type getType();

    public enum Type {
        /**
         * There is no ENTITY type, unlike Minecraft.
         */
        MISS, BLOCK
    }
}

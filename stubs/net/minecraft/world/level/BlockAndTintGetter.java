// Stand-in for Minecraft's BlockAndTintGetter: a block reader that block tints are worked out against.
package net.minecraft.world.level;

/**
 * Declares none of the game's tint or light methods.
 */
public interface BlockAndTintGetter extends BlockGetter {
}

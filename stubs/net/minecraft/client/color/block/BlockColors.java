// Stand-in for Minecraft's BlockColors: where the tint of each block is registered. The stand-in
// client draws no blocks, so the tints are not kept.
package net.minecraft.client.color.block;

import net.minecraft.world.level.block.Block;

public class BlockColors {
    public void register(BlockColor color, Block... blocks) {
    }
}

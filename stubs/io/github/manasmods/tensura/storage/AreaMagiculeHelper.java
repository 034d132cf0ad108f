// Stand-in for Tensura's AreaMagiculeHelper: the ambient magicule at a position and its ceiling,
// read from the chunk the position is in.
package io.github.manasmods.tensura.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class AreaMagiculeHelper {
    private AreaMagiculeHelper() {
    }

    public static double getMagicule(Level level, BlockPos pos) {
        return TensuraStorages.getChunkFrom(level.getChunk(pos.getX() >> 4, pos.getZ() >> 4)).getMagicule(pos);
    }

    public static double getMaxMagicule(Level level, BlockPos pos) {
        return TensuraStorages.getChunkFrom(level.getChunk(pos.getX() >> 4, pos.getZ() >> 4)).getMaxMagicule(pos);
    }
}

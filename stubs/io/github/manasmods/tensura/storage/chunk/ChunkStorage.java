// Stand-in for Tensura's ChunkStorage: one chunk's ambient magicule field, a base ceiling plus
// the block modifiers placed on it, each reaching a square range around its block.
package io.github.manasmods.tensura.storage.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;

public class ChunkStorage {
    // Ceiling a chunk starts with: under the 1000 where magicule poisoning starts.
    public static final double DEFAULT_MAX_MAGICULE = 500.0;

    private double baseMaxMagicule = DEFAULT_MAX_MAGICULE;
    private final Map<BlockPos, double[]> modifiers = new LinkedHashMap<>();

    public double getBaseMaxMagicule() {
        return baseMaxMagicule;
    }

    public void setMaxMagicule(double max) {
        baseMaxMagicule = max;
    }

    public void addBlockModifier(BlockPos pos, double amount, double range) {
        modifiers.put(pos.immutable(), new double[] {amount, range});
    }

    public void removeBlockModifier(BlockPos pos) {
        modifiers.remove(pos);
    }

    // The ceiling at pos: the base plus every modifier whose range reaches it.
    public double getMaxMagicule(BlockPos pos) {
        double max = baseMaxMagicule;
        for (Map.Entry<BlockPos, double[]> e : modifiers.entrySet()) {
            double range = e.getValue()[1];
            if (Math.abs(e.getKey().getX() - pos.getX()) <= range && Math.abs(e.getKey().getZ() - pos.getZ()) <= range) {
                max += e.getValue()[0];
            }
        }
        return Math.max(0, max);
    }

    // Nothing here draws the field down, so it stands full at its ceiling.
    public double getMagicule(BlockPos pos) {
        return getMaxMagicule(pos);
    }

    // Nothing in the stand-in saves chunks, so there is nothing to mark.
    public void markDirty() {
    }
}

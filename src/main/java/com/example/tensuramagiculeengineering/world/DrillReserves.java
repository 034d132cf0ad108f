package com.example.tensuramagiculeengineering.world;

import com.example.tensuramagiculeengineering.config.InfuserConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The easy seam under each chunk that the drill rigs work through.
 *
 * <p>A chunk's seam is rolled once, between drillChunkYieldMin and drillChunkYieldMax pieces, the
 * first time anything asks about it, and is never replenished. Kept per level, in that level's
 * data storage; both rigs draw on the same seam.
 */
public class DrillReserves extends SavedData {
    /**
     * The saved-data file name in each level's storage; changing it orphans existing saves.
     */
    private static final String FILE = "tensura_magicule_engineering_drill_reserves";

    /** Pieces left in each chunk rolled so far, keyed by {@link ChunkPos#toLong()}. */
    private final Map<Long, Integer> remaining = new HashMap<>();

    /**
     * Loads the saved file the first time a level asks and creates an empty one if none exists;
     * later calls return the same instance.
     */
    public static DrillReserves get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DrillReserves::new, DrillReserves::load), FILE);
    }

    /** Pieces left in the chunk's seam; a chunk nothing has asked about yet is rolled now. */
    public int remainingIn(ServerLevel level, ChunkPos chunk) {
        // Keyed by the packed chunk coordinates, the same key save and load use.
        Integer left = remaining.get(chunk.toLong());
        if (left != null) return left;
        // The bounds are read at roll time, so changing them later only affects chunks not yet
        // rolled. With min 3 and max 5, nextInt(3) gives 0 to 2, so the seam holds 3 to 5.
        int min = InfuserConfig.drillChunkYieldMin;
        // The config keeps max at or above min, so the bound is at least 1.
        int rolled = min + level.getRandom().nextInt(InfuserConfig.drillChunkYieldMax - min + 1);
        set(chunk, rolled);
        return rolled;
    }

    /** Sets what is left in the chunk's seam; below zero counts as spent. */
    public void set(ChunkPos chunk, int left) {
        // Clamped here so a draw past zero leaves the seam at 0, never negative.
        remaining.put(chunk.toLong(), Math.max(0, left));
        // Marks the data so the level writes it out at its next save.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Saved as a list of Chunk/Left pairs, one for every chunk rolled so far, spent ones
        // included.
        ListTag chunks = new ListTag();
        remaining.forEach((chunk, left) -> {
            CompoundTag entry = new CompoundTag();
            entry.putLong("Chunk", chunk);
            entry.putInt("Left", left);
            chunks.add(entry);
        });
        tag.put("Chunks", chunks);
        return tag;
    }

    private static DrillReserves load(CompoundTag tag, HolderLookup.Provider registries) {
        DrillReserves reserves = new DrillReserves();
        // A missing list reads as empty, so an old or blank file loads with no chunks rolled.
        ListTag chunks = tag.getList("Chunks", Tag.TAG_COMPOUND);
        for (int i = 0; i < chunks.size(); i++) {
            CompoundTag entry = chunks.getCompound(i);
            // Counts are loaded as saved; only set clamps.
            reserves.remaining.put(entry.getLong("Chunk"), entry.getInt("Left"));
        }
        return reserves;
    }
}

// Stand-in for Tensura's TensuraStorages: finds the storage Tensura keeps on each chunk.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.chunk.ChunkStorage;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.level.chunk.LevelChunk;

public final class TensuraStorages {
    // The game attaches this to the chunk; a weak map lets it go with the chunk here.
    private static final Map<LevelChunk, ChunkStorage> CHUNKS = new WeakHashMap<>();

    private TensuraStorages() {
    }

    public static synchronized ChunkStorage getChunkFrom(LevelChunk chunk) {
        return CHUNKS.computeIfAbsent(chunk, c -> new ChunkStorage());
    }
}

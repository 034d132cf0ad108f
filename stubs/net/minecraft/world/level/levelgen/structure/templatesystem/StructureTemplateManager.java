// Stand-in for Minecraft's StructureTemplateManager: structure templates read from the data packs
// (data/<namespace>/structure/<path>.nbt on the class path), gzip NBT, each read once.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new HashMap<>();
    private final HolderGetter<Block> blockLookup;

    public StructureTemplateManager(HolderGetter<Block> blockLookup) {
        this.blockLookup = blockLookup;
    }

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, this::load);
    }

    private Optional<StructureTemplate> load(ResourceLocation id) {
        String path = "/data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        try (InputStream raw = StructureTemplateManager.class.getResourceAsStream(path)) {
            if (raw == null) return Optional.empty();
            StructureTemplate template = new StructureTemplate();
            // Loaded as stored; Minecraft first updates the NBT to the current data version, and
            // reads through its resource manager rather than the class path.
            template.load(blockLookup, NbtIo.read(new DataInputStream(new GZIPInputStream(raw)), NbtAccounter.unlimitedHeap()));
            return Optional.of(template);
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}

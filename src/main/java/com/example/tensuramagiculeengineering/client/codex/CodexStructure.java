package com.example.tensuramagiculeengineering.client.codex;

import com.example.tensuramagiculeengineering.TensuraMagiculeEngineering;
import com.example.tensuramagiculeengineering.block.ResearchStructure;
import com.example.tensuramagiculeengineering.registry.ModBlocks;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A small block model drawn into the Codex, either hand-built from the real registered blocks or read from the
 * structure-template {@code .nbt} files in the mod jar.
 *
 * <p>A template stores for every block the position, a palette index and some NBT. Only the palette state and the
 * position are read; the per-block NBT is ignored.</p>
 */
public final class CodexStructure {

    /** One block of the model at its position inside the structure's own bounding box. */
    public record Placed(BlockPos pos, BlockState state) {}

    /** Every block of the model. */
    private final List<Placed> blocks;

    private final int width;
    private final int height;
    private final int depth;

    private CodexStructure(List<Placed> blocks, int width, int height, int depth) {
        // Copied so the model stays unchanged if the caller's list changes later.
        this.blocks = List.copyOf(blocks);
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public List<Placed> blocks() {
        return blocks;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int depth() {
        return depth;
    }

    public boolean isEmpty() {
        return blocks.isEmpty();
    }

    /** The largest of the three dimensions. */
    public int longestEdge() {
        // Lets a renderer scale models of any shape to a common size.
        return Math.max(width, Math.max(height, depth));
    }

    /**
     * The drawn capacitor: a 3x3x3 cube with the cell inside, the port in the middle of the front face, glass in the
     * middle of both side faces and casing everywhere else.
     */
    public static CodexStructure capacitorExample() {
        List<Placed> out = new ArrayList<>();
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                for (int z = 0; z < 3; z++) {
                    // On any face of the 3x3x3 cube. Only (1,1,1) is inside and becomes the cell.
                    boolean surface = x == 0 || x == 2 || y == 0 || y == 2 || z == 0 || z == 2;
                    BlockState state;
                    if (!surface) {
                        state = block(() -> ModBlocks.MAGICULE_CAPACITOR_CELL.get());
                    } else if (x == 1 && y == 1 && z == 0) {
                        state = block(() -> ModBlocks.MAGICULE_CAPACITOR_PORT.get());
                    } else if (y == 1 && (x == 0 || x == 2) && z == 1) {
                        state = block(() -> ModBlocks.MAGICULE_CAPACITOR_GLASS.get());
                    } else {
                        state = block(() -> ModBlocks.MAGICULE_CAPACITOR_CASING.get());
                    }
                    // A null state, meaning no block was supplied, leaves the position empty.
                    if (state != null) {
                        out.add(new Placed(new BlockPos(x, y, z), state));
                    }
                }
            }
        }
        return new CodexStructure(out, 3, 3, 3);
    }

    /**
     * The drawn reactor: three wide by five tall by three deep, resonance coils inside, the controller in the middle of
     * the front face with a glass block above it, a port on one side and casing everywhere else.
     */
    public static CodexStructure reactorExample() {
        List<Placed> out = new ArrayList<>();
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 5; y++) {
                for (int z = 0; z < 3; z++) {
                    // For a 3x5x3 box the inside is x = 1, z = 1, y = 1..3: three coils.
                    boolean surface = x == 0 || x == 2 || y == 0 || y == 4 || z == 0 || z == 2;
                    BlockState state;
                    if (!surface) {
                        state = block(() -> ModBlocks.RESONANCE_COIL.get());
                    } else if (x == 1 && y == 2 && z == 0) {
                        state = block(() -> ModBlocks.REACTOR_CONTROLLER.get());
                    } else if (x == 2 && y == 1 && z == 1) {
                        state = block(() -> ModBlocks.REACTOR_PORT.get());
                    } else if (x == 1 && y == 3 && z == 0) {
                        state = block(() -> ModBlocks.REACTOR_GLASS.get());
                    } else {
                        state = block(() -> ModBlocks.REACTOR_CASING.get());
                    }
                    if (state != null) {
                        out.add(new Placed(new BlockPos(x, y, z), state));
                    }
                }
            }
        }
        return new CodexStructure(out, 3, 5, 3);
    }

    /**
     * The drawn sage's research table, built from the layers of {@link ResearchStructure#pattern()}.
     */
    public static CodexStructure researchStationExample() {
        String[][] pattern = ResearchStructure.pattern();
        List<Placed> out = new ArrayList<>();
        int depth = 0;
        int width = 0;
        // Layers are y, strings within a layer are z and characters are x. Width is the longest
        // row and depth the most rows in any layer. For example, layers of two rows of "QSQ" give
        // 3 wide, 2 deep.
        for (int y = 0; y < pattern.length; y++) {
            String[] layer = pattern[y];
            depth = Math.max(depth, layer.length);
            for (int z = 0; z < layer.length; z++) {
                String row = layer[z];
                width = Math.max(width, row.length());
                for (int x = 0; x < row.length(); x++) {
                    // Characters without a mapping, and crystals that are not registered, leave a
                    // gap instead of stopping the build.
                    BlockState state = forSlot(row.charAt(x));
                    if (state != null) {
                        out.add(new Placed(new BlockPos(x, y, z), state));
                    }
                }
            }
        }
        return new CodexStructure(out, width, pattern.length, depth);
    }

    private static BlockState forSlot(char slot) {
        return switch (slot) {
            case 'C' -> block(() -> ModBlocks.SAGE_TERMINAL.get());
            // The crystals are Tensura's own, not this mod's. If they are not registered the slot is left empty.
            case 'G' -> named("tensura:high_quality_magic_crystal_block");
            case 'M' -> named("tensura:medium_quality_magic_crystal_block");
            // A quartz block and a quartz step.
            case 'Q' -> Blocks.QUARTZ_BLOCK.defaultBlockState();
            case 'S' -> Blocks.QUARTZ_STAIRS.defaultBlockState();
            default -> null;
        };
    }

    private static BlockState named(String id) {
        // tryParse gives null for an id it cannot parse. The slot is then left empty.
        ResourceLocation key = ResourceLocation.tryParse(id);
        if (key == null) {
            return null;
        }
        return BuiltInRegistries.BLOCK.getOptional(key).map(Block::defaultBlockState).orElse(null);
    }

    /** Reads a multiblock template from the mod's resources; an empty model when the template cannot be read. */
    public static CodexStructure fromTemplate(String name) {
        // A classpath path inside the mod jar. The name is appended as given.
        String path = "/data/tensura_magicule_engineering/structure/multiblocks/" + name + ".nbt";
        // getResourceAsStream gives null when the file is absent, which is treated as an empty
        // model rather than an error.
        try (InputStream raw = CodexStructure.class.getResourceAsStream(path)) {
            if (raw == null) {
                return empty();
            }
            CompoundTag tag;
            // Structure templates are gzip-compressed NBT, so the stream is unzipped before
            // reading.
            try (DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
                // Reading stops with an exception past 4 MiB (4 * 1024 * 1024 bytes). The catch
                // below turns that into an empty model.
                tag = NbtIo.read(in, NbtAccounter.create(4L * 1024 * 1024));
            }
            return parse(tag);
        } catch (Exception e) {
            TensuraMagiculeEngineering.LOGGER.warn("[codex] could not read the {} template for the manual: {}", name, e.toString());
            return empty();
        }
    }

    private static CodexStructure parse(CompoundTag tag) {
        // A missing key yields an empty list, so a template without a palette places no blocks.
        ListTag paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
        BlockState[] palette = new BlockState[paletteTag.size()];
        HolderLookup.RegistryLookup<Block> lookup = BuiltInRegistries.BLOCK.asLookup();
        for (int i = 0; i < paletteTag.size(); i++) {
            // Palette order matters: each block's "state" integer indexes this array.
            palette[i] = NbtUtils.readBlockState(lookup, paletteTag.getCompound(i));
        }
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        // A missing or short size list gives 0 for the absent dimensions.
        int width = sizeTag.size() > 0 ? sizeTag.getInt(0) : 0;
        int height = sizeTag.size() > 1 ? sizeTag.getInt(1) : 0;
        int depth = sizeTag.size() > 2 ? sizeTag.getInt(2) : 0;
        List<Placed> out = new ArrayList<>();
        ListTag blocksTag = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag entry = blocksTag.getCompound(i);
            ListTag pos = entry.getList("pos", Tag.TAG_INT);
            // Entries without a full x, y, z position are skipped.
            if (pos.size() < 3) {
                continue;
            }
            int index = entry.getInt("state");
            // Indices outside the palette are dropped instead of throwing.
            if (index < 0 || index >= palette.length) {
                continue;
            }
            BlockState state = palette[index];
            if (state == null || state.isAir()) {
                // Air or a missing state. Nothing to draw.
                continue;
            }
            // Positions are kept relative to the template's own origin, exactly as stored.
            out.add(new Placed(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), state));
        }
        return new CodexStructure(out, width, height, depth);
    }

    private static CodexStructure empty() {
        return new CodexStructure(List.of(), 0, 0, 0);
    }

    /** The registered block's default state, null when there is no block, or air when the lookup fails. */
    private static BlockState block(Supplier<Block> supplier) {
        try {
            Block block = supplier.get();
            return block == null ? null : block.defaultBlockState();
        } catch (Exception ignored) {
            return Blocks.AIR.defaultBlockState();
        }
    }
}

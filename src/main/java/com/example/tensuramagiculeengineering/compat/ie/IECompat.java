package com.example.tensuramagiculeengineering.compat.ie;

import com.example.tensuramagiculeengineering.config.InfuserConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;
import blusunrize.immersiveengineering.api.multiblocks.TemplateMultiblock;

import org.jetbrains.annotations.Nullable;

/**
 * Immersive Engineering integration: the Magicule Drill and the Magicule Deep Drill (the 7x7), two
 * IE multiblocks built from the templates in {@code data/tensura_magicule_engineering/structure/multiblocks}.
 * A rig forms when its Redstone Engineering Block is struck with the engineer's hammer on the face
 * opposite the rig's facing. Touched only when IE is loaded.
 */
public final class IECompat {
    /**
     * The template location and every registry name below are built from this id.
     */
    private static final String MODID = "tensura_magicule_engineering";

    /**
     * These registers reach the bus only through register(), so nothing here is registered unless
     * IE is loaded.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * What sets one rig apart: its name (of its block, item and template), where its trigger sits
     * in the template, the template's size, and its flux and pace, read from the config each time.
     */
    public record Spec(String name, BlockPos trigger, BlockPos size, DoubleSupplier energyPerTick,
                       DoubleSupplier energyCapacity, IntSupplier ticksPerPiece) {
    }

    /** One rig: its figures, its block (every part of the formed rig) and its IE multiblock. */
    public static final class Variant {
        public final Spec spec;
        final DeferredBlock<MagiculeDrillBlock> block;
        final Rig multiblock;

        private Variant(Spec spec) {
            this.spec = spec;
            // Formed parts are taken apart, not mined, so they drop nothing and pistons leave them be.
            this.block = BLOCKS.register(spec.name(), () -> new MagiculeDrillBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(3.0F, 15.0F)
                    .noOcclusion()
                    .noLootTable()
                    .pushReaction(PushReaction.BLOCK), this));
            // The item only stands for the rig (codex and manual icons); it is not in the creative tab.
            ITEMS.registerSimpleBlockItem(spec.name(), block);
            // The Rig is built only after the block is registered. It reads the spec's name,
            // trigger and size, so spec must already be set.
            this.multiblock = new Rig(this);
        }
    }

    /**
     * The trigger (1, 0, 2) lies in the 3x3x3 template at the middle of the z = 2 edge on the
     * bottom layer. Every trigger must lie inside its size.
     */
    public static final Variant DRILL = new Variant(new Spec("magicule_drill",
            new BlockPos(1, 0, 2), new BlockPos(3, 3, 3),
            () -> InfuserConfig.drillEnergyPerTick, () -> InfuserConfig.drillEnergyCapacity,
            () -> InfuserConfig.drillTicksPerCrystal));

    /**
     * The trigger (3, 0, 6) lies in the 7x4x7 template at the middle of the z = 6 edge on the
     * bottom layer.
     */
    public static final Variant DEEP_DRILL = new Variant(new Spec("magicule_deep_drill",
            new BlockPos(3, 0, 6), new BlockPos(7, 4, 7),
            () -> InfuserConfig.deepDrillEnergyPerTick, () -> InfuserConfig.deepDrillEnergyCapacity,
            () -> InfuserConfig.deepDrillTicksPerOre));

    /**
     * This order sets the order of the lines from diagnose and testTrigger. Names must be unique
     * for byName.
     */
    public static final List<Variant> VARIANTS = List.of(DRILL, DEEP_DRILL);

    /** One block entity type for every part of either rig. */
    public static final Supplier<BlockEntityType<MagiculeDrillBlockEntity>> DRILL_ENTITY =
            BLOCK_ENTITIES.register("magicule_drill",
                    () -> BlockEntityType.Builder.of(MagiculeDrillBlockEntity::new,
                            DRILL.block.get(), DEEP_DRILL.block.get()).build(null));

    private IECompat() {
    }

    /**
     * Registers the rigs' blocks, items and block entity, their capabilities, and both multiblocks
     * with IE. Called once from the mod constructor, and only when IE is loaded.
     */
    public static void register(IEventBus bus) {
        // All three registers must join the bus before it fires registry events, and the
        // capability listener before its event.
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        bus.addListener(IECompat::registerCapabilities);
        // IE reads each template on first use, from the server's data packs.
        for (Variant variant : VARIANTS) MultiblockHandler.registerMultiblock(variant.multiblock);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Every part of a formed rig takes flux and hands out what the rig brought up, for its
        // master; an unformed part offers neither.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, DRILL_ENTITY.get(), (part, side) -> {
            // The side is ignored, so every face offers the same storage. Null means no
            // capability, so cables and pipes find nothing on an unformed part.
            MagiculeDrillBlockEntity master = part.master();
            return master == null ? null : master.energy;
        });
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DRILL_ENTITY.get(), (part, side) -> {
            MagiculeDrillBlockEntity master = part.master();
            return master == null ? null : master.output;
        });
    }

    /** The rig with this name, or null when there is none. */
    @Nullable
    public static Variant byName(String name) {
        for (Variant variant : VARIANTS) {
            if (variant.spec.name().equals(name)) return variant;
        }
        return null;
    }

    /** One line per rig: whether IE knows it, and whether its template loaded and how big it is. */
    public static Iterable<String> diagnose(ServerLevel level) {
        List<String> lines = new ArrayList<>();
        // The check asks whether this very Rig instance is in the list.
        List<MultiblockHandler.IMultiblock> registered = MultiblockHandler.getMultiblocks();
        for (Variant variant : VARIANTS) {
            String head = variant.spec.name() + " (" + variant.multiblock.getUniqueName() + ")"
                    + (registered.contains(variant.multiblock) ? "" : ", not registered with Immersive Engineering");
            try {
                // getSize and getStructure may throw, so the whole line goes in the try.
                Vec3i size = variant.multiblock.getSize(level);
                lines.add(head + ": template loaded, " + size.getX() + "x" + size.getY() + "x" + size.getZ()
                        + ", " + variant.multiblock.getStructure(level).size() + " blocks");
            } catch (RuntimeException e) {
                // IE throws for a template that is missing or has no block at the trigger.
                lines.add(head + ": template did not load (" + e.getMessage() + ")");
            }
        }
        return lines;
    }

    /** How many blocks the rig's template places; 0 when it will not load (diagnose says why). */
    public static int templateSize(Variant variant, ServerLevel level) {
        try {
            // A template that will not load reads as zero rather than throwing, so callers get a
            // plain count.
            return variant.multiblock.getStructure(level).size();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Builds the rig's template with its origin at {@code origin}, turned to face {@code facing},
     * and returns where its Redstone Engineering Block, the one to strike, ended up.
     */
    public static BlockPos place(Variant variant, ServerLevel level, BlockPos origin, Direction facing) {
        // States are placed as stored: no template block faces a way.
        for (StructureBlockInfo info : variant.multiblock.getStructure(level)) {
            // Mirroring is always off here. Each template position is turned by the facing about
            // the origin, as IE does when forming.
            level.setBlockAndUpdate(TemplateMultiblock.withSettingsAndOffset(origin, info.pos(), false, facing), info.state());
        }
        // The trigger goes through the same transform, so it matches the block placed there.
        return TemplateMultiblock.withSettingsAndOffset(origin, variant.multiblock.getTriggerOffset(), false, facing);
    }

    /**
     * Whether striking the block at {@code pos} would form a rig. For each rig: that it would, and
     * on which face; or that the block is not its trigger; or, for the facing that comes closest,
     * how many blocks are wrong and the first of them.
     */
    public static Iterable<String> testTrigger(ServerLevel level, BlockPos pos) {
        List<String> lines = new ArrayList<>();
        BlockState state = level.getBlockState(pos);
        lines.add("Block at " + at(pos) + ": " + id(state));
        for (Variant variant : VARIANTS) {
            String name = variant.spec.name();
            List<StructureBlockInfo> structure;
            try {
                structure = variant.multiblock.getStructure(level);
            } catch (RuntimeException e) {
                lines.add(name + ": template did not load (" + e.getMessage() + ")");
                continue;
            }
            // The trigger block counts whichever horizontal face is struck.
            if (!variant.multiblock.isBlockTrigger(state, Direction.SOUTH, level)) {
                lines.add(name + ": this is not its trigger block");
                continue;
            }
            String closest = null;
            // Starting at the largest int means the first facing that fails always becomes the
            // closest. A fewest of zero marks that the rig forms.
            int fewest = Integer.MAX_VALUE;
            for (Direction facing : Direction.Plane.HORIZONTAL) {
                // For each facing, the origin is worked back from the struck block so that the
                // trigger lands on it.
                BlockPos origin = pos.subtract(TemplateMultiblock.getAbsoluteOffset(variant.multiblock.getTriggerOffset(), false, facing));
                int wrong = 0;
                String first = null;
                for (StructureBlockInfo info : structure) {
                    BlockPos here = TemplateMultiblock.withSettingsAndOffset(origin, info.pos(), false, facing);
                    BlockState found = level.getBlockState(here);
                    // Matched by block alone, as IE matches them.
                    if (found.is(info.state().getBlock())) continue;
                    // The post-increment records only the first wrong block while still counting
                    // all of them.
                    if (wrong++ == 0) first = id(found) + " at " + at(here) + " should be " + id(info.state());
                }
                // An empty structure counts as zero wrong on the first facing and is reported as
                // forming.
                if (wrong == 0) {
                    lines.add(name + ": striking its " + facing.getOpposite().getName() + " face forms it, facing " + facing.getName());
                    // Zero here also stops the "would not form" line below.
                    fewest = 0;
                    break;
                }
                if (wrong < fewest) {
                    fewest = wrong;
                    closest = "facing " + facing.getName() + ", " + wrong + " of " + structure.size() + " blocks are wrong; first, " + first;
                }
            }
            if (fewest > 0) lines.add(name + ": would not form. Closest: " + closest);
        }
        return lines;
    }

    private static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    private static String id(BlockState state) {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }

    /**
     * One rig as IE sees it. Forming turns every template block into a part of the rig's block,
     * the trigger's place becoming the master; taking a part away puts the template back.
     */
    static final class Rig extends TemplateMultiblock {
        private final Variant variant;

        Rig(Variant variant) {
            // The trigger is passed as both the master offset and the trigger offset, so the
            // master sits in the trigger's place.
            super(ResourceLocation.fromNamespaceAndPath(MODID, "multiblocks/" + variant.spec.name()),
                    variant.spec.trigger(), variant.spec.trigger(), variant.spec.size());
            this.variant = variant;
        }

        @Override
        protected void replaceStructureBlock(StructureBlockInfo info, Level world, BlockPos actualPos, boolean mirrored,
                                             Direction clickDirection, Vec3i offsetFromMaster) {
            // Every template block becomes the rig's block. Its block entity comes from
            // newBlockEntity, so the instanceof check below should find it.
            world.setBlockAndUpdate(actualPos, variant.block.get().defaultBlockState());
            if (world.getBlockEntity(actualPos) instanceof MagiculeDrillBlockEntity part) {
                // The rig faces away from the face that was struck.
                part.form(new BlockPos(offsetFromMaster.getX(), offsetFromMaster.getY(), offsetFromMaster.getZ()),
                        clickDirection.getOpposite());
            }
        }

        @Override
        protected void prepareBlockForDisassembly(Level world, BlockPos pos) {
            // Unformed first, so that replacing this part does not start another disassembly.
            if (world.getBlockEntity(pos) instanceof MagiculeDrillBlockEntity part) part.unform();
        }
    }
}

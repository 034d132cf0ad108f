/*
 * Declares the blocks of the tensura_magicule_engineering namespace in one deferred block
 * register. Each registry name is paired with a supplier that builds the block with its hardness,
 * sound, map colour, transparency and light settings. The suppliers do not run when this class
 * loads: the register calls them after register(IEventBus) attaches it to the bus and block
 * registration fires, so the DeferredBlock handles resolve only after that. Most machine light
 * levels are lambdas over block-state properties that the block classes define. The wall torch's
 * supplier reads the floor torch's handle, which ties it to that earlier entry.
 */
package com.example.tensuramagiculeengineering.registry;

import com.example.tensuramagiculeengineering.block.AdvancedCullingFieldBlock;
import com.example.tensuramagiculeengineering.block.AnalysisBayBlock;
import com.example.tensuramagiculeengineering.block.BarrierProjectorBlock;
import com.example.tensuramagiculeengineering.block.CullingFieldBlock;
import com.example.tensuramagiculeengineering.block.CullingFrameBlock;
import com.example.tensuramagiculeengineering.block.EnrichmentPylonBlock;
import com.example.tensuramagiculeengineering.block.InfusedMagiculeExtractorBlock;
import com.example.tensuramagiculeengineering.block.LeyTapBlock;
import com.example.tensuramagiculeengineering.block.MagiGlowBlock;
import com.example.tensuramagiculeengineering.block.MagiLanternBlock;
import com.example.tensuramagiculeengineering.block.MagiTorchBlock;
import com.example.tensuramagiculeengineering.block.MagiWallTorchBlock;
import com.example.tensuramagiculeengineering.block.MagiculeBarrierBlock;
import com.example.tensuramagiculeengineering.block.MagiculeCanisterBlock;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorCasingBlock;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorCellBlock;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorGlassBlock;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorPortBlock;
import com.example.tensuramagiculeengineering.block.MagiculeConduitBlock;
import com.example.tensuramagiculeengineering.block.MagiculeExtractorBlock;
import com.example.tensuramagiculeengineering.block.MagiculeInfuserBlock;
import com.example.tensuramagiculeengineering.block.MagisteelConduitBlock;
import com.example.tensuramagiculeengineering.block.ReactorCasingBlock;
import com.example.tensuramagiculeengineering.block.ReactorControllerBlock;
import com.example.tensuramagiculeengineering.block.ReactorGlassBlock;
import com.example.tensuramagiculeengineering.block.ReactorPortBlock;
import com.example.tensuramagiculeengineering.block.ReinforcedMagiculeCanisterBlock;
import com.example.tensuramagiculeengineering.block.ResearchFieldBlock;
import com.example.tensuramagiculeengineering.block.ResonanceCoilBlock;
import com.example.tensuramagiculeengineering.block.RestorationPodBlock;
import com.example.tensuramagiculeengineering.block.SageCoreBlock;
import com.example.tensuramagiculeengineering.block.SageTerminalBlock;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registry handles, so other code refers to these blocks through the
 * DeferredBlock fields rather than by looking them up by name.
 */
public final class ModBlocks {
    /**
     * Every entry below is added to this single register, so all of them share the mod's
     * namespace, and none becomes a real registry entry until the register is attached to an event
     * bus.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tensura_magicule_engineering");

    /**
     * The lambda reads the LIT property of the state being lit, so the infuser gives light 12 when
     * lit and 0 otherwise. The first value of strength is the time to break and the second is
     * explosion resistance. noOcclusion keeps neighbouring faces from being culled behind a shape
     * that is not a full cube.
     */
    public static final DeferredBlock<MagiculeInfuserBlock> MAGICULE_INFUSER = BLOCKS.register("magicule_infuser",
            () -> new MagiculeInfuserBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(MagiculeInfuserBlock.LIT) ? 12 : 0)));

    /**
     * Behaves like a placed torch: no collision box, broken in one hit, and destroyed rather than
     * moved when a piston pushes it. Its light level is a fixed 14 whatever its state. randomTicks
     * lets the game send it random ticks; what it does with them is decided by the block class.
     */
    public static final DeferredBlock<MagiTorchBlock> MAGI_TORCH = BLOCKS.register("magi_torch",
            () -> new MagiTorchBlock(ParticleTypes.SOUL_FIRE_FLAME, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .sound(SoundType.WOOD)
                    .noCollission()
                    .instabreak()
                    .randomTicks()
                    .lightLevel(state -> 14)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * dropsLike makes the wall variant use the floor torch's loot table, so breaking it yields the
     * same drops as the floor torch. Calling MAGI_TORCH.get() inside the supplier needs the torch
     * entry to exist already when this supplier runs, which is why this entry is declared after
     * MAGI_TORCH.
     */
    public static final DeferredBlock<MagiWallTorchBlock> MAGI_WALL_TORCH = BLOCKS.register("magi_wall_torch",
            () -> new MagiWallTorchBlock(ParticleTypes.SOUL_FIRE_FLAME, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .sound(SoundType.WOOD)
                    .noCollission()
                    .instabreak()
                    .randomTicks()
                    .lightLevel(state -> 14)
                    .pushReaction(PushReaction.DESTROY)
                    .dropsLike(MAGI_TORCH.get())));

    /**
     * strength with a single argument sets both break time and explosion resistance to 3.5. The
     * lantern always gives full light 15, and a piston destroys it instead of pushing it.
     */
    public static final DeferredBlock<MagiLanternBlock> MAGI_LANTERN = BLOCKS.register("magi_lantern",
            () -> new MagiLanternBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.LANTERN)
                    .strength(3.5F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .randomTicks()
                    .lightLevel(state -> 15)
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * air() makes the game treat this block as air, and replaceable() lets other placements
     * overwrite it. With no collision, no occlusion and no loot table, it acts as an invisible
     * light source of level 15 that leaves nothing behind when removed.
     */
    public static final DeferredBlock<MagiGlowBlock> MAGI_GLOW = BLOCKS.register("magi_glow",
            () -> new MagiGlowBlock(BlockBehaviour.Properties.of()
                    .replaceable()
                    .randomTicks()
                    .noCollission()
                    .noOcclusion()
                    .noLootTable()
                    .instabreak()
                    .air()
                    .lightLevel(state -> 15)));

    /**
     * The terminal lights up, at level 10, only in states whose FORMED property is true, so its
     * glow shows whether that property has been set.
     */
    public static final DeferredBlock<SageTerminalBlock> SAGE_TERMINAL = BLOCKS.register("sage_terminal",
            () -> new SageTerminalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.QUARTZ)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(SageTerminalBlock.FORMED) ? 10 : 0)));

    /**
     * A break time of -1 makes the block unbreakable in survival, and a resistance of 3,600,000
     * matches bedrock, so explosions cannot remove it either. noLootTable means it drops nothing
     * if it is ever removed.
     */
    public static final DeferredBlock<ResearchFieldBlock> RESEARCH_FIELD = BLOCKS.register("research_field",
            () -> new ResearchFieldBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .sound(SoundType.GLASS)
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable()
                    .noOcclusion()
                    .lightLevel(state -> 7)));

    /**
     * Unbreakable and blast-proof in the same way as the research field, but also without
     * collision, so entities pass through it. It gives a constant light level of 12.
     */
    public static final DeferredBlock<SageCoreBlock> SAGE_CORE = BLOCKS.register("sage_core",
            () -> new SageCoreBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable()
                    .noOcclusion()
                    .noCollission()
                    .lightLevel(state -> 12)));

    /**
     * Gives light 12 while its LIT property is true and 0 otherwise.
     */
    public static final DeferredBlock<BarrierProjectorBlock> BARRIER_PROJECTOR = BLOCKS.register("barrier_projector",
            () -> new BarrierProjectorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(BarrierProjectorBlock.LIT) ? 12 : 0)));

    /**
     * Less blast-resistant than most machines here, at 10 rather than 12. It glows at 10 when LIT
     * is true.
     */
    public static final DeferredBlock<EnrichmentPylonBlock> ENRICHMENT_PYLON = BLOCKS.register("enrichment_pylon",
            () -> new EnrichmentPylonBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 10.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(EnrichmentPylonBlock.LIT) ? 10 : 0)));

    /**
     * Gives light 9 when LIT is true and stays dark otherwise.
     */
    public static final DeferredBlock<CullingFieldBlock> CULLING_FIELD = BLOCKS.register("culling_field",
            () -> new CullingFieldBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(CullingFieldBlock.LIT) ? 9 : 0)));

    /**
     * The light lambda reads CullingFieldBlock.LIT rather than a property declared on this class.
     * getValue needs the state to carry that exact property, so this block's state definition must
     * include it. When it is true the light is 12.
     */
    public static final DeferredBlock<AdvancedCullingFieldBlock> ADVANCED_CULLING_FIELD = BLOCKS.register("advanced_culling_field",
            () -> new AdvancedCullingFieldBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .sound(SoundType.METAL)
                    .strength(5.0F, 16.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(CullingFieldBlock.LIT) ? 12 : 0)));

    /**
     * Has no light function, so it never emits light, whatever its state.
     */
    public static final DeferredBlock<CullingFrameBlock> CULLING_FRAME = BLOCKS.register("culling_frame",
            () -> new CullingFrameBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * Light grows with the fill level stored in the state. For example, LEVEL 3 gives 3 * 2 = 6,
     * and LEVEL 0 leaves the canister dark.
     */
    public static final DeferredBlock<MagiculeCanisterBlock> MAGICULE_CANISTER = BLOCKS.register("magicule_canister",
            () -> new MagiculeCanisterBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(3.0F, 8.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(MagiculeCanisterBlock.LEVEL) * 2)));

    /**
     * Uses the LEVEL property from MagiculeCanisterBlock with a steeper factor of three. For
     * example, LEVEL 4 gives 12. Its state must therefore carry that same property.
     */
    public static final DeferredBlock<ReinforcedMagiculeCanisterBlock> REINFORCED_MAGICULE_CANISTER = BLOCKS.register("reinforced_magicule_canister",
            () -> new ReinforcedMagiculeCanisterBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(MagiculeCanisterBlock.LEVEL) * 3)));

    /**
     * Gives light 7 when its LIT property is true and 0 otherwise.
     */
    public static final DeferredBlock<AnalysisBayBlock> ANALYSIS_BAY = BLOCKS.register("analysis_bay",
            () -> new AnalysisBayBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(3.5F, 8.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(AnalysisBayBlock.LIT) ? 7 : 0)));

    /**
     * Gives light 8 when LIT is true and 0 otherwise, with the same break and blast values as the
     * analysis bay.
     */
    public static final DeferredBlock<LeyTapBlock> LEY_TAP = BLOCKS.register("ley_tap",
            () -> new LeyTapBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(3.5F, 8.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(LeyTapBlock.LIT) ? 8 : 0)));

    /**
     * Lights at 10 from the ACTIVE property rather than a LIT flag.
     */
    public static final DeferredBlock<MagiculeBarrierBlock> MAGICULE_BARRIER = BLOCKS.register("magicule_barrier",
            () -> new MagiculeBarrierBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(MagiculeBarrierBlock.ACTIVE) ? 10 : 0)));

    /**
     * Gives light 10 when LIT is true and 0 otherwise.
     */
    public static final DeferredBlock<MagiculeExtractorBlock> MAGICULE_EXTRACTOR = BLOCKS.register("magicule_extractor",
            () -> new MagiculeExtractorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(MagiculeExtractorBlock.LIT) ? 10 : 0)));

    /**
     * Reads LIT from MagiculeExtractorBlock, so its state must include that property. It shares
     * the base extractor's strength and light values and differs only in map colour.
     */
    public static final DeferredBlock<InfusedMagiculeExtractorBlock> INFUSED_MAGICULE_EXTRACTOR = BLOCKS.register("infused_magicule_extractor",
            () -> new InfusedMagiculeExtractorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(MagiculeExtractorBlock.LIT) ? 10 : 0)));

    /**
     * Has no light function, and it is slightly tougher than the plain conduit below: break time 2
     * against 1.5, and resistance 8 against 6.
     */
    public static final DeferredBlock<MagisteelConduitBlock> MAGISTEEL_CONDUIT = BLOCKS.register("magisteel_conduit",
            () -> new MagisteelConduitBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.METAL)
                    .strength(2.0F, 8.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * The only block here whose inactive state still gives light. ACTIVE true gives 11 and false
     * gives 3, so the pod is never fully dark.
     */
    public static final DeferredBlock<RestorationPodBlock> RESTORATION_POD = BLOCKS.register("restoration_pod",
            () -> new RestorationPodBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(RestorationPodBlock.ACTIVE) ? 11 : 3)));

    /**
     * Without noOcclusion, the casing renders as a normal full cube that hides the faces next to
     * it. It gives no light.
     */
    public static final DeferredBlock<MagiculeCapacitorCasingBlock> MAGICULE_CAPACITOR_CASING = BLOCKS.register("magicule_capacitor_casing",
            () -> new MagiculeCapacitorCasingBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()));

    /**
     * Also a full, opaque cube with no light. It is marked only by its cyan map colour.
     */
    public static final DeferredBlock<MagiculeCapacitorCellBlock> MAGICULE_CAPACITOR_CELL = BLOCKS.register("magicule_capacitor_cell",
            () -> new MagiculeCapacitorCellBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()));

    /**
     * Set up like vanilla glass. Mobs cannot spawn on it, it does not conduct redstone, it does
     * not suffocate entities inside it, and it does not block the view. Together with noOcclusion,
     * this lets the inside of the structure be seen through it.
     */
    public static final DeferredBlock<MagiculeCapacitorGlassBlock> MAGICULE_CAPACITOR_GLASS = BLOCKS.register("magicule_capacitor_glass",
            () -> new MagiculeCapacitorGlassBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE)
                    .sound(SoundType.GLASS)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, entityType) -> false)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)));

    /**
     * Gives light 8 only when FORMED is true. It has no noOcclusion, so it renders as a full
     * opaque cube.
     */
    public static final DeferredBlock<MagiculeCapacitorPortBlock> MAGICULE_CAPACITOR_PORT = BLOCKS.register("magicule_capacitor_port",
            () -> new MagiculeCapacitorPortBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(MagiculeCapacitorPortBlock.FORMED) ? 8 : 0)));

    /**
     * The weakest machine block listed here, with break time 1.5 and resistance 6, and it emits no
     * light.
     */
    public static final DeferredBlock<MagiculeConduitBlock> MAGICULE_CONDUIT = BLOCKS.register("magicule_conduit",
            () -> new MagiculeConduitBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(1.5F, 6.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * Has noOcclusion but no light function, so it never glows.
     */
    public static final DeferredBlock<ReactorCasingBlock> REACTOR_CASING = BLOCKS.register("reactor_casing",
            () -> new ReactorCasingBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * Has the same transparency and spawn, redstone, suffocation and view overrides as the
     * capacitor glass, with an orange map colour.
     */
    public static final DeferredBlock<ReactorGlassBlock> REACTOR_GLASS = BLOCKS.register("reactor_glass",
            () -> new ReactorGlassBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .sound(SoundType.GLASS)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .isValidSpawn((state, level, pos, entityType) -> false)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)));

    /**
     * The light level comes from ResonanceCoilBlock.lightFor, which is called with each state, so
     * that method must return a value the game accepts as a light level.
     */
    public static final DeferredBlock<ResonanceCoilBlock> RESONANCE_COIL = BLOCKS.register("resonance_coil",
            () -> new ResonanceCoilBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_CYAN)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(ResonanceCoilBlock::lightFor)));

    /**
     * Gives light 8 when FORMED is true and 0 otherwise.
     */
    public static final DeferredBlock<ReactorPortBlock> REACTOR_PORT = BLOCKS.register("reactor_port",
            () -> new ReactorPortBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(ReactorPortBlock.FORMED) ? 8 : 0)));

    /**
     * Reads LIT for a light of 10. With no noOcclusion, it renders as a full opaque block.
     */
    public static final DeferredBlock<ReactorControllerBlock> REACTOR_CONTROLLER = BLOCKS.register("reactor_controller",
            () -> new ReactorControllerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .sound(SoundType.METAL)
                    .strength(4.0F, 12.0F)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(ReactorControllerBlock.LIT) ? 10 : 0)));

    /**
     * The private constructor blocks instantiation, because the class is only a holder for static
     * handles.
     */
    private ModBlocks() {
    }

    /**
     * Must receive the mod's event bus during mod construction, before block registration fires.
     * If it is called later or never, none of these blocks is registered, and calling get() on any
     * handle fails.
     */
    public static void register(IEventBus bus) {
        // Referencing BLOCKS here first runs this class's static initialiser, so every entry above
        // is queued before the register starts listening on the bus.
        BLOCKS.register(bus);
    }
}

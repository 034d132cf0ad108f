/*
 * Declares the block entity types for the mod's machines, conduits, storage and reactor blocks,
 * and ties each type to the block or blocks that may hold it. Each entry is queued on one deferred
 * register and built lazily, so the suppliers have values only after `register` has attached that
 * register to the mod event bus and the registry event has run. Each type's factory lambda reads
 * block suppliers from ModBlocks when it runs, so those blocks must already be registered. Several
 * entries reuse one block entity class under separate ids, or let two blocks share one type.
 */
package com.example.tensuramagiculeengineering.registry;

import com.example.tensuramagiculeengineering.block.AnalysisBayBlockEntity;
import com.example.tensuramagiculeengineering.block.BarrierProjectorBlockEntity;
import com.example.tensuramagiculeengineering.block.CullingFieldBlockEntity;
import com.example.tensuramagiculeengineering.block.EnrichmentPylonBlockEntity;
import com.example.tensuramagiculeengineering.block.LeyTapBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeBarrierBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeCanisterBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeCapacitorPortBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeConduitBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeExtractorBlockEntity;
import com.example.tensuramagiculeengineering.block.MagiculeInfuserBlockEntity;
import com.example.tensuramagiculeengineering.block.ReactorControllerBlockEntity;
import com.example.tensuramagiculeengineering.block.ReactorPortBlockEntity;
import com.example.tensuramagiculeengineering.block.RestorationPodBlockEntity;
import com.example.tensuramagiculeengineering.block.SageTerminalBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static holder with no per-instance state; all of its members are class constants plus the one
 * hookup method.
 */
public final class ModBlockEntities {

    /**
     * Every type below is registered under this namespace, so an entry registered as "ley_tap"
     * gets the id "tensura_magicule_engineering:ley_tap", and saved block entities are matched
     * back to their type through that id.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "tensura_magicule_engineering");

    /**
     * The builder's block list is read only when this lambda runs at registration time, so
     * `ModBlocks.MAGICULE_INFUSER.get()` has to be bound by then. Passing null to `build` supplies
     * no data-fixer type.
     */
    public static final Supplier<BlockEntityType<MagiculeInfuserBlockEntity>> MAGICULE_INFUSER =
            BLOCK_ENTITIES.register("magicule_infuser",
                    () -> BlockEntityType.Builder.of(MagiculeInfuserBlockEntity::new, ModBlocks.MAGICULE_INFUSER.get()).build(null));

    public static final Supplier<BlockEntityType<SageTerminalBlockEntity>> SAGE_TERMINAL =
            BLOCK_ENTITIES.register("sage_terminal",
                    () -> BlockEntityType.Builder.of(SageTerminalBlockEntity::new, ModBlocks.SAGE_TERMINAL.get()).build(null));

    public static final Supplier<BlockEntityType<BarrierProjectorBlockEntity>> BARRIER_PROJECTOR =
            BLOCK_ENTITIES.register("barrier_projector",
                    () -> BlockEntityType.Builder.of(BarrierProjectorBlockEntity::new, ModBlocks.BARRIER_PROJECTOR.get()).build(null));

    public static final Supplier<BlockEntityType<EnrichmentPylonBlockEntity>> ENRICHMENT_PYLON =
            BLOCK_ENTITIES.register("enrichment_pylon",
                    () -> BlockEntityType.Builder.of(EnrichmentPylonBlockEntity::new, ModBlocks.ENRICHMENT_PYLON.get()).build(null));

    /**
     * The basic and advanced culling field blocks share this one type and class, so any difference
     * between them has to come from the block or its state, not from the type.
     */
    public static final Supplier<BlockEntityType<CullingFieldBlockEntity>> CULLING_FIELD =
            BLOCK_ENTITIES.register("culling_field",
                    () -> BlockEntityType.Builder.of(CullingFieldBlockEntity::new,
                            ModBlocks.CULLING_FIELD.get(), ModBlocks.ADVANCED_CULLING_FIELD.get()).build(null));

    /**
     * Both canister tiers share one type in the same way, so each tier's block entity is saved
     * under the id "magicule_canister".
     */
    public static final Supplier<BlockEntityType<MagiculeCanisterBlockEntity>> MAGICULE_CANISTER =
            BLOCK_ENTITIES.register("magicule_canister",
                    () -> BlockEntityType.Builder.of(MagiculeCanisterBlockEntity::new,
                            ModBlocks.MAGICULE_CANISTER.get(), ModBlocks.REINFORCED_MAGICULE_CANISTER.get()).build(null));

    public static final Supplier<BlockEntityType<AnalysisBayBlockEntity>> ANALYSIS_BAY =
            BLOCK_ENTITIES.register("analysis_bay",
                    () -> BlockEntityType.Builder.of(AnalysisBayBlockEntity::new, ModBlocks.ANALYSIS_BAY.get()).build(null));

    public static final Supplier<BlockEntityType<LeyTapBlockEntity>> LEY_TAP =
            BLOCK_ENTITIES.register("ley_tap",
                    () -> BlockEntityType.Builder.of(LeyTapBlockEntity::new, ModBlocks.LEY_TAP.get()).build(null));

    public static final Supplier<BlockEntityType<MagiculeBarrierBlockEntity>> MAGICULE_BARRIER =
            BLOCK_ENTITIES.register("magicule_barrier",
                    () -> BlockEntityType.Builder.of(MagiculeBarrierBlockEntity::new, ModBlocks.MAGICULE_BARRIER.get()).build(null));

    /**
     * The factory hands the type back into the constructor by reading this same field. That
     * self-reference works because the inner lambda runs only when a block entity is created in
     * the world, after registration has bound the supplier.
     */
    public static final Supplier<BlockEntityType<MagiculeExtractorBlockEntity>> MAGICULE_EXTRACTOR =
            BLOCK_ENTITIES.register("magicule_extractor",
                    () -> BlockEntityType.Builder.of((pos, state) -> new MagiculeExtractorBlockEntity(ModBlockEntities.MAGICULE_EXTRACTOR.get(), pos, state),
                            ModBlocks.MAGICULE_EXTRACTOR.get()).build(null));

    /**
     * Same class as the plain extractor but a separate type and id. Because each instance is given
     * its own type, code can tell the two tiers apart by checking `getType()`.
     */
    public static final Supplier<BlockEntityType<MagiculeExtractorBlockEntity>> INFUSED_MAGICULE_EXTRACTOR =
            BLOCK_ENTITIES.register("infused_magicule_extractor",
                    () -> BlockEntityType.Builder.of((pos, state) -> new MagiculeExtractorBlockEntity(ModBlockEntities.INFUSED_MAGICULE_EXTRACTOR.get(), pos, state),
                            ModBlocks.INFUSED_MAGICULE_EXTRACTOR.get()).build(null));

    public static final Supplier<BlockEntityType<MagiculeCapacitorPortBlockEntity>> MAGICULE_CAPACITOR_PORT =
            BLOCK_ENTITIES.register("magicule_capacitor_port",
                    () -> BlockEntityType.Builder.of(MagiculeCapacitorPortBlockEntity::new, ModBlocks.MAGICULE_CAPACITOR_PORT.get()).build(null));

    /**
     * Follows the extractor pattern: the conduit constructor takes its type explicitly, so one
     * class can serve more than one conduit tier.
     */
    public static final Supplier<BlockEntityType<MagiculeConduitBlockEntity>> MAGICULE_CONDUIT =
            BLOCK_ENTITIES.register("magicule_conduit",
                    () -> BlockEntityType.Builder.of((pos, state) -> new MagiculeConduitBlockEntity(ModBlockEntities.MAGICULE_CONDUIT.get(), pos, state),
                            ModBlocks.MAGICULE_CONDUIT.get()).build(null));

    /**
     * Magisteel conduits reuse the conduit class but get their own type, which is passed in
     * through this field's supplier, matching the plain conduit's setup.
     */
    public static final Supplier<BlockEntityType<MagiculeConduitBlockEntity>> MAGISTEEL_CONDUIT =
            BLOCK_ENTITIES.register("magisteel_conduit",
                    () -> BlockEntityType.Builder.of((pos, state) -> new MagiculeConduitBlockEntity(ModBlockEntities.MAGISTEEL_CONDUIT.get(), pos, state),
                            ModBlocks.MAGISTEEL_CONDUIT.get()).build(null));

    public static final Supplier<BlockEntityType<ReactorControllerBlockEntity>> REACTOR_CONTROLLER =
            BLOCK_ENTITIES.register("reactor_controller",
                    () -> BlockEntityType.Builder.of(ReactorControllerBlockEntity::new, ModBlocks.REACTOR_CONTROLLER.get()).build(null));

    public static final Supplier<BlockEntityType<ReactorPortBlockEntity>> REACTOR_PORT =
            BLOCK_ENTITIES.register("reactor_port",
                    () -> BlockEntityType.Builder.of(ReactorPortBlockEntity::new, ModBlocks.REACTOR_PORT.get()).build(null));

    public static final Supplier<BlockEntityType<RestorationPodBlockEntity>> RESTORATION_POD =
            BLOCK_ENTITIES.register("restoration_pod",
                    () -> BlockEntityType.Builder.of(RestorationPodBlockEntity::new, ModBlocks.RESTORATION_POD.get()).build(null));

    /**
     * Private constructor, so the class cannot be instantiated and is only used through its static
     * members.
     */
    private ModBlockEntities() {
    }

    /**
     * Must be called once with the mod's event bus during mod construction, before the registry
     * event fires. If it is skipped, nothing above is registered and the suppliers stay unbound.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}

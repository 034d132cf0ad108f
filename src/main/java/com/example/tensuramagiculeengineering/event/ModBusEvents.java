package com.example.tensuramagiculeengineering.event;

import com.example.tensuramagiculeengineering.block.MagiculeBarrierBlock;
import com.example.tensuramagiculeengineering.block.RestorationPodBlock;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModCapabilities;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Registers the magicule and item handler capabilities for our blocks and
 * block entities, so conduits and other devices can talk to them uniformly.
 */
@EventBusSubscriber(modid = "tensura_magicule_engineering", bus = EventBusSubscriber.Bus.MOD)
public final class ModBusEvents {

    private ModBusEvents() {
    }

    /**
     * Capabilities are only looked up for what is registered here, so a block entity missing from
     * this list is invisible to conduits and hoppers even if it implements the magicule interface.
     */
    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Expose the Magicule Infuser's inventory so hoppers/pipes can load and unload it.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.MAGICULE_INFUSER.get(),
                (be, side) -> be.getAutomationItems());
        // Extractors too, so conveyors can feed and unload them.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.MAGICULE_EXTRACTOR.get(),
                (be, side) -> be.getAutomationItems());
        // The infused extractor shares the plain extractor's automation slots, so conveyors treat
        // both the same way.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.INFUSED_MAGICULE_EXTRACTOR.get(),
                (be, side) -> be.getAutomationItems());

        // The block entity itself is the magicule handler, and the side is ignored, so every face
        // reaches the same store.
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.MAGICULE_INFUSER.get(),
                (be, side) -> be);

        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.SAGE_TERMINAL.get(),
                (be, side) -> be);

        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.MAGICULE_EXTRACTOR.get(),
                (be, side) -> be);

        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.LEY_TAP.get(),
                (be, side) -> be);

        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.ANALYSIS_BAY.get(),
                (be, side) -> be);

        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.MAGICULE_CANISTER.get(),
                (be, side) -> be);

        // The Culling Field both stores magicule and holds items, so conduits
        // and hoppers can both load it.
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.CULLING_FIELD.get(), (be, side) -> be);
        // The Culling Field exposes its whole item list here, not a separate automation view, so
        // hoppers reach every slot.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.CULLING_FIELD.get(), (be, side) -> be.getItems());

        // The Analysis Bay's automation slots.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.ANALYSIS_BAY.get(),
                (be, side) -> be.getAutomationItems());

        // Enrichment Pylons and the Barrier Projector store magicule, so
        // conduits pull it out of them.
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.ENRICHMENT_PYLON.get(), (be, side) -> be);
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.BARRIER_PROJECTOR.get(), (be, side) -> be);
        // The infused extractor is also a magicule source, the same as the plain extractor.
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.INFUSED_MAGICULE_EXTRACTOR.get(), (be, side) -> be);

        // Conduits are both magicule stores (so other conduits/pushes deposit
        // into them) and magicule sources (so they can be drained for transfer).
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.MAGICULE_CONDUIT.get(), (be, side) -> be);
        // Both conduit tiers must be listed; a conduit type left out cannot be found by its
        // neighbours.
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.MAGISTEEL_CONDUIT.get(), (be, side) -> be);

        // The Magicule Barrier doubles as a magicule store, so canisters and
        // conduits can find it as a destination.
        event.registerBlock(ModCapabilities.MAGICULE,
                (level, pos, state, be, side) -> MagiculeBarrierBlock.getBarrier(level, pos),
                ModBlocks.MAGICULE_BARRIER.get());

        // Restoration Pods: a magicule store too, so canisters and conduits fill them.
        event.registerBlock(ModCapabilities.MAGICULE,
                (level, pos, state, be, side) -> RestorationPodBlock.getPod(level, pos),
                ModBlocks.RESTORATION_POD.get());

        // Capacitor ports are magicule stores.
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.MAGICULE_CAPACITOR_PORT.get(), (be, side) -> be);
        // Capacitor ports and reactor ports are registered apart because they are distinct block
        // entity types.
        event.registerBlockEntity(ModCapabilities.MAGICULE,
                ModBlockEntities.REACTOR_PORT.get(), (be, side) -> be);
        // The reactor controller exposes its inventory.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                ModBlockEntities.REACTOR_CONTROLLER.get(), (be, side) -> be.getItems());
    }
}

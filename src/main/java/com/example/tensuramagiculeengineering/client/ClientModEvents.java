/*
 * Wires the mod's client side on the mod event bus. Each menu type gets its screen constructor and
 * each block entity type its renderer, and extra models plus block and item colour handlers are
 * registered. Setup installs the codex opener and the soul corridor's model property. Create and
 * Immersive Engineering hooks run only when the matching CompatMods flag is set, so their client
 * classes are reached only then.
 */
package com.example.tensuramagiculeengineering.client;

import com.example.tensuramagiculeengineering.block.CapacitorFill;
import com.example.tensuramagiculeengineering.client.codex.CodexScreen;
import com.example.tensuramagiculeengineering.client.research.ClientResearch;
import com.example.tensuramagiculeengineering.compat.CompatMods;
import com.example.tensuramagiculeengineering.compat.create.client.CreateClientCompat;
import com.example.tensuramagiculeengineering.compat.ie.client.IEClientCompat;
import com.example.tensuramagiculeengineering.item.MagiculeCodexItem;
import com.example.tensuramagiculeengineering.item.SoulCorridorItem;
import com.example.tensuramagiculeengineering.registry.ModBlockEntities;
import com.example.tensuramagiculeengineering.registry.ModBlocks;
import com.example.tensuramagiculeengineering.registry.ModItems;
import com.example.tensuramagiculeengineering.registry.ModMenus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Mod-bus client events: screens, block entity renderers, extra models, colors. */
@EventBusSubscriber(modid = "tensura_magicule_engineering", value = Dist.CLIENT,
        bus = EventBusSubscriber.Bus.MOD)
public final class ClientModEvents {

    /**
     * Holds static handlers only and is never instantiated.
     */
    private ClientModEvents() {}

    @SubscribeEvent
    public static void onRegisterScreens(RegisterMenuScreensEvent event) {
        // A menu type with no entry here has no screen to open on the client.
        event.register(ModMenus.MAGICULE_INFUSER.get(), MagiculeInfuserScreen::new);
        event.register(ModMenus.MAGICULE_EXTRACTOR.get(), MagiculeExtractorScreen::new);
        event.register(ModMenus.MAGICULE_CAPACITOR.get(), MagiculeCapacitorScreen::new);
        event.register(ModMenus.MAGICULE_REACTOR.get(), MagiculeReactorScreen::new);
        event.register(ModMenus.ENRICHMENT_PYLON.get(), EnrichmentPylonScreen::new);
        event.register(ModMenus.ANALYSIS_BAY.get(), AnalysisBayScreen::new);
        event.register(ModMenus.CULLING_FIELD.get(), CullingFieldScreen::new);
        event.register(ModMenus.BARRIER_PROJECTOR.get(), BarrierProjectorScreen::new);
    }

    /**
     * The opener is assigned directly, while the item property goes through enqueueWork so it runs
     * on the main thread rather than the parallel setup thread. The early return before the manual
     * registration means anything added after it runs only with Immersive Engineering installed.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The codex item opens its screen through this hook, which is only set on the client.
        MagiculeCodexItem.opener = () -> Minecraft.getInstance().setScreen(new CodexScreen());
        // Item model property: 1 while the corridor is loaded, 0 otherwise.
        event.enqueueWork(() -> ItemProperties.register(
                ModItems.SOUL_CORRIDOR.get(),
                ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "loaded"),
                (stack, level, entity, seed) -> SoulCorridorItem.isLoaded(stack) ? 1.0F : 0.0F));
        // Only when Immersive Engineering is installed.
        if (!CompatMods.IMMERSIVE_ENGINEERING) return;
        event.enqueueWork(IEClientCompat::registerManual);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each block entity type maps to one renderer constructor; for example, the barrier
        // projector uses BarrierProjectorRenderer.
        event.registerBlockEntityRenderer(ModBlockEntities.MAGICULE_BARRIER.get(), MagiculeBarrierRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ENRICHMENT_PYLON.get(), EnrichmentPylonRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.BARRIER_PROJECTOR.get(), BarrierProjectorRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SAGE_TERMINAL.get(), SageTerminalRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ANALYSIS_BAY.get(), AnalysisBayRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CULLING_FIELD.get(),
                AdvancedCullingFieldRenderer::new);
        // ClientResearch.install() runs during this event, between the culling field and capacitor
        // port registrations, once per firing.
        ClientResearch.install();
        event.registerBlockEntityRenderer(ModBlockEntities.MAGICULE_CAPACITOR_PORT.get(), MagiculeCapacitorRenderer::new);
        // Registered only when Create is present.
        if (CompatMods.CREATE) {
            // Guarding the calls keeps the compat client classes from being touched when the mod
            // is absent.
            CreateClientCompat.registerRenderers(event);
        }
        // Registered only when Immersive Engineering is present.
        if (CompatMods.IMMERSIVE_ENGINEERING) {
            IEClientCompat.registerRenderers(event);
        }
    }

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Registering RIG as an additional model gets it baked even though no block state refers
        // to it, so the culling field renderer can look it up.
        event.register(AdvancedCullingFieldRenderer.RIG);
        if (CompatMods.CREATE) {
            CreateClientCompat.registerModels(event);
        }
        if (CompatMods.IMMERSIVE_ENGINEERING) {
            IEClientCompat.registerModels(event);
        }
    }

    @SubscribeEvent
    public static void onRegisterBlockColours(RegisterColorHandlersEvent.Block event) {
        // The tint index argument is ignored, so every tinted face of a conduit takes one colour
        // from its block state. Capacitor cells take theirs from CapacitorFill.
        event.register((state, level, pos, tint) -> ConduitColours.tint(state),
                ModBlocks.MAGICULE_CONDUIT.get(), ModBlocks.MAGISTEEL_CONDUIT.get());
        event.register((state, level, pos, tint) -> CapacitorFill.tint(state),
                ModBlocks.MAGICULE_CAPACITOR_CELL.get());
    }

    @SubscribeEvent
    public static void onRegisterItemColours(RegisterColorHandlersEvent.Item event) {
        // itemTint() ignores the stack, so every conduit item shows the same colour.
        event.register((stack, tint) -> ConduitColours.itemTint(),
                ModItems.MAGICULE_CONDUIT.get(), ModItems.MAGISTEEL_CONDUIT.get());
    }
}

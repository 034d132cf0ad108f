package com.example.tensuramagiculeengineering.compat.ie.client;

import com.example.tensuramagiculeengineering.compat.ie.IECompat;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

import blusunrize.immersiveengineering.api.ManualHelper;
import blusunrize.lib.manual.ManualEntry;
import blusunrize.lib.manual.ManualInstance;
import blusunrize.lib.manual.Tree;

/**
 * Client side of the drill rigs: their entries in the engineer's manual, the renderer that draws a
 * formed rig from its master, and the rig models it draws. Touched only when IE is loaded.
 */
public final class IEClientCompat {
    private static final String MODID = "tensura_magicule_engineering";

    private IEClientCompat() {
    }

    /** The rig's standalone model, drawn whole at its master; not tied to any block state. */
    static ModelResourceLocation model(IECompat.Variant variant) {
        // Registered under this path by registerModels and looked up under it by the renderer, so
        // both get it from here and cannot drift apart. It must match the model file named after
        // the spec.
        return ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath(MODID, "block/multiblock/" + variant.spec.name()));
    }

    /** Adds one entry per rig to the manual, under this mod's own category. */
    public static void registerManual() {
        // getOrCreateSubnode reuses the category if it already exists, so calling this again adds
        // no second category.
        ManualInstance manual = ManualHelper.getManual();
        Tree.InnerNode<ResourceLocation, ManualEntry> category =
                manual.getRoot().getOrCreateSubnode(ResourceLocation.fromNamespaceAndPath(MODID, "drills"));
        for (IECompat.Variant variant : IECompat.VARIANTS) {
            String name = variant.spec.name();
            ManualEntry.ManualEntryBuilder builder = new ManualEntry.ManualEntryBuilder(manual);
            // The codex's text, looked up when the page is shown so the current language applies.
            builder.setContent(
                    () -> text("block." + MODID + "." + name),
                    () -> text("codex." + MODID + "." + name + ".lead"),
                    () -> text("codex." + MODID + "." + name + ".1") + "\n\n" + text("codex." + MODID + "." + name + ".2"));
            // Each entry is addressed as this mod's namespace plus the spec name, the same name
            // its text keys use.
            builder.setLocation(ResourceLocation.fromNamespaceAndPath(MODID, name));
            manual.addEntry(category, builder.create());
        }
    }

    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // One renderer for the shared drill block entity type; every rig variant goes through it.
        event.registerBlockEntityRenderer(IECompat.DRILL_ENTITY.get(), DrillRenderer::new);
    }

    public static void registerModels(ModelEvent.RegisterAdditional event) {
        // Standalone models are not reached from any block state, so each rig model has to be
        // registered here to be baked and found by model(...).
        for (IECompat.Variant variant : IECompat.VARIANTS) event.register(model(variant));
    }

    private static String text(String key) {
        // Resolved on every call, in the client's current language; a key with no translation
        // comes back as the key itself.
        return Component.translatable(key).getString();
    }
}

/*
 * Builds the codex's read-only chapter list on first request and caches it in a static field.
 * build() appends chapters in a fixed reading order, using small helpers that turn translation-key
 * suffixes into translatable components, recipe paths into mod-namespaced ids, and item paths into
 * stacks looked up in the item registry. Structure diagrams are handed over as suppliers and are
 * not built here. The Create and Immersive Engineering chapters are appended last, and only when
 * their CompatMods flags are set at build time.
 */
package com.example.tensuramagiculeengineering.client.codex;

import com.example.tensuramagiculeengineering.compat.CompatMods;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Every page of the codex: chapters in reading order, each an ordered list of
 * entries. Chapters for Create and Immersive Engineering are only added when
 * those mods are present.
 */
public final class CodexContent {

    /**
     * Stays null until the first chapters() call and afterwards holds build()'s result. Because of
     * this cache, registry lookups and compat flags are read once, and later changes to them do
     * not reach the book.
     */
    private static List<CodexChapter> chapters;

    private CodexContent() {}

    /** The book, built on first use and cached. */
    public static List<CodexChapter> chapters() {
        // The first call runs build(), which resolves every icon through the item registry. Called
        // before those items are registered, any missing icon becomes an empty stack, and the
        // cache keeps that empty stack for good.
        if (chapters == null) chapters = build();
        return chapters;
    }

    private static List<CodexChapter> build() {
        // This local list shadows the static field. The order of the add calls is the order in
        // which chapters appear.
        List<CodexChapter> chapters = new ArrayList<>();

        // Each chapter takes an id, an icon stack and its entries. A key such as
        // "introduction.lead" resolves to the translation key
        // "codex.tensura_magicule_engineering.introduction.lead" through text().
        chapters.add(new CodexChapter("foundations", ours("magicule_infuser"), List.of(
                entry("introduction", ours("magicule_infuser"), List.of(
                        show(ours("magicule_infuser"), "introduction.lead"),
                        para("introduction.1"),
                        para("introduction.2"),
                        head("introduction.head"),
                        para("introduction.3"))),

                entry("magicule_infuser", ours("magicule_infuser"), List.of(
                        show(ours("magicule_infuser"), "magicule_infuser.lead"),
                        para("magicule_infuser.1"),
                        craft("magicule_infuser"),
                        head("magicule_infuser.head"),
                        para("magicule_infuser.2"),
                        para("magicule_infuser.3"))),

                entry("infused_crystals", ours("infused_low_quality_magic_crystal"), List.of(
                        para("infused_crystals.1"),
                        parts(List.of(ours("infused_low_quality_magic_crystal"),
                                ours("infused_medium_quality_magic_crystal"),
                                ours("infused_high_quality_magic_crystal")), "infused_crystals.tiers"),
                        para("infused_crystals.2"),
                        para("infused_crystals.3"))))));

        // The research_station parts mix vanilla quartz items, two items looked up under the
        // "tensura" namespace, and this mod's terminal. Any lookup that finds no item leaves an
        // empty stack in the list.
        chapters.add(new CodexChapter("research", ours("sage_terminal"), List.of(
                entry("sage_terminal", ours("sage_terminal"), List.of(
                        show(ours("sage_terminal"), "sage_terminal.lead"),
                        para("sage_terminal.1"),
                        para("sage_terminal.2"),
                        craft("sage_terminal"))),

                entry("research_station", ours("research_field"), List.of(
                        para("research_station.1"),
                        parts(List.of(new ItemStack(Items.QUARTZ_BLOCK),
                                new ItemStack(Items.QUARTZ_STAIRS),
                                tensura("medium_quality_magic_crystal"),
                                tensura("high_quality_magic_crystal"),
                                ours("sage_terminal")), "research_station.parts"),
                        para("research_station.diagram"),
                        structure(CodexStructure::researchStationExample),
                        head("research_station.head"),
                        para("research_station.2"),
                        para("research_station.3"))),

                entry("research_board", ours("magicule_codex"), List.of(
                        para("research_board.1"),
                        head("research_board.head"),
                        para("research_board.2"),
                        para("research_board.3"),
                        para("research_board.4"))),

                entry("sage_tiers", ours("sage_core"), List.of(
                        para("sage_tiers.1"),
                        para("sage_tiers.2"),
                        para("sage_tiers.3"))),

                entry("research_packs", ours("sage_terminal"), List.of(
                        para("research_packs.1"),
                        para("research_packs.2"),
                        para("research_packs.3"))))));

        // Element order in each list is display order, not the numeric suffix of the key. For
        // example, culling_field shows paragraph ".5" right after its recipes and before ".2".
        // craft() with several paths, such as the three culling-field ids, puts them all into one
        // Craft element.
        chapters.add(new CodexChapter("extraction", ours("magicule_extractor"), List.of(
                entry("magicule_extractor", ours("magicule_extractor"), List.of(
                        show(ours("magicule_extractor"), "magicule_extractor.lead"),
                        para("magicule_extractor.1"),
                        craft("magicule_extractor"),
                        para("magicule_extractor.2"))),

                entry("infused_magicule_extractor", ours("infused_magicule_extractor"), List.of(
                        show(ours("infused_magicule_extractor"), "infused_magicule_extractor.lead"),
                        para("infused_magicule_extractor.1"),
                        craft("infused_magicule_extractor"))),

                entry("ley_tap", ours("ley_tap"), List.of(
                        show(ours("ley_tap"), "ley_tap.lead"),
                        para("ley_tap.1"),
                        craft("ley_tap", "ley_tap_uncolonised"),
                        head("ley_tap.head"),
                        para("ley_tap.2"),
                        para("ley_tap.3"),
                        para("ley_tap.4"))),

                entry("culling_field", ours("culling_field"), List.of(
                        show(ours("culling_field"), "culling_field.lead"),
                        para("culling_field.1"),
                        craft("culling_field", "soul_corridor", "advanced_culling_field"),
                        para("culling_field.5"),
                        head("culling_field.head"),
                        para("culling_field.2"),
                        para("culling_field.3"),
                        para("culling_field.4"))),

                entry("magicule_canister", ours("magicule_canister"), List.of(
                        show(ours("magicule_canister"), "magicule_canister.lead"),
                        para("magicule_canister.1"),
                        craft("magicule_canister", "reinforced_magicule_canister"),
                        head("magicule_canister.head"),
                        para("magicule_canister.2"),
                        para("magicule_canister.3"),
                        para("magicule_canister.4"))),

                entry("analysis_bay", ours("analysis_bay"), List.of(
                        show(ours("analysis_bay"), "analysis_bay.lead"),
                        para("analysis_bay.1"),
                        craft("analysis_bay"),
                        head("analysis_bay.head"),
                        para("analysis_bay.2"),
                        para("analysis_bay.3"),
                        para("analysis_bay.4"))),

                entry("enrichment_pylon", ours("enrichment_pylon"), List.of(
                        show(ours("enrichment_pylon"), "enrichment_pylon.lead"),
                        para("enrichment_pylon.1"),
                        craft("enrichment_pylon", "enrichment_pylon_uncolonised"),
                        head("enrichment_pylon.head"),
                        para("enrichment_pylon.2"),
                        para("enrichment_pylon.3"),
                        head("enrichment_pylon.head3"),
                        para("enrichment_pylon.6"),
                        para("enrichment_pylon.7"),
                        head("enrichment_pylon.head2"),
                        para("enrichment_pylon.4"),
                        para("enrichment_pylon.5"))))));
        // The conduit entry places two craft elements around a heading, so each recipe appears
        // beside its own text. The capacitor entry attaches its example structure through a method
        // reference that is not called while the book is built.
        chapters.add(new CodexChapter("distribution", ours("magicule_conduit"), List.of(
                entry("conduits", ours("magicule_conduit"), List.of(
                        para("conduits.1"),
                        parts(List.of(ours("magicule_conduit"), ours("magisteel_conduit")), "conduits.two"),
                        craft("magicule_conduit"),
                        head("conduits.head"),
                        para("conduits.2"),
                        craft("magisteel_conduit"))),

                entry("magicule_capacitor", ours("magicule_capacitor_port"), List.of(
                        para("magicule_capacitor.1"),
                        parts(List.of(ours("magicule_capacitor_casing"),
                                ours("magicule_capacitor_glass"),
                                ours("magicule_capacitor_cell"),
                                ours("magicule_capacitor_port")), "magicule_capacitor.parts"),
                        para("magicule_capacitor.diagram"),
                        structure(CodexStructure::capacitorExample),
                        head("magicule_capacitor.head"),
                        para("magicule_capacitor.2"),
                        para("magicule_capacitor.3"),
                        craft("magicule_capacitor_port"))))));
        // The reactor chapter's first entry lists the five block parts with shared commentary. The
        // shape entry follows its diagram paragraph with the example structure supplier, then the
        // casing recipe.
        chapters.add(new CodexChapter("reactor", ours("reactor_controller"), List.of(
                entry("magicule_reactor", ours("reactor_controller"), List.of(
                        show(ours("reactor_controller"), "magicule_reactor.lead"),
                        para("magicule_reactor.1"),
                        parts(List.of(ours("reactor_casing"),
                                ours("reactor_glass"),
                                ours("resonance_coil"),
                                ours("reactor_port"),
                                ours("reactor_controller")), "magicule_reactor.parts"))),

                entry("reactor_shape", ours("reactor_casing"), List.of(
                        head("reactor_shape.head"),
                        para("reactor_shape.1"),
                        para("reactor_shape.2"),
                        para("reactor_shape.3"),
                        para("reactor_shape.diagram"),
                        structure(CodexStructure::reactorExample),
                        craft("reactor_casing"))),

                entry("reactor_heat", ours("resonance_coil"), List.of(
                        para("reactor_heat.1"),
                        craft("resonance_coil"),
                        head("reactor_heat.head"),
                        para("reactor_heat.2"),
                        para("reactor_heat.3"))))));
        // In resurrection_bracelet, the entry icon comes from the "infused_resurrection_bracelet"
        // path, while the showcase and recipe use "resurrection_bracelet".
        chapters.add(new CodexChapter("applications", ours("magicule_barrier"), List.of(
                entry("magicule_barrier", ours("magicule_barrier"), List.of(
                        show(ours("magicule_barrier"), "magicule_barrier.lead"),
                        para("magicule_barrier.1"),
                        para("magicule_barrier.2"),
                        craft("magicule_barrier"))),

                entry("barrier_projector", ours("barrier_projector"), List.of(
                        show(ours("barrier_projector"), "barrier_projector.lead"),
                        para("barrier_projector.1"),
                        para("barrier_projector.4"),
                        craft("barrier_projector"),
                        head("barrier_projector.head"),
                        para("barrier_projector.2"),
                        para("barrier_projector.3"))),

                entry("restoration_pod", ours("restoration_pod"), List.of(
                        show(ours("restoration_pod"), "restoration_pod.lead"),
                        para("restoration_pod.1"),
                        craft("restoration_pod"))),

                entry("resurrection_bracelet", ours("infused_resurrection_bracelet"), List.of(
                        show(ours("resurrection_bracelet"), "resurrection_bracelet.lead"),
                        para("resurrection_bracelet.1"),
                        craft("resurrection_bracelet"),
                        head("resurrection_bracelet.head"),
                        para("resurrection_bracelet.2"))))));
        // The materials chapter holds only showcases and paragraphs, with no recipes or diagrams.
        chapters.add(new CodexChapter("materials", ours("infused_steel_ingot"), List.of(
                entry("infused_steel", ours("infused_steel_ingot"), List.of(
                        show(ours("infused_steel_ingot"), "infused_steel.lead"),
                        para("infused_steel.1"))),

                entry("infused_precision_mechanism", ours("infused_precision_mechanism"), List.of(
                        show(ours("infused_precision_mechanism"), "infused_precision_mechanism.lead"),
                        para("infused_precision_mechanism.1"))))));
        // The flag is read only while build() runs, so this chapter either sits after materials
        // for the whole session or is absent.
        if (CompatMods.CREATE) {
            chapters.add(new CodexChapter("create", ours("magicule_dynamo"), List.of(
                    entry("magicule_dynamo", ours("magicule_dynamo"), List.of(
                            show(ours("magicule_dynamo"), "magicule_dynamo.lead"),
                            para("magicule_dynamo.1"),
                            craft("magicule_dynamo"))),

                    entry("magicule_turbine", ours("magicule_turbine"), List.of(
                            show(ours("magicule_turbine"), "magicule_turbine.lead"),
                            para("magicule_turbine.1"),
                            para("magicule_turbine.2"),
                            craft("magicule_turbine"))))));
        }

        // Each drill structure is a lambda that calls CodexStructure.fromTemplate with a fixed
        // name. The template is read whenever the supplier is invoked, not while the book is
        // built.
        if (CompatMods.IMMERSIVE_ENGINEERING) {
            chapters.add(new CodexChapter("drills", ours("magicule_drill"), List.of(
                    entry("magicule_drill", ours("magicule_drill"), List.of(
                            show(ours("magicule_drill"), "magicule_drill.lead"),
                            para("magicule_drill.1"),
                            para("magicule_drill.diagram"),
                            structure(() -> CodexStructure.fromTemplate("magicule_drill")),
                            head("magicule_drill.head"),
                            para("magicule_drill.2"))),

                    entry("magicule_deep_drill", ours("magicule_deep_drill"), List.of(
                            show(ours("magicule_deep_drill"), "magicule_deep_drill.lead"),
                            para("magicule_deep_drill.1"),
                            para("magicule_deep_drill.diagram"),
                            structure(() -> CodexStructure.fromTemplate("magicule_deep_drill")),
                            para("magicule_deep_drill.2"))))));
        }

        // List.copyOf gives an unmodifiable list, and every inner list comes from List.of, so
        // callers cannot change the cached book at any level. List.copyOf rejects null elements,
        // and no add call above passes null.
        return List.copyOf(chapters);
    }

    /**
     * Thin wrapper that keeps the build() calls short. The element list passes through unchanged.
     */
    private static CodexEntry entry(String id, ItemStack icon, List<CodexElement> elements) {
        return new CodexEntry(id, icon, elements);
    }

    /**
     * Wraps the prefixed translatable component as a paragraph. The text is resolved against the
     * language files only when it is shown.
     */
    private static CodexElement para(String key) {
        return new CodexElement.Paragraph(text(key));
    }

    /**
     * Same prefixing as para(), but the component becomes a Heading element.
     */
    private static CodexElement head(String key) {
        return new CodexElement.Heading(text(key));
    }

    /**
     * Pairs a single item stack with commentary text. If the stack's item was missing from the
     * registry, the showcase receives an empty stack.
     */
    private static CodexElement show(ItemStack stack, String commentaryKey) {
        return new CodexElement.Showcase(stack, text(commentaryKey));
    }

    /**
     * The item list is passed on as given, so empty stacks from failed lookups stay in their
     * positions.
     */
    private static CodexElement parts(List<ItemStack> items, String commentaryKey) {
        return new CodexElement.Parts(items, text(commentaryKey));
    }

    /**
     * The supplier is stored without being called, so building a diagram costs nothing until
     * something asks the element for it.
     */
    private static CodexElement structure(Supplier<CodexStructure> structure) {
        return new CodexElement.Structure(structure);
    }

    /**
     * Maps each path into this mod's namespace. For example, craft("ley_tap",
     * "ley_tap_uncolonised") yields two ids, tensura_magicule_engineering:ley_tap and
     * tensura_magicule_engineering:ley_tap_uncolonised. A call with no paths yields a zero-length
     * array.
     */
    private static CodexElement craft(String... paths) {
        ResourceLocation[] ids = new ResourceLocation[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // fromNamespaceAndPath throws if a path has characters that resource locations do not
            // allow, and that would abort the whole build() call.
            ids[i] = ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", paths[i]);
        }
        return new CodexElement.Craft(ids);
    }

    /** Translation key under this mod's codex namespace. */
    private static Component text(String key) {
        // Every codex key shares this prefix, so callers pass only the suffix. A key missing from
        // the language files is shown as the raw key text.
        return Component.translatable("codex.tensura_magicule_engineering." + key);
    }

    /**
     * Looks up items registered by the Tensura mod under the "tensura" namespace.
     */
    private static ItemStack tensura(String path) {
        return stack("tensura", path);
    }

    /**
     * Looks up this mod's own items.
     */
    private static ItemStack ours(String path) {
        return stack("tensura_magicule_engineering", path);
    }

    /**
     * The item registry is a defaulted registry, so an unknown id returns air rather than null.
     */
    private static ItemStack stack(String namespace, String path) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
        // Air is mapped to the shared empty stack. A missing item therefore never produces a null
        // and shows up as an empty slot instead.
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }
}

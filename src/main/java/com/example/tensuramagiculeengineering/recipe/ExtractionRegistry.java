package com.example.tensuramagiculeengineering.recipe;

import com.example.tensuramagiculeengineering.TensuraMagiculeEngineering;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.example.tensuramagiculeengineering.registry.ModItems;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Reads what the extractors burn from {@code config/tensura_magicule_engineering/extraction.json}. A missing file is written with the default
 * entries; edit it and run {@code /tme reload} to retune. The reactor burns the same table.
 */
public final class ExtractionRegistry {
    /**
     * Pretty printing keeps the written default file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String FILE = "extraction.json";

    /**
     * Written into the file as "_comment"; reload reads only "entries", so this text is never
     * parsed back.
     */
    private static final String COMMENT = "Magicule Extractor fuel, also burnt by the Magicule Reactor. Each entry of entries: item = item id "
            + "burnt (one at a time); yield = magicule it gives, before extractorEfficiency; ticks = how long it burns, before extractorSpeed. An "
            + "entry naming an unknown item is skipped, so entries for mods that are not installed do nothing. Infused crystals are skipped too: "
            + "they are magicule already paid for, and extractors will not take them.";

    /** One fuel: the item burnt, the magicule it gives and how long it burns, before the extractor's settings. */
    public record Entry(Item item, double yield, int ticks) {}

    /** Replaced whole on every reload, never changed in place. */
    private static Map<Item, Entry> entries = Map.of();

    /**
     * Holds only static state, so it is never instantiated.
     */
    private ExtractionRegistry() {}

    /** The entry for what is in the stack, or null when it is not fuel. */
    @Nullable
    public static Entry find(ItemStack stack) {
        // The empty check comes first so an empty stack is never fuel, even if the file lists air.
        return stack.isEmpty() ? null : entries.get(stack.getItem());
    }

    /**
     * Reads the extraction file, writing the defaults first when it is missing, and returns how
     * many entries were loaded. A bad entry is skipped and logged; a file that cannot be read at
     * all is logged and left alone, and the default entries are used.
     */
    public static int reload() {
        Map<Item, Entry> loaded = new LinkedHashMap<>();
        try {
            Path dir = InfuserConfig.configDir();
            Files.createDirectories(dir);
            Path file = dir.resolve(FILE);
            if (!Files.exists(file)) {
                // Defaults are written only when the file is missing; an existing file, even a
                // broken one, is never overwritten.
                Files.writeString(file, GSON.toJson(defaults()));
                TensuraMagiculeEngineering.LOGGER.info("[TensuraMagiculeEngineering] Wrote default extraction entries to {}", file);
            }
            // A file that is not a JSON object, or has no entries array, throws here and falls
            // through to the catch.
            JsonArray list = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("entries");
            read(list, loaded);
        } catch (Exception e) {
            TensuraMagiculeEngineering.LOGGER.error("[TensuraMagiculeEngineering] Failed to load extraction entries, using defaults.", e);
            // Drops anything read before the failure, so the defaults never mix with entries from
            // the file.
            loaded.clear();
            read(defaults().getAsJsonArray("entries"), loaded);
        }
        // The new table is built aside and swapped in with one assignment, so find never sees a
        // half-loaded table.
        entries = Map.copyOf(loaded);
        TensuraMagiculeEngineering.LOGGER.info("[TensuraMagiculeEngineering] Loaded {} extraction entries.", entries.size());
        return entries.size();
    }

    private static void read(JsonArray list, Map<Item, Entry> into) {
        for (JsonElement element : list) {
            // Each entry stands alone: one that fails is logged and the rest still load.
            try {
                Entry entry = parse(element.getAsJsonObject());
                // The first entry for an item wins, so a later duplicate in the file is never used.
                into.putIfAbsent(entry.item(), entry);
            } catch (Exception e) {
                TensuraMagiculeEngineering.LOGGER.warn("[TensuraMagiculeEngineering] Skipped extraction entry {} ({}).", element, e.toString());
            }
        }
    }

    private static Entry parse(JsonObject json) {
        Item item = InfusionRecipeManager.item(json.get("item").getAsString());
        // Throws rather than returning, so read logs the entry and skips it like any other bad
        // one.
        if (item == ModItems.INFUSED_LOW_QUALITY_MAGIC_CRYSTAL.get()
                || item == ModItems.INFUSED_MEDIUM_QUALITY_MAGIC_CRYSTAL.get()
                || item == ModItems.INFUSED_HIGH_QUALITY_MAGIC_CRYSTAL.get()) {
            throw new IllegalArgumentException("infused crystals are not extraction fuel");
        }
        // The time is floored at 1 so every burn takes a tick.
        double yield = Math.max(0.0, json.get("yield").getAsDouble());
        // A negative yield is clamped to 0, and ticks below 1 become 1.
        int ticks = Math.max(1, json.get("ticks").getAsInt());
        return new Entry(item, yield, ticks);
    }

    /** The entries written to a new file: Tensura's three crystals, each giving 500 magicule a tick. */
    private static JsonObject defaults() {
        JsonArray list = new JsonArray();
        // Every default gives 500 a tick: 10,000 / 20 = 50,000 / 100 = 200,000 / 400 = 500.
        list.add(entry("tensura:low_quality_magic_crystal", 10_000.0, 20));
        list.add(entry("tensura:medium_quality_magic_crystal", 50_000.0, 100));
        list.add(entry("tensura:high_quality_magic_crystal", 200_000.0, 400));
        JsonObject json = new JsonObject();
        json.addProperty("_comment", COMMENT);
        json.add("entries", list);
        return json;
    }

    private static JsonObject entry(String item, double yield, int ticks) {
        JsonObject json = new JsonObject();
        json.addProperty("item", item);
        json.addProperty("yield", yield);
        json.addProperty("ticks", ticks);
        return json;
    }
}

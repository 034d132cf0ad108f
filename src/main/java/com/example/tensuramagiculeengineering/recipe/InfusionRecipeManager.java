package com.example.tensuramagiculeengineering.recipe;

import com.example.tensuramagiculeengineering.TensuraMagiculeEngineering;
import com.example.tensuramagiculeengineering.config.InfuserConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the Magicule Infuser's recipes from {@code config/tensura_magicule_engineering/infusion.json}. A missing file is written with the default
 * recipes; edit it and run {@code /tme reload} to retune.
 */
public final class InfusionRecipeManager {
    /**
     * Pretty printing keeps the written default file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String FILE = "infusion.json";

    /**
     * Written into the file as "_comment"; reload reads only "recipes", so this text is never
     * parsed back.
     */
    private static final String COMMENT = "Magicule Infuser recipes. Each entry of recipes: input = item id put in the infuser (one is used per "
            + "infusion); output = item id it becomes; count = how many come out (default 1); magicule = what one infusion spends from the buffer, "
            + "which must hold it all before work starts; ticks = how long one infusion takes. An entry naming an unknown item is skipped, so "
            + "recipes for mods that are not installed do nothing.";

    /** One infusion: what goes in, what comes out, and what it costs. */
    public record Recipe(Item input, Item output, int count, double magicule, int ticks) {
        /** A fresh stack of the output, safe to put in a slot. */
        public ItemStack result() {
            // A new stack on each call, so a caller that changes or consumes it leaves the
            // recipe's output untouched.
            return new ItemStack(output, count);
        }
    }

    /** Replaced whole on every reload, never changed in place. */
    private static List<Recipe> recipes = List.of();

    /**
     * Holds only static state, so it is never instantiated.
     */
    private InfusionRecipeManager() {}

    /** The recipe for what sits in the input, or null when nothing can be infused from it. */
    @Nullable
    public static Recipe find(ItemStack stack) {
        // Checked first so an empty input never matches, even if the file names air as an input.
        if (stack.isEmpty()) return null;
        for (Recipe recipe : recipes) {
            // The first entry for an item wins, so a later duplicate in the file is never used.
            if (stack.is(recipe.input())) return recipe;
        }
        return null;
    }

    /**
     * Reads the recipe file, writing the defaults first when it is missing, and returns how many
     * recipes were loaded. A bad entry is skipped and logged; a file that cannot be read at all is
     * logged and left alone, and the default recipes are used.
     */
    public static int reload() {
        // A list, not a map, so duplicates are all kept in file order and find picks the first.
        List<Recipe> loaded = new ArrayList<>();
        try {
            Path dir = InfuserConfig.configDir();
            Files.createDirectories(dir);
            Path file = dir.resolve(FILE);
            if (!Files.exists(file)) {
                Files.writeString(file, GSON.toJson(defaults()));
                TensuraMagiculeEngineering.LOGGER.info("[TensuraMagiculeEngineering] Wrote default infusion recipes to {}", file);
            }
            // A file that is not a JSON object, or has no recipes array, throws here and falls
            // through to the catch.
            JsonArray entries = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("recipes");
            read(entries, loaded);
        } catch (Exception e) {
            TensuraMagiculeEngineering.LOGGER.error("[TensuraMagiculeEngineering] Failed to load infusion recipes, using defaults.", e);
            // Drops anything read before the failure, so the defaults never mix with recipes from
            // the file.
            loaded.clear();
            read(defaults().getAsJsonArray("recipes"), loaded);
        }
        // List.copyOf keeps file order, which find relies on, and makes the list unmodifiable
        // before it is swapped in.
        recipes = List.copyOf(loaded);
        TensuraMagiculeEngineering.LOGGER.info("[TensuraMagiculeEngineering] Loaded {} infusion recipes.", recipes.size());
        return recipes.size();
    }

    private static void read(JsonArray entries, List<Recipe> into) {
        for (JsonElement entry : entries) {
            // Each entry stands alone: one that fails is logged and the rest still load.
            try {
                into.add(parse(entry.getAsJsonObject()));
            } catch (Exception e) {
                TensuraMagiculeEngineering.LOGGER.warn("[TensuraMagiculeEngineering] Skipped infusion recipe {} ({}).", entry, e.toString());
            }
        }
    }

    private static Recipe parse(JsonObject json) {
        Item input = item(json.get("input").getAsString());
        Item output = item(json.get("output").getAsString());
        // The count is optional: missing means 1, and anything below 1 is raised to 1.
        int count = json.has("count") ? Math.max(1, json.get("count").getAsInt()) : 1;
        // Free infusions are allowed; the time is floored at 1 so every infusion takes a tick.
        double magicule = Math.max(0.0, json.get("magicule").getAsDouble());
        int ticks = Math.max(1, json.get("ticks").getAsInt());
        return new Recipe(input, output, count, magicule, ticks);
    }

    /**
     * Package-private so ExtractionRegistry resolves ids the same way. A malformed id throws from
     * parse, so it is skipped like an unknown one.
     */
    static Item item(String id) {
        // Looked up without a default, so an unknown id fails instead of becoming air.
        return BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(id))
                .orElseThrow(() -> new IllegalArgumentException("unknown item " + id));
    }

    /** The recipes written to a new file: Tensura's three crystals, the steel and Create parts, and the bracelet. */
    private static JsonObject defaults() {
        JsonArray list = new JsonArray();
        // Outputs are bare names here; entry adds this mod's namespace to them.
        list.add(entry("tensura:low_quality_magic_crystal", "infused_low_quality_magic_crystal", 5_000.0, 100));
        list.add(entry("tensura:medium_quality_magic_crystal", "infused_medium_quality_magic_crystal", 25_000.0, 200));
        list.add(entry("tensura:high_quality_magic_crystal", "infused_high_quality_magic_crystal", 100_000.0, 400));
        // These name items from other mods and are skipped when those mods are absent, like any
        // unknown id.
        list.add(entry("immersiveengineering:ingot_steel", "infused_steel_ingot", 10_000.0, 100));
        list.add(entry("immersiveengineering:plate_steel", "infused_steel_plate", 10_000.0, 100));
        list.add(entry("create:precision_mechanism", "infused_precision_mechanism", 50_000.0, 200));
        list.add(entry("tensura_magicule_engineering:resurrection_bracelet", "infused_resurrection_bracelet", 100_000.0, 400));
        JsonObject json = new JsonObject();
        json.addProperty("_comment", COMMENT);
        json.add("recipes", list);
        return json;
    }

    private static JsonObject entry(String input, String output, double magicule, int ticks) {
        JsonObject json = new JsonObject();
        json.addProperty("input", input);
        // Only the output gets the prefix; inputs are written with their full id.
        json.addProperty("output", "tensura_magicule_engineering:" + output);
        json.addProperty("count", 1);
        json.addProperty("magicule", magicule);
        json.addProperty("ticks", ticks);
        return json;
    }
}

// Stand-in for Minecraft's RecipeManager: the data packs' recipes, each read on first use from
// data/<namespace>/recipe/<path>.json on the class path. Shaped crafting recipes are the only kind read.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.slf4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, Optional<RecipeHolder<?>>> byKey = new HashMap<>();

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return byKey.computeIfAbsent(id, RecipeManager::load);
    }

    private static Optional<RecipeHolder<?>> load(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json";
        try (InputStream in = RecipeManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"minecraft:crafting_shaped".equals(json.get("type").getAsString())) return Optional.empty();
            return Optional.of(new RecipeHolder<>(id, shaped(json)));
        } catch (JsonParseException | IllegalStateException e) {
            // As the game does, a recipe that does not parse is logged and left out.
            LOGGER.error("Parsing error loading recipe {}", id, e);
            return Optional.empty();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ShapedRecipe shaped(JsonObject json) {
        JsonArray rows = json.getAsJsonArray("pattern");
        JsonObject key = json.getAsJsonObject("key");
        // Blank edge rows and columns are kept and size is not capped, where the game trims them
        // and rejects more than three rows or columns.
        int width = rows.get(0).getAsString().length();
        NonNullList<Ingredient> ingredients = NonNullList.create();
        for (JsonElement row : rows) {
            String line = row.getAsString();
            if (line.length() != width) throw new JsonParseException("Pattern rows must be the same width");
            for (char symbol : line.toCharArray()) {
                JsonObject ingredient = key.getAsJsonObject(String.valueOf(symbol));
                // Only an item id is read from a key entry; the game also takes a tag or a list,
                // and rejects key symbols the pattern never uses.
                ingredients.add(symbol == ' ' ? Ingredient.EMPTY : Ingredient.of(item(ingredient, "item")));
            }
        }
        JsonObject result = json.getAsJsonObject("result");
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return new ShapedRecipe(width, ingredients, new ItemStack(item(result, "id"), count));
    }

    private static Item item(JsonObject json, String field) {
        if (json == null) throw new JsonParseException("Pattern references a symbol not in the key");
        ResourceLocation id = ResourceLocation.parse(json.get(field).getAsString());
        return BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new JsonParseException("Unknown item '" + id + "'"));
    }
}

/*
 * Stores research boards as JSON files in the config directory and reads them back into a
 * ResearchTree, with a bundled copy inside the jar as the fallback for the default board. export
 * walks the tree's nodes and leaves out optional keys that hold empty or zero values. read and
 * readDefault both pass the text to parse, which puts those defaults back and skips bad entries
 * with a warning. available and hasDefault only check what exists on disk or in the jar; they do
 * not parse anything.
 */
package com.example.tensuramagiculeengineering.research;

import com.example.tensuramagiculeengineering.TensuraMagiculeEngineering;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The board in plain JSON, so it can be shipped with a pack or read back from a file.
 *
 * <p>Each node is an object with {@code id}, {@code title}, optional {@code description},
 * {@code icon}, {@code x}, {@code y}, optional {@code cost}, and optional {@code parents},
 * {@code unlocks} and {@code analyses} arrays, under a root {@code nodes} array.
 */
public final class ResearchExport {
    /** Every board is a file here, and {@code default} is the one that ships. */
    public static final Path DIR =
            FMLPaths.CONFIGDIR.get().resolve("tensura_magicule_engineering").resolve("research");

    /**
     * fileFor(DEFAULT) names DIR/default.json, and both readDefault and hasDefault check that path
     * before the jar copy.
     */
    public static final String DEFAULT = "default";

    /**
     * Pretty printing writes indented, multi-line JSON, so exported boards can be edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The board bundled in the jar. */
    private static final String PACKAGED = "/data/tensura_magicule_engineering/research/default.json";

    private ResearchExport() {
    }

    public static Path fileFor(String name) {
        // The name is used as given, with no check on its extension: "tier1" resolves to
        // DIR/tier1.json.
        return DIR.resolve(name + ".json");
    }

    /** The names of every board on disk. */
    public static List<String> available() {
        List<String> found = new ArrayList<>();
        // A missing directory gives an empty list rather than an exception, so callers do not have
        // to create DIR first.
        if (!Files.isDirectory(DIR)) return found;
        try (Stream<Path> stream = Files.list(DIR)) {
            // Only names ending in ".json" count, and the suffix is removed, so "default.json" is
            // listed as "default"; the order follows Files.list and is not sorted.
            stream.filter(p -> p.getFileName().toString().endsWith(".json")).forEach(p -> {
                String n = p.getFileName().toString();
                found.add(n.substring(0, n.length() - ".json".length()));
            });
        } catch (IOException e) {
            // When the directory cannot be opened, the error is only logged and the list comes
            // back empty.
            TensuraMagiculeEngineering.LOGGER.warn("[TensuraMagiculeEngineering] Could not list research boards: {}", e.toString());
        }
        return found;
    }

    /**
     * Creates DIR if needed, replaces any file of that name, and returns how many nodes were
     * written; IO failures go to the caller.
     */
    public static int export(ResearchTree tree, String name) throws IOException {
        Files.createDirectories(DIR);
        JsonArray nodes = new JsonArray();
        for (ResearchNode node : tree.nodes()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", node.id());
            o.addProperty("title", node.title());
            // An empty description is left out and parse gives back ""; the cost, parents, unlocks
            // and analyses checks below follow the same rule.
            if (!node.description().isEmpty()) o.addProperty("description", node.description());
            o.addProperty("icon", node.icon().toString());
            o.addProperty("x", node.x());
            o.addProperty("y", node.y());
            // Only a positive cost is written, so a cost of 0 has no key and reads back as 0L.
            if (node.cost() > 0) o.addProperty("cost", node.cost());
            if (!node.parents().isEmpty()) o.add("parents", strings(node.parents()));
            if (!node.unlocks().isEmpty()) o.add("unlocks", ids(node.unlocks()));
            if (!node.analyses().isEmpty()) o.add("analyses", ids(node.analyses()));
            nodes.add(o);
        }
        JsonObject root = new JsonObject();
        root.addProperty("_comment", "Tensura Magicule Engineering research board. Drop a copy at "
                + "research/" + DEFAULT + ".json to ship it with a pack.");
        root.addProperty("version", 1);
        root.add("nodes", nodes);
        // Files.writeString writes UTF-8, and the separator adds a trailing newline.
        Files.writeString(fileFor(name), GSON.toJson(root) + System.lineSeparator());
        return nodes.size();
    }

    private static JsonArray strings(Set<String> values) {
        JsonArray a = new JsonArray();
        // Values are written in the set's own iteration order.
        values.forEach(a::add);
        return a;
    }

    private static JsonArray ids(Set<ResourceLocation> values) {
        JsonArray a = new JsonArray();
        values.forEach(v -> a.add(v.toString()));
        return a;
    }

    /**
     * The board a pack can ship: the config directory first, then a copy bundled in the jar.
     * Empty when neither exists.
     */
    public static ResearchTree readDefault() throws IOException {
        // If a config copy exists it wins over the jar copy; errors while reading it go to the
        // caller and the jar copy is not tried.
        if (Files.isRegularFile(fileFor(DEFAULT))) return read(DEFAULT);
        try (InputStream in = ResearchExport.class.getResourceAsStream(PACKAGED)) {
            // With neither copy present, the result is an empty tree rather than an error.
            if (in == null) return new ResearchTree();
            return parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), DEFAULT);
        }
    }

    /** True when a default board exists at all. */
    public static boolean hasDefault() {
        // Repeats readDefault's lookup without parsing, so true does not mean the board can be
        // read.
        if (Files.isRegularFile(fileFor(DEFAULT))) return true;
        try (InputStream in = ResearchExport.class.getResourceAsStream(PACKAGED)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static ResearchTree read(String name) throws IOException {
        return parse(Files.readString(fileFor(name)), name);
    }

    private static ResearchTree parse(String json, String name) {
        // The top level must be a JSON object, or Gson's getAsJsonObject throws.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        ResearchTree tree = new ResearchTree();
        if (!root.has("nodes")) return tree;
        for (JsonElement element : root.getAsJsonArray("nodes")) {
            JsonObject o = element.getAsJsonObject();
            // A node without an id is skipped; any other missing key falls back to the defaults
            // passed to the constructor below.
            if (!o.has("id")) {
                TensuraMagiculeEngineering.LOGGER.warn("[TensuraMagiculeEngineering] Research node without an id in '{}', skipped.", name);
                continue;
            }
            // An icon that is absent or does not parse falls back to DEFAULT_ICON.
            ResourceLocation icon = o.has("icon") ? ResourceLocation.tryParse(o.get("icon").getAsString()) : null;
            ResearchNode node = new ResearchNode(
                    o.get("id").getAsString(),
                    o.has("title") ? o.get("title").getAsString() : "Research",
                    o.has("description") ? o.get("description").getAsString() : "",
                    icon == null ? ResearchNode.DEFAULT_ICON : icon,
                    o.has("x") ? o.get("x").getAsInt() : 0,
                    o.has("y") ? o.get("y").getAsInt() : 0,
                    o.has("cost") ? o.get("cost").getAsLong() : 0L,
                    readStrings(o, "parents"),
                    readIds(o, "unlocks", name),
                    readIds(o, "analyses", name));
            // Nodes are keyed by id, so a later duplicate replaces the earlier one's contents.
            tree.put(node);
        }
        return tree;
    }

    private static Set<String> readStrings(JsonObject o, String key) {
        Set<String> out = new LinkedHashSet<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    private static Set<ResourceLocation> readIds(JsonObject o, String key, String file) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!o.has(key)) return out;
        for (JsonElement e : o.getAsJsonArray(key)) {
            // An id that does not parse is logged and dropped; the rest of the array is still
            // read.
            ResourceLocation id = ResourceLocation.tryParse(e.getAsString());
            if (id == null) {
                TensuraMagiculeEngineering.LOGGER.warn("[TensuraMagiculeEngineering] Bad id '{}' under {} in '{}', skipped.", e.getAsString(), key, file);
                continue;
            }
            out.add(id);
        }
        return out;
    }
}

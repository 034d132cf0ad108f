package com.example.tensuramagiculeengineering.research;

import com.example.tensuramagiculeengineering.compat.FtbTeams;
import com.example.tensuramagiculeengineering.registry.ModGameRules;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * The decision of whether a player may craft a recipe.
 *
 * <p>A craft is allowed unless the recipe's result is tied to research nodes of which the
 * player's owner (team or player) has completed none. A result tied to no node, a disabled
 * rule or no server always answers <em>may craft</em>.
 */
public final class RecipeLocks {
    /** item → nodes that gate it. Rebuilt whenever the board changes. */
    private static Map<Item, Set<String>> gates = Map.of();
    /**
     * The board version the cached gates were built from; -1 until the first build, so the first
     * call always rebuilds.
     */
    private static int builtFor = -1;
    /**
     * Identity of the ResearchData the cache came from; a fresh ResearchData loaded with version 1
     * still rebuilds because the identity differs.
     */
    private static ResearchData builtFrom;

    private RecipeLocks() {
    }

    private static Map<Item, Set<String>> gates(ResearchData data) {
        // Both checks are needed: version alone would match across two data objects that share a
        // number.
        if (builtFrom == data && builtFor == data.version()) return gates;
        var built = new HashMap<Item, Set<String>>();
        for (var node : data.tree().nodes()) {
            for (ResourceLocation id : node.unlocks()) {
                // Unlocks naming an item missing from the registry are skipped, so they gate
                // nothing.
                BuiltInRegistries.ITEM.getOptional(id)
                        .ifPresent(item -> built.computeIfAbsent(item, i -> new HashSet<>()).add(node.id()));
            }
        }
        // Published as an immutable copy, so callers holding the returned map never see a later
        // rebuild change it.
        gates = Map.copyOf(built);
        builtFor = data.version();
        builtFrom = data;
        return gates;
    }

    /** True when {@code player} must be refused this recipe. */
    public static boolean isLocked(ServerPlayer player, RecipeHolder<?> recipe) {
        MinecraftServer server = player.server;
        // A player with no server has no data to check against, so the craft is allowed.
        if (server == null) return false;                        // no server, no data → allow
        if (!ModGameRules.researchEnforced(player.level())) return false; // rule off → allow all
        ResearchData data = ResearchData.get(server);
        Map<Item, Set<String>> gates = gates(data);
        if (gates.isEmpty()) return false;                       // nothing gated → allow

        // The lock is decided by the recipe's result item only; the ingredients play no part.
        ItemStack result = recipe.value().getResultItem(server.registryAccess());
        if (result.isEmpty()) return false;
        Set<String> nodes = gates.get(result.getItem());
        if (nodes == null) return false;                         // tied to no node → allow

        // Progress is looked up for the owner resolved through teams, so a teammate's completion
        // unlocks for everyone on that team.
        Set<String> done = data.completed(FtbTeams.owner(player));
        for (String node : nodes) {
            // The gate is an OR: with nodes {a, b} and only b done, the craft is allowed.
            if (done.contains(node)) return false;               // any node done → allow
        }
        return true;
    }

    /**
     * The research that has to be finished before {@code item} can be crafted,
     * or {@code null} when nothing gates it.
     *
     * <p>Returns the title of the first unfinished node that names the item, or
     * {@code null} as soon as any node naming it is completed. Completion is read
     * from the set it is handed rather than from {@link ResearchData}.
     */
    public static Component requirement(ResearchTree tree, Set<String> done, Item item) {
        String next = null;
        for (ResearchNode node : tree.nodes()) {
            boolean names = false;
            for (ResourceLocation id : node.unlocks()) {
                // An unlock id that is not in the registry resolves to null and never matches a
                // real item.
                if (BuiltInRegistries.ITEM.getOptional(id).orElse(null) == item) {
                    names = true;
                    break;
                }
            }
            if (!names) continue;
            if (done.contains(node.id())) {
                // One completed node is enough to take the lock off, whatever
                // else names the item.
                return null;
            }
            // With nodes A, B, C naming the item in board order and none done, the message names
            // A.
            if (next == null) next = node.title();               // first unfinished, not last
        }
        return next == null ? null : Component.translatable(
                "tooltip.tensura_magicule_engineering.research_locked", next);
    }

}

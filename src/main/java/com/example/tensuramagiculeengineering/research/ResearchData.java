package com.example.tensuramagiculeengineering.research;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * One world-wide research board plus per-owner progress.
 *
 * <p>Kept in the overworld data storage. Progress is a set of completed node ids per owner;
 * the caller passes the owner, this never looks a team up itself.
 */
public class ResearchData extends SavedData {
    /**
     * The saved-data file name in the overworld storage; changing it orphans existing saves.
     */
    private static final String FILE = "tensura_magicule_engineering_research";

    private ResearchTree tree = new ResearchTree();
    private final Map<UUID, Set<String>> progress = new HashMap<>();
    /** Items each owner has analysed. */
    private final Map<UUID, Set<ResourceLocation>> analysed = new HashMap<>();
    private int version;

    public static ResearchData get(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        // Falls back to the server's overworld accessor when the lookup by key gives nothing.
        if (overworld == null) overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ResearchData::new, ResearchData::load), FILE);
    }

    public ResearchTree tree() {
        return tree;
    }

    public Set<String> completed(UUID owner) {
        // Unknown owners get an immutable empty set, so callers must not add to what this returns.
        return progress.getOrDefault(owner, Set.of());
    }

    /**
     * @return true when the node is newly completed. Refuses if its parents aren't done or its
     *     required items haven't been analysed.
     */
    public boolean complete(UUID owner, String nodeId) {
        // Rejects unknown ids, nodes already done, unmet parents and unanalysed required items
        // alike.
        if (!tree.available(nodeId, completed(owner), analysed(owner))) return false;
        // Insertion order is kept, so saves list the nodes in the order they were completed.
        progress.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(nodeId);
        setDirty();
        return true;
    }

    /** Items this owner has already analysed. */
    public Set<ResourceLocation> analysed(UUID owner) {
        return analysed.getOrDefault(owner, Set.of());
    }

    /** @return true when this newly recorded {@code item} as analysed for {@code owner}. */
    public boolean analyse(UUID owner, ResourceLocation item) {
        // A duplicate add returns false and leaves the data clean, so repeated analysis is not
        // saved again.
        if (!analysed.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(item)) return false;
        setDirty();
        return true;
    }

    /**
     * Swap the board wholesale. Progress is left intact, since it refers to node ids.
     */
    public void replaceTree(ResearchTree replacement) {
        this.tree = replacement;
        // Bumps the version so RecipeLocks rebuilds its gates against the new board.
        touch();
    }

    public boolean isEmpty() {
        return tree.isEmpty();
    }

    /** Bumps whenever the board changes, so caches keyed on it know to rebuild. */
    public int version() {
        return version;
    }

    public void touch() {
        // Every board edit must go through this, or cached gates keep using the old board.
        version++;
        setDirty();
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // The version counter is not saved; load restarts it at 1.
        tag.put("Tree", tree.save());

        ListTag players = new ListTag();
        progress.forEach((owner, done) -> {
            ListTag ids = new ListTag();
            for (String id : done) ids.add(StringTag.valueOf(id));
            CompoundTag entry = new CompoundTag();
            entry.putUUID("Player", owner);
            entry.put("Done", ids);
            players.add(entry);
        });
        tag.put("Progress", players);

        ListTag studied = new ListTag();
        analysed.forEach((owner, items) -> {
            ListTag ids = new ListTag();
            for (ResourceLocation item : items) ids.add(StringTag.valueOf(item.toString()));
            CompoundTag entry = new CompoundTag();
            entry.putUUID("Player", owner);
            entry.put("Items", ids);
            studied.add(entry);
        });
        tag.put("Analysed", studied);
        return tag;
    }

    private static ResearchData load(CompoundTag tag, HolderLookup.Provider registries) {
        ResearchData data = new ResearchData();
        data.tree = ResearchTree.load(tag.getCompound("Tree"));
        // Starts at 1 rather than 0 so it differs from the -1 that RecipeLocks holds before any
        // build.
        data.version = 1;
        // Entries of any other type are dropped.
        ListTag players = tag.getList("Progress", Tag.TAG_COMPOUND);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag entry = players.getCompound(i);
            // Entries without an owner UUID are skipped rather than failing the whole load.
            if (!entry.hasUUID("Player")) continue;
            Set<String> done = new LinkedHashSet<>();
            ListTag ids = entry.getList("Done", Tag.TAG_STRING);
            for (int j = 0; j < ids.size(); j++) done.add(ids.getString(j));
            data.progress.put(entry.getUUID("Player"), done);
        }
        ListTag studied = tag.getList("Analysed", Tag.TAG_COMPOUND);
        for (int i = 0; i < studied.size(); i++) {
            CompoundTag entry = studied.getCompound(i);
            if (!entry.hasUUID("Player")) continue;
            Set<ResourceLocation> items = new LinkedHashSet<>();
            ListTag ids = entry.getList("Items", Tag.TAG_STRING);
            for (int j = 0; j < ids.size(); j++) {
                // Unparseable item ids are dropped one by one; the rest of the owner's list still
                // loads.
                ResourceLocation item = ResourceLocation.tryParse(ids.getString(j));
                if (item != null) items.add(item);
            }
            data.analysed.put(entry.getUUID("Player"), items);
        }
        return data;
    }
}

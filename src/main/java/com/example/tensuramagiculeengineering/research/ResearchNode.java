/*
 * Holds one research node as an immutable record. The with-methods return copies that change one
 * group of fields and keep the rest. save and load turn a node into NBT and back, writing every
 * field even when it is empty.
 */
package com.example.tensuramagiculeengineering.research;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * One entry on the research board.
 *
 * <p>{@link #unlocks} lists the items the node holds back, {@link #analyses} the items that must
 * have been analysed before it can be completed, and {@link #parents} the nodes that must be
 * completed first.
 */
public record ResearchNode(
        String id,
        String title,
        String description,
        ResourceLocation icon,
        int x,
        int y,
        long cost,
        Set<String> parents,
        Set<ResourceLocation> unlocks,
        Set<ResourceLocation> analyses) {

    /** Nodes with no icon of their own still need something drawn. */
    public static final ResourceLocation DEFAULT_ICON = ResourceLocation.withDefaultNamespace("book");

    /**
     * A fresh node has the title "New Research", zero cost and no parents, unlocks or analyses.
     */
    public static ResearchNode blank(String id, int x, int y) {
        return new ResearchNode(id, "New Research", "", DEFAULT_ICON, x, y, 0L, Set.of(), Set.of(), Set.of());
    }

    public ResearchNode withPosition(int x, int y) {
        // Only the position changes; edges and requirements carry over as they are.
        return new ResearchNode(id, title, description, icon, x, y, cost, parents, unlocks, analyses);
    }

    public ResearchNode withDetails(String title, String description, ResourceLocation icon,
                                    long cost, Set<ResourceLocation> unlocks, Set<ResourceLocation> analyses) {
        // A negative cost is clamped: -5 becomes 0. Set.copyOf makes unmodifiable copies and
        // rejects null elements.
        return new ResearchNode(id, title, description, icon, x, y, Math.max(0, cost), parents,
                Set.copyOf(unlocks), Set.copyOf(analyses));
    }

    public ResearchNode withParents(Set<String> parents) {
        // The tree uses this to rewrite a child's edges when a link is added or removed.
        return new ResearchNode(id, title, description, icon, x, y, cost, Set.copyOf(parents), unlocks, analyses);
    }

    public ItemStack iconStack() {
        // An icon that does not name a registered item is drawn as a book.
        return new ItemStack(BuiltInRegistries.ITEM.getOptional(icon).orElse(Items.BOOK));
    }

    /**
     * Writes every field, empty ones included, unlike the JSON export, which leaves those out.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("Id", id);
        tag.putString("Title", title);
        tag.putString("Description", description);
        tag.putString("Icon", icon.toString());
        tag.putInt("X", x);
        tag.putInt("Y", y);
        tag.putLong("Cost", cost);
        ListTag list = new ListTag();
        for (String parent : parents) list.add(StringTag.valueOf(parent));
        tag.put("Parents", list);
        ListTag opens = new ListTag();
        for (ResourceLocation item : unlocks) opens.add(StringTag.valueOf(item.toString()));
        tag.put("Unlocks", opens);
        ListTag studied = new ListTag();
        for (ResourceLocation item : analyses) studied.add(StringTag.valueOf(item.toString()));
        tag.put("Analyses", studied);
        return tag;
    }

    /**
     * Missing keys read back as empty strings and zeros; ResearchTree.load drops any node whose id
     * comes back empty.
     */
    public static ResearchNode load(CompoundTag tag) {
        Set<String> parents = new LinkedHashSet<>();
        // getList returns an empty list when the key is missing or holds a different element type.
        ListTag list = tag.getList("Parents", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) parents.add(list.getString(i));
        Set<ResourceLocation> unlocks = new LinkedHashSet<>();
        ListTag opens = tag.getList("Unlocks", Tag.TAG_STRING);
        for (int i = 0; i < opens.size(); i++) {
            // Ids that do not parse are dropped without a warning, unlike the JSON reader.
            ResourceLocation item = ResourceLocation.tryParse(opens.getString(i));
            if (item != null) unlocks.add(item);
        }
        Set<ResourceLocation> analyses = new LinkedHashSet<>();
        ListTag studied = tag.getList("Analyses", Tag.TAG_STRING);
        for (int i = 0; i < studied.size(); i++) {
            ResourceLocation item = ResourceLocation.tryParse(studied.getString(i));
            if (item != null) analyses.add(item);
        }
        // An unparseable icon falls back to DEFAULT_ICON, just as the JSON reader does.
        ResourceLocation icon = ResourceLocation.tryParse(tag.getString("Icon"));
        return new ResearchNode(
                tag.getString("Id"),
                tag.getString("Title"),
                tag.getString("Description"),
                icon == null ? DEFAULT_ICON : icon,
                tag.getInt("X"),
                tag.getInt("Y"),
                tag.getLong("Cost"),
                parents,
                unlocks,
                analyses);
    }
}

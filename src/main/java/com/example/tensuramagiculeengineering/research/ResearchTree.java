package com.example.tensuramagiculeengineering.research;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Nodes and the edges between them.
 *
 * <p>Edges live on the child as a set of parent ids rather than as a list of pairs; every
 * parent must be done before the child is available.
 */
public class ResearchTree {
    /**
     * Insertion order is kept, so saving and exporting list nodes in the order they were added.
     */
    private final Map<String, ResearchNode> nodes = new LinkedHashMap<>();

    public Collection<ResearchNode> nodes() {
        return nodes.values();
    }

    @Nullable
    public ResearchNode get(String id) {
        return nodes.get(id);
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    public ResearchNode create(int x, int y) {
        // Random UUID ids keep new nodes from clashing with existing ones.
        ResearchNode node = ResearchNode.blank(UUID.randomUUID().toString(), x, y);
        nodes.put(node.id(), node);
        return node;
    }

    public void put(ResearchNode node) {
        nodes.put(node.id(), node);
    }

    public void remove(String id) {
        if (nodes.remove(id) == null) return;
        // Drop the removed node from every child's parents so no edge is left dangling.
        for (ResearchNode node : Set.copyOf(nodes.values())) {
            if (node.parents().contains(id)) {
                Set<String> parents = new LinkedHashSet<>(node.parents());
                parents.remove(id);
                nodes.put(node.id(), node.withParents(parents));
            }
        }
    }

    /**
     * Add or remove a directed edge, refusing self-loops and cycles.
     *
     * @return false when the edge was rejected or nothing changed.
     */
    public boolean link(String childId, String parentId, boolean add) {
        ResearchNode child = nodes.get(childId);
        // Removing an edge also goes through here; an absent edge returns false.
        if (child == null || childId.equals(parentId)) return false;
        if (add) {
            if (!nodes.containsKey(parentId)) return false;
            // Adding child→parent closes a loop if the parent already reaches the child through
            // its own ancestors.
            if (reaches(parentId, childId)) return false; // would close a loop
        }
        Set<String> parents = new LinkedHashSet<>(child.parents());
        boolean changed = add ? parents.add(parentId) : parents.remove(parentId);
        if (changed) nodes.put(childId, child.withParents(parents));
        return changed;
    }

    /** True when {@code target} can be reached by walking parent links from {@code from}. */
    private boolean reaches(String from, String target) {
        Deque<String> queue = new ArrayDeque<>();
        Set<String> seen = new HashSet<>();
        queue.add(from);
        while (!queue.isEmpty()) {
            String id = queue.poll();
            if (id.equals(target)) return true;
            // The seen set stops the walk revisiting nodes where branches share ancestors.
            if (!seen.add(id)) continue;
            ResearchNode node = nodes.get(id);
            // Parent ids without a node are left out of the walk instead of failing it.
            if (node != null) queue.addAll(node.parents());
        }
        return false;
    }

    /**
     * A node is available when it isn't done yet, every parent is, and every item it requires
     * has been analysed. Roots with no requirements qualify trivially.
     */
    public boolean available(String id, Set<String> done, Set<ResourceLocation> analysed) {
        ResearchNode node = nodes.get(id);
        // A parent id with no node can never be completed, so its children stay unavailable.
        return node != null && !done.contains(id) && done.containsAll(node.parents())
                && analysed.containsAll(node.analyses());
    }

    public CompoundTag save() {
        ListTag list = new ListTag();
        for (ResearchNode node : nodes.values()) list.add(node.save());
        CompoundTag tag = new CompoundTag();
        tag.put("Nodes", list);
        return tag;
    }

    public static ResearchTree load(CompoundTag tag) {
        ResearchTree tree = new ResearchTree();
        ListTag list = tag.getList("Nodes", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            ResearchNode node = ResearchNode.load(list.getCompound(i));
            // Nodes saved with an empty id are dropped, since they could not be looked up or
            // linked.
            if (!node.id().isEmpty()) tree.nodes.put(node.id(), node);
        }
        return tree;
    }
}

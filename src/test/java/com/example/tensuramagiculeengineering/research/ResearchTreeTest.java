/*
 * Tests ResearchTree and ResearchData directly. They cover when a node counts as available, which
 * edges link accepts or refuses, how remove cleans up parent sets, and that the board, each
 * player's progress and a version number survive a save and reload and a board swap. Nodes are
 * made with create(x, y) and given details through withDetails followed by put.
 */
package com.example.tensuramagiculeengineering.research;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResearchTreeTest {
    /**
     * One item id serves both as a required analysis and as an icon.
     */
    private static final ResourceLocation CRYSTAL = ResourceLocation.fromNamespaceAndPath("tensura", "magic_ore");

    @Test
    void availabilityNeedsParentsDoneAndAnalysesPresent() {
        ResearchTree tree = new ResearchTree();
        ResearchNode root = tree.create(0, 0);
        ResearchNode child = tree.create(1, 0);
        // withDetails yields a node that takes effect only once it is put back. Its last set lists
        // the items that must be analysed first, as the checks below show.
        tree.put(child.withDetails("Child", "", ResearchNode.DEFAULT_ICON, 10, Set.of(), Set.of(CRYSTAL)));
        // link(child, parent, true) adds parent to the child's parents and returns true only when
        // the edge is new.
        assertTrue(tree.link(child.id(), root.id(), true));

        // available takes a node id, the ids already done and the items analysed. A root with no
        // parents and no analyses needs neither.
        assertTrue(tree.available(root.id(), Set.of(), Set.of()));
        assertFalse(tree.available(child.id(), Set.of(), Set.of(CRYSTAL)), "parent not done");
        assertFalse(tree.available(child.id(), Set.of(root.id()), Set.of()), "item not analysed");
        assertTrue(tree.available(child.id(), Set.of(root.id()), Set.of(CRYSTAL)));
        assertFalse(tree.available(root.id(), Set.of(root.id()), Set.of()), "already done");
        assertFalse(tree.available("nope", Set.of(), Set.of()));
    }

    @Test
    void linkRefusesSelfLoopsCyclesAndUnknownParents() {
        ResearchTree tree = new ResearchTree();
        String a = tree.create(0, 0).id();
        String b = tree.create(1, 0).id();
        String c = tree.create(2, 0).id();
        assertTrue(tree.link(b, a, true));
        assertTrue(tree.link(c, b, true));

        assertFalse(tree.link(a, a, true), "self-loop");
        // link(a, c) would make c a parent of a, while a is already c's grandparent through b, so
        // a would become its own ancestor.
        assertFalse(tree.link(a, c, true), "a -> c would close a -> c -> b -> a");
        assertFalse(tree.link(a, "ghost", true));
        assertFalse(tree.link(c, b, true), "edge already there");
        // With false the edge is removed, and the call returns true only if the edge existed.
        assertTrue(tree.link(c, b, false));
        assertFalse(tree.link(c, b, false), "edge already gone");
        // Once b is no longer c's parent, a no longer lies above c, so c may become a's parent.
        assertTrue(tree.link(a, c, true), "no cycle once c no longer reaches a");
    }

    @Test
    void removeDropsTheNodeFromItsChildrensParents() {
        ResearchTree tree = new ResearchTree();
        String a = tree.create(0, 0).id();
        String b = tree.create(1, 0).id();
        String c = tree.create(2, 0).id();
        tree.link(c, a, true);
        tree.link(c, b, true);

        // Removing a also strips it from c's parents; otherwise c would keep waiting on a node
        // that no longer exists, as the last check rules out.
        tree.remove(a);

        assertEquals(null, tree.get(a));
        assertEquals(Set.of(b), tree.get(c).parents());
        assertTrue(tree.available(c, Set.of(b), Set.of()));
    }

    @Test
    void boardAndProgressSurviveASaveAndTheBoardCanBeReplaced(@TempDir Path world) {
        UUID owner = UUID.randomUUID();
        MinecraftServer server = new MinecraftServer(world);
        ResearchData data = ResearchData.get(server);
        ResearchNode root = data.tree().create(3, 4).withDetails("Basics", "Start here", CRYSTAL, 25,
                Set.of(ResourceLocation.fromNamespaceAndPath("tensura_magicule_engineering", "magicule_infuser")), Set.of(CRYSTAL));
        data.tree().put(root);
        String child = data.tree().create(5, 6).id();
        data.tree().link(child, root.id(), true);
        data.touch();

        // complete refuses while CRYSTAL is unanalysed for this owner. The refusal leaves the node
        // open, since the same call succeeds after analyse.
        assertFalse(data.complete(owner, root.id()), "required item not analysed");
        assertTrue(data.analyse(owner, CRYSTAL));
        // analyse and complete both return false on a repeat, which tells a duplicate apart from a
        // first success.
        assertFalse(data.analyse(owner, CRYSTAL), "analysed twice");
        assertTrue(data.complete(owner, root.id()));
        assertFalse(data.complete(owner, root.id()), "completed twice");
        server.saveAll();

        // The second server uses the same world folder, so it reads what saveAll wrote through the
        // first.
        ResearchData loaded = ResearchData.get(new MinecraftServer(world));
        // An equal node shows that the name, text, icon, cost and both sets given by withDetails
        // all came back from disk.
        assertEquals(root, loaded.tree().get(root.id()));
        assertEquals(Set.of(root.id()), loaded.tree().get(child).parents());
        assertEquals(Set.of(root.id()), loaded.completed(owner));
        assertEquals(Set.of(CRYSTAL), loaded.analysed(owner));
        // One touch and no board swap leave the version at 1; replaceTree below raises it by one.
        assertEquals(1, loaded.version());

        // save followed by load builds a separate tree object from the same board, so replaceTree
        // receives a new instance.
        ResearchTree replacement = ResearchTree.load(loaded.tree().save());
        loaded.replaceTree(replacement);
        assertEquals(2, loaded.version());
        assertEquals(Set.of(root.id()), loaded.completed(owner), "progress kept across a board swap");
        // The child can now be completed because its parent stayed done through the swap, and it
        // was never given any analyses to require.
        assertTrue(loaded.complete(owner, child));
    }
}

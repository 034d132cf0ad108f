// Stand-in for Immersive Engineering's ManualInstance: a manual's tree of categories and entries.
package blusunrize.lib.manual;

import net.minecraft.resources.ResourceLocation;

public class ManualInstance {
    private final Tree<ResourceLocation, ManualEntry> contentTree;

    public ManualInstance(ResourceLocation name) {
        this.contentTree = new Tree<>(name);
    }

    public Tree.InnerNode<ResourceLocation, ManualEntry> getRoot() {
        return contentTree.getRoot();
    }

    public void addEntry(Tree.InnerNode<ResourceLocation, ManualEntry> node, ManualEntry entry) {
        node.addNewLeaf(entry);
    }
}

// Stand-in for Immersive Engineering's manual Tree: inner nodes (categories) holding subnodes and
// leaves (entries), in the order they were added.
package blusunrize.lib.manual;

import java.util.ArrayList;
import java.util.List;

public class Tree<NT extends Comparable<NT>, LT extends Comparable<LT>> {
    private final InnerNode<NT, LT> root;

    public Tree(NT root) {
        this.root = new InnerNode<>(root);
    }

    public InnerNode<NT, LT> getRoot() {
        return root;
    }

    public abstract static class AbstractNode<NT extends Comparable<NT>, LT extends Comparable<LT>> {
        public abstract boolean isLeaf();

        public NT getNodeData() {
            return null;
        }
    }

    public static class InnerNode<NT extends Comparable<NT>, LT extends Comparable<LT>> extends AbstractNode<NT, LT> {
        private final List<AbstractNode<NT, LT>> children = new ArrayList<>();
        private final NT data;

        InnerNode(NT data) {
            this.data = data;
        }

        @Override
        public boolean isLeaf() {
            return false;
        }

        @Override
        public NT getNodeData() {
            return data;
        }

        public InnerNode<NT, LT> getOrCreateSubnode(NT data) {
            for (AbstractNode<NT, LT> child : children) {
                if (!child.isLeaf() && data.equals(child.getNodeData())) return (InnerNode<NT, LT>) child;
            }
            InnerNode<NT, LT> node = new InnerNode<>(data);
            children.add(node);
            return node;
        }

        public void addNewLeaf(LT data) {
            // The entry passed in is dropped here, because this leaf holds no data; Immersive
            // Engineering's leaf keeps its entry.
            children.add(new Leaf<>());
        }
    }

    public static class Leaf<NT extends Comparable<NT>, LT extends Comparable<LT>> extends AbstractNode<NT, LT> {
        @Override
        public boolean isLeaf() {
            return true;
        }
    }
}

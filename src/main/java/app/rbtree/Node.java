package app.rbtree;

import java.util.Comparator;

/** A node of the persistent red-black tree, or the empty tree. */
public interface Node {
    enum Color { RED, BLACK }

    Node copy(Object key, Object value, Color color, Node left, Node right);

    Node insert(Object key, Object value, Comparator comparator);

    Node remove(Object key, Comparator comparator);

    boolean isEmpty();

    /** True for a red node; the empty tree counts as black. */
    boolean isRed();

    Object getKey();

    Object getValue();

    Node getLeft();

    Node getRight();

    Node min();

    Node max();

    default int size() {
        return 1 + getLeft().size() + getRight().size();
    }
}

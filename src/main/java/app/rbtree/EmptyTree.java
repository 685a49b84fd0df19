package app.rbtree;

import java.util.Comparator;

/** The empty tree, one shared instance; it stays empty when copied. */
public final class EmptyTree implements Node {
    private static final EmptyTree INSTANCE = new EmptyTree();

    private EmptyTree() {
    }

    public static EmptyTree getInstance() {
        return INSTANCE;
    }

    @Override
    public Node copy(Object key, Object value, Color color, Node left, Node right) {
        return this;
    }

    @Override
    public Node insert(Object key, Object value, Comparator comparator) {
        return new RedNode(key, value, null, null);
    }

    @Override
    public Node remove(Object key, Comparator comparator) {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isRed() {
        return false;
    }

    @Override
    public Object getKey() {
        return null;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public Node getLeft() {
        return this;
    }

    @Override
    public Node getRight() {
        return this;
    }

    @Override
    public Node min() {
        return this;
    }

    @Override
    public Node max() {
        return this;
    }

    @Override
    public int size() {
        return 0;
    }
}

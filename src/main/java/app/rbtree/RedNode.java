package app.rbtree;

public class RedNode extends RedBlackNode {
    RedNode(Object key, Object value, Node left, Node right) {
        super(key, value, left, right);
    }

    @Override
    public boolean isRed() {
        return true;
    }

    @Override
    protected RedBlackNode copy(Object key, Object value, Node left, Node right) {
        return copy(key, value, Color.RED, left, right);
    }

    @Override
    protected Color color() {
        return Color.RED;
    }
}

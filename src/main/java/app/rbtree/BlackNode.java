package app.rbtree;

public class BlackNode extends RedBlackNode {
    BlackNode(Object key, Object value, Node left, Node right) {
        super(key, value, left, right);
    }

    @Override
    public boolean isRed() {
        return false;
    }

    @Override
    protected RedBlackNode copy(Object key, Object value, Node left, Node right) {
        return copy(key, value, Color.BLACK, left, right);
    }

    @Override
    protected Color color() {
        return Color.BLACK;
    }
}

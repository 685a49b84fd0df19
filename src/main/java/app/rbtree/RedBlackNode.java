/*
 * Implements insert and delete for a persistent left-leaning red-black tree. Every step builds new
 * nodes through copy and returns a new subtree root, leaving the old nodes readable. Insert
 * descends by comparator and rebalances on the way back up with balance. Remove uses balanceRight
 * and balanceLeft to move a red link down ahead of the search, then rebalances on return.
 * Subclasses supply the colour and a four-argument copy that keeps it.
 */
package app.rbtree;

import java.util.Comparator;

/**
 * Node of a persistent red-black tree.
 */
public abstract class RedBlackNode implements Node{
    private final Object key;
    private final Object value;
    private final Node right;
    /**
     * left is not final only so that the bulk builder can attach spine nodes through setLeft.
     */
    private Node left;

    RedBlackNode(final Object key, final Object value, final Node left, final Node right) {
        this.key = key;
        this.value = value;
        // Null children become the shared empty tree, so the other methods can call isRed, isEmpty
        // and similar on a child without null checks.
        this.left = (left == null) ? EmptyTree.getInstance() : left;
        this.right = (right == null) ? EmptyTree.getInstance() : right;
    }

    private RedBlackNode flipColors() {
        // Inverts the colour of this node and of both children. This either splits a node with two
        // red children or borrows a red link from the parent.
        return copy(null,null, oppositeColor(this), left.copy(null, null, oppositeColor(left), null, null), right.copy(null, null, oppositeColor(right), null, null));
    }

    private RedBlackNode balance() {
        RedBlackNode node = this;
        // Order matters because each fix can create the next case. A right-leaning red becomes
        // left-leaning, two reds in a row on the left are rotated right, and two red children are
        // then flipped.
        if( node.right.isRed() && !node.left.isRed())
            node = node.rotateLeft();
        if( node.left.isRed() && ((RedBlackNode)node.left).left.isRed() )
            node = node.rotateRight();
        if( node.left.isRed() && node.right.isRed() )
            node = node.flipColors();
        return node;
    }

    private RedBlackNode balanceRight(){
        // Called on the way left. It flips colours, and when the right child has a red left child,
        // it rotates that red over to the left side and flips back.
        RedBlackNode node = this.flipColors();
        if( node.getRight().getLeft().isRed() ) {
            RedBlackNode rotRight = node.copy(null,null,null,((RedBlackNode)node.getRight()).rotateRight());
            return rotRight.rotateLeft().flipColors();
        } else
            return node;
    }

    private RedBlackNode balanceLeft(){
        // Called on the way right. After the flip, two reds in a row on the left are rotated right
        // and flipped back, so the right side gets a red link.
        RedBlackNode node = this.flipColors();
        if( node.getLeft().getLeft().isRed() ) {
            return node.rotateRight().flipColors();
        } else return node;
    }

    /**
     * The color that the node does not have, which flipColors gives it.
     */
    private static Color oppositeColor(final Node node) {
        return (node.isRed()) ? Color.BLACK : Color.RED;
    }

    private Node removeMin(){
        // A node with no left child is the minimum. In a left-leaning tree it has no right child
        // either, so the subtree shrinks to empty.
        if(left.isEmpty())
            return EmptyTree.getInstance();

        RedBlackNode node = this;
        if( !getLeft().isRed() && !getLeft().getLeft().isRed()){
            node = node.balanceRight();
        }
        return node.copy(null,null,((RedBlackNode)node.left).removeMin(),null).balance();
    }

    private RedBlackNode rotateLeft() {
        // The right child becomes the subtree root and takes this node's colour. This node becomes
        // its red left child and keeps the right child's former left subtree. The right child must
        // be non-empty.
        RedBlackNode node = this.copy(null, null, Color.RED, null, ((RedBlackNode)right).left);
        return (RedBlackNode) this.right.copy(null, null, this.color(), node, null);
    }

    private RedBlackNode rotateRight() {
        // Mirror of rotateLeft, which requires a non-empty left child.
        RedBlackNode node = this.copy(null, null, Color.RED, ((RedBlackNode)left).right, null);
        return (RedBlackNode) this.left.copy(null, null, this.color(), null, node);
    }

    @Override
    public Node getLeft() {
        return left;
    }

    @Override
    public Node insert(final Object key, final Object value, final Comparator comparator) {
        final int comp = comparator.compare(key, this.key);
        RedBlackNode node;
        if (comp < 0) {
            node = copy(null, null, left.insert(key, value, comparator), null);
        } else if (comp == 0) {
            // An equal key replaces both the key and the value in a new node, and the colour is
            // kept.
            node = copy(key, value, null, null);
        } else {
            node = copy(null, null, null, right.insert(key, value, comparator));
        }

        return node.balance();
    }

    @Override
    public Node getRight() {
        return right;
    }

    @Override
    public Node remove(Object key, Comparator comparator) {
        RedBlackNode node = this;
        if (comparator.compare(key, node.getKey()) < 0) {
            if (!node.getLeft().isEmpty() && !node.getLeft().isRed() && !node.getLeft().getLeft().isRed()) {
                node = node.balanceRight();
            }
            node = node.copy(null, null, node.getLeft().remove(key, comparator), null);
        } else {
            // On the equal-or-right path, a red left link is rotated right first, so a red link
            // can be carried down the right side.
            if (node.getLeft().isRed()) {
                node = node.rotateRight();
            }
            if (!node.getRight().isEmpty() && !node.getRight().isRed() && !node.getRight().getLeft().isRed()) {
                node = node.balanceLeft();
            }
            if (comparator.compare(key, node.getKey()) == 0) {
                // After the steps above, a matching node with no right child has no left child
                // either, so it simply disappears.
                if (node.getRight().isEmpty()) {
                    return EmptyTree.getInstance();
                } else {
                    Node leftmost = node.getRight().min();
                    // The successor, the smallest key on the right, takes this node's place, and
                    // it is then removed from the right subtree.
                    node = node.copy(leftmost.getKey(), leftmost.getValue(), null, ((RedBlackNode) node.getRight()).removeMin());
                }
            } else {
                node = node.copy(null, null, null, node.getRight().remove(key, comparator));
            }
        }

        return node.balance();
    }

    @Override
    public Node min() {
        return left.isEmpty() ? this : left.min();
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Node max() {
        return right.isEmpty() ? this : right.max();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public RedBlackNode copy(Object key, Object value, final Color color, Node left, Node right) {
        key = (key == null) ? this.key : key;
        value = (value == null) ? this.value : value;
        left = (left == null) ? this.left : left;
        right = (right == null) ? this.right : right;
        if (color == Color.RED){
            return new RedNode(key, value, left, right);
        }else{
            return new BlackNode(key, value, left, right);
        }
    }

    void setLeft(Node left) {
        this.left = left;
    }

    /**
     * Returns a copy that keeps this node's own colour.
     */
    protected abstract RedBlackNode copy(final Object key, final Object value, final Node left, final Node right);

    protected abstract Color color();
}

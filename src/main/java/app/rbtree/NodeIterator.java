package app.rbtree;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Entries of a tree in key order (descending when reverse), from the first key not before
 * startKey, or from the first key when it is null.
 */
public class NodeIterator implements Iterator<Map.Entry> {
    private final Deque<Node> stack = new ArrayDeque<>();
    private final boolean reverse;

    public NodeIterator(Node root, Object startKey, Comparator comparator, boolean reverse) {
        this.reverse = reverse;
        Node node = root;
        while (!node.isEmpty()) {
            int comp = (startKey == null) ? -1 : (reverse ? -1 : 1) * comparator.compare(startKey, node.getKey());
            if (comp <= 0) {
                stack.push(node);
                if (comp == 0) break;
                node = reverse ? node.getRight() : node.getLeft();
            } else {
                node = reverse ? node.getLeft() : node.getRight();
            }
        }
    }

    @Override
    public boolean hasNext() {
        return !stack.isEmpty();
    }

    @Override
    public Map.Entry next() {
        if (stack.isEmpty()) {
            throw new NoSuchElementException();
        }
        Node node = stack.pop();
        for (Node next = reverse ? node.getLeft() : node.getRight(); !next.isEmpty(); next = reverse ? next.getRight() : next.getLeft()) {
            stack.push(next);
        }
        return new AbstractMap.SimpleImmutableEntry(node.getKey(), node.getValue());
    }
}

/*
 * An immutable sorted map backed by a persistent left-leaning red-black tree. put and remove
 * return a new map that shares untouched nodes with the old one, with the new root recoloured
 * black. Lookups walk down from the root using the comparator. Bulk construction sorts the keys
 * and builds the tree directly as a spine of nodes linked through their left pointers. Each spine
 * node carries a perfect all-black subtree on its right, and spine colours follow the binary form
 * of count + 1.
 */
package app.rbtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersistentTreeMap extends SortedMapBase {
    private Node root;
    private Comparator comparator;

    /**
     Constructs PersistentTreeMap from a key list and Map

     @param keys key list, sorted in place with comparator

     @param map Map to import values from

     @param keyFunc translates an element of the key list into the key of its value in map

     @param comparator comparator to compare keys

     @return PersistentTree
     */
    public static PersistentTreeMap fromSortedList(final List keys, final Map map, final KeyOrder.KeyType keyFunc, final Comparator comparator) {
        return TreeBuilder.build(keys, map, keyFunc, comparator);
    }

    public static PersistentTreeMap fromMap(Map map, final Comparator comparator) {
        // The keys are copied into a fresh list, because build sorts its list in place.
        return TreeBuilder.build(new ArrayList(map.keySet()), map, KeyOrder.natural(), comparator);
    }

    /**
     * Returns null when the key is absent. Since get relies on this, a missing key and a key
     * mapped to null both give null.
     */
    private Node findNode(final Object key) {
        Node current = root;
        while (!current.isEmpty()) {
            final int comp = comparator.compare(key, current.getKey());
            if (comp < 0)
                current = current.getLeft();
            else if (comp == 0)
                return current;
            else
                current = current.getRight();
        }
        return null;
    }

    /**
     * Holds the in-progress spine while build runs. root is the first node appended, and last is
     * the node whose left pointer receives the next one.
     */
    private static class TreeBuilder {
        private RedBlackNode root;
        private RedBlackNode last;
        private final List items;
        private final Map values;
        private final KeyOrder.KeyType keyFunc;

        private TreeBuilder(final List keys, final Map values, final KeyOrder.KeyType keyFunc) {
            this.items = keys;
            this.values = values;
            this.keyFunc = keyFunc;
        }

        /**
         * length must be 2^k - 1. The middle item becomes the root, and each half of length/2 is
         * built the same way. For example, length 3 starting at 5 puts item 6 at the root, with
         * items 5 and 7 as leaves, all black.
         */
        private Node buildSubtree(final int start, final int length) {
            if (length == 0) {
                return EmptyTree.getInstance();
            } else if (length == 1) {
                final Object key = items.get(start);
                return new BlackNode(key, valueOf(key), null, null);
            }
            final int len = length / 2;
            final int idx = start + len;
            final Node left = buildSubtree(start, len);
            final Node right = buildSubtree(idx + 1, len);
            final Object key = items.get(idx);
            return new BlackNode(key, valueOf(key), left, right);
        }

        /**
         Build PersistentTreeMap from a key list
         @param keys key list, sorted in place with comparator
         @param values Map to fill in values from
         @param keyFunc key extractor
         @param comparator comparator to sort keys and compare them
         @return PersistentTreeMap
         */
        public static PersistentTreeMap build(final List keys, final Map values, final KeyOrder.KeyType keyFunc, final Comparator comparator) {
            TreeBuilder builder = new TreeBuilder(keys, values, keyFunc);
            // Sorting mutates the caller's list, and the spine and subtree positions below rely on
            // ascending order.
            Collections.sort(keys, comparator);
            int first = 0;
            final LevelIterable iterable = new LevelIterable(keys.size());
            int remain = keys.size();
            // Runs are consumed from the highest keys downward, and remain marks the end of the
            // keys not yet placed. For 6 keys, count + 1 = 7 gives two runs of lengths 2 and 1,
            // both doubled. The result is black 4 (right 5), red 2 (right 3), black 1, red 0, each
            // linked as the left child of the previous node.
            for (final Run run : iterable) {
                first = remain - run.length;
                if (run.single) {
                    builder.appendNode(Node.Color.BLACK, run.length, first);
                } else {
                    builder.appendNode(Node.Color.BLACK, run.length, first);
                    remain = first;
                    first = remain - run.length;
                    builder.appendNode(Node.Color.RED, run.length, first);
                }
                remain = first;
            }
            // When there are no keys, no spine node was appended, so the empty tree is used
            // instead.
            return new PersistentTreeMap((builder.root != null) ? builder.root : EmptyTree.getInstance(), comparator);
        }

        private void appendNode(final Node.Color color, final int length, final int first) {
            // The node takes the lowest key of its block, and the remaining length - 1 keys,
            // always 2^k - 1 of them, form its perfect right subtree.
            final Node right = buildSubtree(first + 1, length - 1);
            final Object key = items.get(first);
            final RedBlackNode node = (color == Node.Color.RED) ? new RedNode(key, valueOf(key), null, right) : new BlackNode(key, valueOf(key), null, right);
            if (root == null) {
                root = node;
                last = node;
            } else {
                // setLeft is the only mutation of a node, and here it happens before the tree
                // becomes reachable from a map.
                last.setLeft(node);
                last = node;
            }
        }

        private Object valueOf(final Object key) {
            // keyFunc turns the list element into the key under which the map holds its value.
            return values.get(keyFunc.toKey(key));
        }

        /**
         Splits count + 1 into runs whose lengths are powers of two, largest first.
         */
        static class LevelIterable implements Iterable<Run> {
            private final int levelCount;
            private long bits;
            public LevelIterable(final int count) {
                // levelCount is floor(log2(count + 1)), and bits is count + 1 with its top bit
                // cleared. Each lower bit that is set makes a run a double, so 6 keys give 7 =
                // 111b, levelCount 2 and bits 11b.
                final int size = count + 1;
                levelCount = (int) Math.floor(Math.log(size) / Math.log(2.0));
                bits = ((long) Math.pow(2, levelCount) - 1) & size;
            }

            @Override
            public Iterator<Run> iterator() {
                return new Iterator<Run>() {
                    private int level = levelCount - 1;

                    @Override
                    public Run next() {
                        final long bit = bits & (1 << level);
                        final Run run = new Run();
                        run.single = bit == 0L;
                        run.length = (int) Math.pow(2, level);
                        level--;
                        return run;
                    }

                    @Override
                    public boolean hasNext() {
                        return level >= 0;
                    }

                    @Override
                    public void remove() {
                    }
                };
            }
        }

        static class Run {
            public boolean single;
            public int length;
        }
    }

    @Override
    public SortedMapBase put(Object key, Object value) {
        // Recolouring the new root black keeps the root-is-black rule after insertion.
        Node node = root.insert(key, value, comparator).copy(null,null,Node.Color.BLACK,null,null);
        return new PersistentTreeMap(node,comparator);
    }

    @Override
    public Iterator iteratorFrom(Object key) {
        return new NodeIterator(root,key,comparator,false);
    }

    @Override
    public SortedMapBase remove(Object key) {
        // Returning the same map when the key is absent avoids rebuilding the path.
        if(!containsKey(key))
            return this;
        Node node = root.remove(key,comparator).copy(null,null,Node.Color.BLACK,null,null);
        return new PersistentTreeMap(node,comparator);
    }

    @Override
    public boolean containsKey(Object key) {
        return findNode(key) != null;
    }

    @Override
    public Object get(Object key) {
        final Node found = findNode(key);
        return (found != null) ? found.getValue() : null;
    }

    @Override
    public boolean isEmpty() {
        return root.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return new NodeIterator(root,null,comparator,false);
    }

    @Override
    public Comparator getComparator() {
        return comparator;
    }

    @Override
    public Object lastKey() {
        return root.max().getKey();
    }

    @Override
    public int size() {
        return root.size();
    }

    @Override
    public Object firstKey() {
        return root.min().getKey();
    }

    private PersistentTreeMap(Node root, Comparator comparator){
        this.root = root;
        this.comparator = comparator;
    }
}

package app.rbtree;

import java.util.Comparator;
import java.util.Iterator;

/** An immutable sorted map, iterable as its Map.Entry in key order. */
public abstract class SortedMapBase implements Iterable {

    public abstract SortedMapBase put(Object key, Object value);

    public abstract SortedMapBase remove(Object key);

    public abstract boolean containsKey(Object key);

    public abstract Object get(Object key);

    public abstract boolean isEmpty();

    public abstract int size();

    public abstract Object firstKey();

    public abstract Object lastKey();

    public abstract Comparator getComparator();

    /** The entries from the first key not below the given one. */
    public abstract Iterator iteratorFrom(Object key);
}

package app.rbtree;

public abstract class KeyOrder {

    /** Translates a key list element into the key of its value. */
    public interface KeyType {
        Object toKey(Object element);
    }

    /** The element is its own key. */
    public static KeyType natural() {
        return element -> element;
    }
}

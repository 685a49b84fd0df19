package app.arrays;

public abstract class ArrayHelpers {

    /** The only element, or null unless the array has exactly one. */
    public static <T> T singleElement(T[] array) {
        return array.length == 1 ? array[0] : null;
    }
}

package app.checks;

public abstract class Checks {

    /** Throws NullPointerException naming the argument when it is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Argument " + name + " must not be null");
        }
    }

    /** Throws NullPointerException naming the expression when its value is null. */
    public static void notNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

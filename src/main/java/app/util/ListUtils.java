package app.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils {

    /** Consecutive sublists of at most size elements. */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            parts.add(list.subList(start, Math.min(start + size, list.size())));
        }
        return parts;
    }
}

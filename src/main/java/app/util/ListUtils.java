package app.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils {

    /** Consecutive sublists of at most size elements. */
    public static List partition(List list, int size) {
        List parts = new ArrayList();
        for (int start = 0; start < list.size(); start += size) {
            parts.add(list.subList(start, Math.min(start + size, list.size())));
        }
        return parts;
    }
}

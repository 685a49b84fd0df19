package app.rbtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class PersistentTreeMapTest {
    private static final Comparator ORDER = Comparator.naturalOrder();

    private static List<Map.Entry> entries(Iterator iterator) {
        List<Map.Entry> entries = new ArrayList<>();
        iterator.forEachRemaining(entry -> entries.add((Map.Entry) entry));
        return entries;
    }

    private static void assertSameAs(TreeMap<Integer, String> expected, SortedMapBase map) {
        assertEquals(expected.size(), map.size());
        assertEquals(expected.isEmpty(), map.isEmpty());
        assertEquals(new ArrayList<>(expected.entrySet()), entries(map.iterator()));
        if (!expected.isEmpty()) {
            assertEquals(expected.firstKey(), map.firstKey());
            assertEquals(expected.lastKey(), map.lastKey());
        }
    }

    @Test
    public void buildsFromAMapOrASortedListOfEverySize() {
        for (int size = 0; size <= 300; size++) {
            TreeMap<Integer, String> expected = new TreeMap<>();
            Map<String, String> byName = new HashMap<>();
            List<Integer> keys = new ArrayList<>();
            for (int i = size - 1; i >= 0; i--) {
                expected.put(i * 2, "v" + i * 2);
                byName.put("k" + i * 2, "v" + i * 2);
                keys.add(i * 2);
            }
            assertSameAs(expected, PersistentTreeMap.fromMap(expected, ORDER));
            PersistentTreeMap fromList = PersistentTreeMap.fromSortedList(keys, byName, key -> "k" + key, ORDER);
            assertSameAs(expected, fromList);
            assertEquals(size > 0, fromList.containsKey(0));
            assertFalse(fromList.containsKey(1));
            assertNull(fromList.get(2 * size));
            assertSameAs(expected, fromList.put(1, "odd").remove(1));
        }
    }

    @Test
    public void putAndRemoveLeaveTheOldMapAsItWas() {
        SortedMapBase empty = PersistentTreeMap.fromMap(new HashMap(), ORDER);
        SortedMapBase one = empty.put(5, "five");
        SortedMapBase replaced = one.put(5, "FIVE");
        SortedMapBase two = replaced.put(3, "three");
        assertTrue(empty.isEmpty());
        assertEquals("five", one.get(5));
        assertEquals("FIVE", replaced.get(5));
        assertEquals(1, replaced.size());
        assertSame(two, two.remove(4));
        SortedMapBase removed = two.remove(5);
        assertEquals(2, two.size());
        assertFalse(removed.containsKey(5));
        assertEquals("three", removed.get(3));
        assertTrue(removed.remove(3).isEmpty());
    }

    @Test
    public void iteratesFromAKey() {
        TreeMap<Integer, String> expected = new TreeMap<>();
        for (int i = 0; i < 50; i += 5) {
            expected.put(i, "v" + i);
        }
        SortedMapBase map = PersistentTreeMap.fromMap(expected, ORDER);
        assertEquals(new ArrayList<>(expected.tailMap(20).entrySet()), entries(map.iteratorFrom(20)));
        assertEquals(new ArrayList<>(expected.tailMap(21).entrySet()), entries(map.iteratorFrom(21)));
        assertFalse(map.iteratorFrom(46).hasNext());
    }

    @Test
    public void agreesWithTreeMapAfterRandomChanges() {
        Random random = new Random(7);
        TreeMap<Integer, String> expected = new TreeMap<>();
        SortedMapBase map = PersistentTreeMap.fromMap(expected, ORDER);
        for (int step = 0; step < 20000; step++) {
            int key = random.nextInt(300);
            if (random.nextInt(3) == 0) {
                expected.remove(key);
                map = map.remove(key);
            } else {
                expected.put(key, "v" + step);
                map = map.put(key, "v" + step);
            }
            if (step % 500 == 0) {
                assertSameAs(expected, map);
            }
        }
        assertSameAs(expected, map);
        for (int key = 0; key < 300; key++) {
            assertEquals(expected.get(key), map.get(key));
        }
    }
}

/*
 * Checks BoundedExecutor's permit counting, the messages built by Preconditions and
 * ListUtils.partition's chunking. The BoundedExecutor tests pass a delegate that only collects
 * tasks into a list, so the test decides when each handed-on task runs and can see which tasks ran
 * inline.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class UtilTest {

    @Test
    public void boundedExecutorHandsOnAtMostItsPermits() {
        List<Runnable> queued = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        // Two permits, and a delegate that stores each task without running it.
        BoundedExecutor executor = new BoundedExecutor(2, queued::add);
        for (String task : Arrays.asList("a", "b", "c")) {
            executor.execute(() -> ran.add(task));
        }
        // Tasks a and b take both permits and are handed on. Task c finds none, and it runs at
        // once inside execute, so ran holds only "c".
        assertEquals(2, queued.size());
        assertEquals(Collections.singletonList("c"), ran);

        // Running a releases its permit when it ends. Task d then takes that permit and is handed
        // on, leaving b and d queued, with ran now holding c then a.
        queued.remove(0).run();
        executor.execute(() -> ran.add("d"));
        assertEquals(Arrays.asList("c", "a"), ran);
        assertEquals(2, queued.size());
    }

    @Test
    public void rejectedAndFailingTasksFreeTheirPermit() {
        List<Runnable> queued = new ArrayList<>();
        List<String> ran = new ArrayList<>();
        boolean[] reject = {true};
        // The one-element array lets the delegate's lambda see the flag flipped later. While the
        // flag is set, the delegate rejects every task.
        BoundedExecutor executor = new BoundedExecutor(1, task -> {
            if (reject[0]) throw new RejectedExecutionException();
            queued.add(task);
        });
        // A rejected task still runs at the caller, and its permit is freed. Otherwise the failing
        // task below would also run inline and throw out of execute.
        executor.execute(() -> ran.add("rejected"));
        assertEquals(Collections.singletonList("rejected"), ran);
        reject[0] = false;
        executor.execute(() -> { throw new IllegalStateException(); });
        // The handed-on task throws when run, yet its permit is still released. The next task is
        // queued rather than run inline, so queued.size() is 1.
        assertThrows(IllegalStateException.class, queued.remove(0)::run);
        executor.execute(() -> ran.add("queued"));
        assertEquals(1, queued.size());
    }

    @Test
    public void preconditionsThrowWithTheirMessages() {
        // A true condition returns quietly and never formats the unused arguments.
        Preconditions.checkArgument(true, "unused %s", "x");
        // Placeholders are filled like String.format: "size %d < %d" with 3 and 4 becomes "size 3
        // < 4".
        assertEquals("size 3 < 4", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgument(false, "size %d < %d", 3, 4)).getMessage());
        Object value = new Object();
        assertSame(value, Preconditions.checkNotNull(value));
        assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null));
        // A null message still yields an exception, whose text reads "null".
        assertEquals("null", assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNullWithMessage(null, null)).getMessage());
        assertEquals("1,000 items", assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNullWithFormat(null, "%,d items", 1000)).getMessage());
    }

    @Test
    public void partitionGivesConsecutiveSublists() {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            numbers.add(i);
        }
        // 25 elements in chunks of 10 give sizes 10, 10 and 5. The last part is elements 20 to 24.
        List<List<Integer>> parts = ListUtils.partition(numbers, 10);
        assertEquals(Arrays.asList(10, 10, 5), Arrays.asList(parts.get(0).size(), parts.get(1).size(), parts.get(2).size()));
        assertEquals(numbers.subList(20, 25), parts.get(2));
        // An empty list yields no parts at all.
        assertEquals(Collections.emptyList(), ListUtils.partition(Collections.emptyList(), 10));
    }
}

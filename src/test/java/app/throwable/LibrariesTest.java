/*
 * Checks three small library pieces on their own. ThrowableSuppressor.addSuppressed attaches
 * exceptions and rejects null arguments, and its createStrategy returns a ThreadLocalRandom.
 * RandomBase's shared ThreadLocalRandom gives in-range values from one Random per thread. Protobuf
 * NullValue reports its numbers.
 */
package app.throwable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.NullValue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import app.random.RandomBase;
import app.random.ThreadLocalRandom;

public class LibrariesTest {

    @Test
    public void addSuppressedRecordsTheExceptionAndNamesANullArgument() {
        ThrowableSuppressor suppressor = new ThrowableSuppressor();
        Exception cause = new Exception("cause");
        Exception other = new IllegalStateException("other");
        suppressor.addSuppressed(cause, other);
        assertArrayEquals(new Throwable[]{other}, cause.getSuppressed());

        // A null argument in either position raises NullPointerException, and its message names
        // the parameter that was null: "cause" first, then "exception".
        assertTrue(assertThrows(NullPointerException.class, () -> suppressor.addSuppressed(null, other)).getMessage().contains("cause"));
        assertTrue(assertThrows(NullPointerException.class, () -> suppressor.addSuppressed(cause, null)).getMessage().contains("exception"));
        assertTrue(suppressor.createStrategy() instanceof ThreadLocalRandom);
    }

    @Test
    public void randomGivesValuesInRangeFromOneRandomPerThread() throws InterruptedException {
        Set<Integer> seen = new HashSet<>();
        // With 1000 draws over 10 values, the chance that one value never appears is 10 ×
        // 0.9^1000, which is vanishingly small, so the check that all ten are seen is stable.
        for (int i = 0; i < 1000; i++) {
            int value = RandomBase.Companion.nextInt(10);
            assertTrue(value >= 0 && value < 10);
            seen.add(value);
        }
        assertEquals(10, seen.size());
        assertTrue(RandomBase.getImplementation() instanceof ThreadLocalRandom);

        ThreadLocalRandom random = (ThreadLocalRandom) RandomBase.getImplementation();
        // Two calls on the same thread must return the same Random. A second thread must get its
        // own instance, which the AtomicReference carries back.
        assertSame(random.currentRandom(), random.currentRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(random.currentRandom()));
        thread.start();
        // join makes sure the other thread has stored its Random before the comparison reads it.
        thread.join();
        assertNotSame(random.currentRandom(), other.get());
    }

    @Test
    public void nullValueHasNumberZero() {
        assertEquals(0, NullValue.NULL_VALUE.getNumber());
        // UNRECOGNIZED has no wire number, so protobuf's getNumber throws instead of returning
        // one.
        assertThrows(IllegalArgumentException.class, NullValue.UNRECOGNIZED::getNumber);
    }
}

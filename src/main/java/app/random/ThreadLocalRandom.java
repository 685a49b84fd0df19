/*
 * Hands out a Random kept in a per-instance ImplStorage, passing it through Checks.notNullValue
 * under the label implStorage.get() before returning it.
 */
package app.random;

import java.util.Random;

import app.checks.Checks;

public final class ThreadLocalRandom extends PlatformRandom {
    private final ImplStorage storage = new ImplStorage();

    // the Random instance of the current thread
    @Override
    public Random currentRandom() {
        Random random = this.storage.get();
        Checks.notNullValue(random, "implStorage.get()");
        return random;
    }
}

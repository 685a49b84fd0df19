package app.random;

import java.util.Random;

import app.checks.Checks;

public final class ThreadLocalRandom extends PlatformRandom {
    private final ImplStorage storage = new ImplStorage();

    // the Random instance of the current thread
    @Override
    public Random currentRandom() {
        Object obj = this.storage.get();
        Checks.notNullValue(obj, "implStorage.get()");
        // A stored value that is not a Random throws ClassCastException.
        return (Random) obj;
    }
}

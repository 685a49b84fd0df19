package app.random;

import java.util.Random;

/** One Random per thread. */
final class ImplStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}

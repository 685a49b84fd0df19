/*
 * Holds one random source built at class load by ThrowableSuppressor.createStrategy and exposes it
 * through the Companion instance, whose two nextInt methods forward each call to that shared
 * source.
 */
package app.random;

import java.io.Serializable;

import app.throwable.ThrowableSuppressor;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomBase {
    public static final Default Companion = new Default(null);
    private static final RandomBase implementation = new ThrowableSuppressor().createStrategy();

    public abstract int nextInt();

    public abstract int nextInt(int bound);

    // delegates every call to the platform implementation
    public static final class Default extends RandomBase implements Serializable {
        private Default() {
        }

        /**
         * The marker argument is ignored; this public constructor only calls the private one, and
         * Companion is created through it with null.
         */
        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextInt() {
            return RandomBase.getImplementation().nextInt();
        }

        @Override
        public int nextInt(int bound) {
            return RandomBase.getImplementation().nextInt(bound);
        }
    }

    public static final RandomBase getImplementation() {
        return implementation;
    }
}

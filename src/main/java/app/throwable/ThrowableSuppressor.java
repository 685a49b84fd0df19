/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The nested holder class looks that method up once, on first use, by scanning
 * Throwable's public methods. If no match is found, the call quietly does nothing. Any failure,
 * including a failed null check, is rethrown unchanged through an unchecked generic cast.
 * createStrategy simply returns a new app.random.ThreadLocalRandom.
 */
package app.throwable;

import java.lang.reflect.Method;

import app.arrays.ArrayHelpers;
import app.checks.Checks;
import app.random.RandomBase;
import app.random.ThreadLocalRandom;

public class ThrowableSuppressor {

   public void addSuppressed(final Throwable cause, final Throwable exception) {
      try {
         Checks.checkNotNull(cause, "cause"); //Contract!
         Checks.checkNotNull(exception, "exception"); //Contract!

         // The first read of this field triggers SuppressMethods' static initializer, so the
         // method scan runs once per class loader.
         final Method addSuppressed = SuppressMethods.addSuppressedMethod;

         if (addSuppressed != null) {
            addSuppressed.invoke(cause, exception);
         }
      } catch (final Throwable error) {
         throw rethrow(error);
      }
   }

   public RandomBase createStrategy() {
      return new ThreadLocalRandom();
   }

   private static final class SuppressMethods {

      public static final SuppressMethods INSTANCE = new SuppressMethods();

      public static final Method addSuppressedMethod;
      public static final Method getSuppressedMethod;

      static {
         final Method[] throwableMethods = Throwable.class.getMethods();
         Checks.notNullValue(throwableMethods, "throwableMethods");

         // Looks up Throwable.addSuppressed(Throwable) and Throwable.getSuppressed() reflectively.
         Method foundAddSuppressed = null;
         for (final Method method : throwableMethods) {
            if (Checks.areEqual(method.getName(), "addSuppressed")) {
               final Class<?>[] args = method.getParameterTypes();
               Checks.notNullValue(args, "it.parameterTypes");
               // Only an addSuppressed overload taking exactly one Throwable parameter is
               // accepted.
               if (Checks.areEqual(ArrayHelpers.singleElement(args), Throwable.class)) {
                  foundAddSuppressed = method;
                  break;
               }
            }
         }
         addSuppressedMethod = foundAddSuppressed;

         Method foundGetSuppressed = null;
         for (final Method method : throwableMethods) {
            if (Checks.areEqual(method.getName(), "getSuppressed")) {
               foundGetSuppressed = method;
               break;
            }
         }
         getSuppressedMethod = foundGetSuppressed;
      }
   }

   /**
    * The cast to T is erased, so the original throwable propagates as-is, checked or not. The
    * RuntimeException return type lets callers write throw rethrow(error).
    */
   private static <T extends Throwable> RuntimeException rethrow(final Throwable error) throws T {
      throw (T) error;
   }

}

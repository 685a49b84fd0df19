package app.util;

import java.util.Locale;

/**
 * {@link Preconditions} is a simple precondition helper that
 * does not depend on any Guava library instruction.
 */
@SuppressWarnings("WeakerAccess")
public abstract class Preconditions {

   /**
    * Checks an argument condition and throws an
    * exception if the argument does not meet the function precondition.
    *
    * @param expression the condition that must be true.
    * @param errorMessageTemplate contains the template to
    *                             use to format the exception.
    * @param errorMessageArgs for the template placeholders.
    * @throws IllegalArgumentException if expression is not met.
    */
   public static void checkArgument(final boolean expression,
                                    final String errorMessageTemplate,
                                    final Object... errorMessageArgs) {
      // The message is built only when the check fails. This call uses the default locale, unlike
      // checkNotNullWithFormat.
      if (!expression) {
         throw new IllegalArgumentException(
             String.format(errorMessageTemplate, errorMessageArgs));
      }
   }

   /**
    * Performs a nullity check and returns
    * back the value for convenience evaluation.
    *
    * @param reference is a nullity check point.
    * @return the reference object
    * @throws NullPointerException if the reference is nil.
    */
   public static Object checkNotNull(final Object reference) {
      // The same reference is returned so the check can wrap an assignment. The return type is
      // Object, so callers must cast.
      if (reference != null) {
         return reference;
      } else {
         throw new NullPointerException();
      }
   }

   /**
    * Performs a null check and returns back
    * the value for convenience evaluation.
    * Throws with the given error message
    * in case the reference is nil.
    *
    * @param reference     is a nullity check point.
    * @param errorMessage contains the message
    *                      to be used on exception.
    *
    * @return the reference object.
    *
    * @throws NullPointerException if the reference is nil.
    */
   public static Object checkNotNullWithMessage(final Object reference,
                                                final Object errorMessage) {
      if (reference != null) {
         return reference;
      } else {
         // String.valueOf turns a null message into the text "null" instead of failing while
         // building the exception.
         throw new NullPointerException(String.valueOf(errorMessage));
      }
   }

   /**
    * Performs a nullity check and returns
    * back the value for convenience evaluation.
    * Throws with a formatted error message
    * in case the reference is nil.
    *
    * @param reference     is a nullity check point.
    * @param errorMessage contains the message
    *                      to be used on exception.
    * @param errorArgs contains the placeholder
    *                  arguments of the error message.
    *
    * @return the reference object .
    *
    * @throws NullPointerException if the reference is nil.
    */
   public static Object checkNotNullWithFormat(final Object reference,
                                               final String errorMessage,
                                               final Object... errorArgs) {
      if (reference != null) {
         return reference;
      } else {
         // Locale.US keeps number formatting in the message the same whatever the device locale
         // is.
         final String formattedErrorMessage =
             String.format(Locale.US, errorMessage, errorArgs);
         throw new NullPointerException(formattedErrorMessage);
      }
   }


}

/*
 * Turns a count of seconds into minutes and seconds, each at least two digits, for example 125
 * gives 02:05.
 */
package app.freestyle2;

public abstract class TimeFormatter {
    private static String padTwoDigits(long value) {
        String str = "" + value;
        // Only single-character values gain a zero, so 100 minutes stays 100.
        if (str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;
        return padTwoDigits(minutes) + ":" + padTwoDigits(remainingSeconds);
    }
}

/*
 * Returns milliseconds since the epoch from the system clock, a count that doesn't depend on the
 * time zone.
 */
package lib.util;

public class DateUtil {

    public static long getCurrentUtcMS() {
        return System.currentTimeMillis();
    }
}

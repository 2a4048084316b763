package lib.util;

public class DateUtil {

    /** Milliseconds since the epoch, which is UTC whatever the zone. */
    public static long getCurrentUtcMS() {
        return System.currentTimeMillis();
    }
}

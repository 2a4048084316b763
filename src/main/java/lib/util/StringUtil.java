/*
 * True for null or zero-length text; text made only of whitespace counts as not empty.
 */
package lib.util;

public class StringUtil {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }
}

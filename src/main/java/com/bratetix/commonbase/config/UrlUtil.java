/*
 * Joins two parts with exactly one slash: "a/" and "/b" give "a/b".
 */
package com.bratetix.commonbase.config;

public class UrlUtil {

    public static String join(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}

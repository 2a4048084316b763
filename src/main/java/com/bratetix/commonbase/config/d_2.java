package com.bratetix.commonbase.config;

public class d_2 {

    public static String a(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }
}

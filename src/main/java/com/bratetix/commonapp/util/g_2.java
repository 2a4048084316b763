package com.bratetix.commonapp.util;

/** The game calls' Authorization. */
public class g_2 {

    private static final String KEY = "bTx7gameAuth#k2v";

    public static String a(String text) {
        return i_2.a(text, KEY);
    }
}

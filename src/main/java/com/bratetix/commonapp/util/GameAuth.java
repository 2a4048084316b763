/*
 * Encrypts text with HttpUtil.encrypt under this class's own fixed key.
 */
package com.bratetix.commonapp.util;

public class GameAuth {

    private static final String KEY = "bTx7gameAuth#k2v";

    public static String encrypt(String text) {
        return HttpUtil.encrypt(text, KEY);
    }
}

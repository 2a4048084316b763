package com.bratetix.commonapp.util;

public class GameAuth {

    private static final String KEY = "bTx7gameAuth#k2v";

    public static String a(String text) {
        return HttpUtil.a(text, KEY);
    }
}

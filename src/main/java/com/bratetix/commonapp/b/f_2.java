package com.bratetix.commonapp.b;

public class f_2 {

    /** The base address of the app's web pages. */
    public static final String e = "https://h5.app.example/";
}

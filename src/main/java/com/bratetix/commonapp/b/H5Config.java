package com.bratetix.commonapp.b;

public class H5Config {

    public static final String e = "https://h5.app.example/";
}

package com.bratetix.commonapp.b;

public class f_2 {

    public static final String e = "https://h5.app.example/";
}

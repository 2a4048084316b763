/*
 * Holds the base address shared by the app's web pages.
 */
package com.bratetix.commonapp.b;

public class H5Config {

    public static final String WEB_BASE = "https://h5.app.example/";
}

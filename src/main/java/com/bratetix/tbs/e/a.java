package com.bratetix.tbs.e;

/**
 * Hears what the web view's page does.
 */
public abstract class a {

    /** The page's title. */
    public void c(String title) {
    }

    /** A page finished loading. */
    public void b() {
    }

    /** The token to load pages with, or null. */
    public abstract String a();
}

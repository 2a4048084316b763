package com.bratetix.tbs.d;

/**
 * Checks each link before the web view loads it.
 */
public interface b {

    /** true when the app takes url itself, and the web view doesn't load it. */
    boolean a(String url);
}

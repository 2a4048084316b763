package com.bratetix.tbs.d;

/** The link check: a(url) is true when the app takes url and the web view doesn't load it. */
public interface b {

    boolean a(String url);
}

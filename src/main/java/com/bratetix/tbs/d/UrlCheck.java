package com.bratetix.tbs.d;

/** a(url): true when the app takes url and the web view doesn't load it. */
public interface UrlCheck {

    boolean a(String url);
}

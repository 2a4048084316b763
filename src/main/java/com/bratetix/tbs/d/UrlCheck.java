package com.bratetix.tbs.d;

/** handle(url): true when the app takes url and the web view doesn't load it. */
public interface UrlCheck {

    boolean handle(String url);
}

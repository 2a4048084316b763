package com.bratetix.tbs.e;

/** The page listener: c(title) the page's title, b() a page finished, a() the token or null. */
public abstract class WebListener {

    public void c(String title) {
    }

    public void b() {
    }

    public abstract String a();
}

/*
 * Page callbacks for WebView: the title and finish callbacks are optional, and getToken is
 * required because loadPage adds the token to URLs.
 */
package com.bratetix.tbs.e;

public abstract class WebListener {

    public void onTitle(String title) {
    }

    public void onPageFinished() {
    }

    public abstract String getToken();
}

/*
 * Gives screens empty hooks that JsBridge calls for page requests: a raw app call, opening a
 * screen, closing the page and two forms of share data. Subclasses override only the ones they
 * need.
 */
package com.bratetix.commonapp.application.activity;

import android.content.Intent;

public abstract class BaseTitleActivity extends BaseTransActivity {

    public void onWebCallApp(String data) {
    }

    public void onGoToActivity(int mode, Intent intent) {
    }

    public void onWebCloseClick() {
    }

    public void onGetShareUrlFromWeb(String shareUrl) {
    }

    public void onGetShareUrlFromWeb(String shareUrl, String title, String des) {
    }
}

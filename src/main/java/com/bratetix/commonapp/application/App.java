/*
 * Holds the running application in a static field, set in onCreate, so code without a Context can
 * reach it; getInstance returns null before that.
 */
package com.bratetix.commonapp.application;

import android.app.Application;

public class App extends Application {

    private static App sApp;

    public static App getInstance() {
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }
}

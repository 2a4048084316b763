/*
 * Splits activity creation into hooks that onCreate always runs in one order: read the intent, set
 * the layout, find views, init them, set listeners, then afterOnCreate. Subclasses must supply the
 * layout, the view lookup and afterOnCreate; the other hooks do nothing unless overridden.
 * onResume forwards to onResumed, and the class acts as a click listener whose onClick does
 * nothing by default.
 */
package com.bratetix.commonapp.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class BaseTransActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so values read from the intent are ready for every later
        // hook.
        onGetIntent(getIntent());
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumed();
    }

    protected void onGetIntent(Intent intent) {
    }

    protected abstract void onSetContentView(Bundle savedInstanceState);

    protected abstract void onFindView(Bundle savedInstanceState);

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected abstract void afterOnCreate(Bundle savedInstanceState);

    protected void onResumed() {
    }

    @Override
    public void onClick(View v) {
    }

    public void runAbsHandler(Runnable runnable) {
        runOnUiThread(runnable);
    }
}

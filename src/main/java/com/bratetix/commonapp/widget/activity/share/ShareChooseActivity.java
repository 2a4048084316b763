/*
 * Opens the system share chooser for the title, description and URL passed in its intent, and
 * finishes when the chooser returns. If the intent's SHARECALLBACK is 1, it first posts a
 * ShareGetGameLife event.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

public class ShareChooseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String des = intent.getStringExtra("SHAREDES");
        String url = intent.getStringExtra("SHAREURL");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("SHARETITLE"))
                .putExtra(Intent.EXTRA_TEXT, des == null ? url : url == null ? des : des + "\n" + url);
        startActivityForResult(Intent.createChooser(send, null), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked for every result, a cancelled chooser included.
        if (getIntent().getIntExtra("SHARECALLBACK", 0) == 1) {
            EventBus.getDefault().post(new ShareGetGameLife());
        }
        finish();
    }
}

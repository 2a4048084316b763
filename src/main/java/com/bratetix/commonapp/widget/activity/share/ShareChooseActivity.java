package com.bratetix.commonapp.widget.activity.share;

import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.application.activity.BaseTransActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The share chooser: hands SHARETITLE, SHAREDES and SHAREURL to the system share sheet; when it
 * comes back and SHARECALLBACK is 1, posts ShareGetGameLife.
 */
public class ShareChooseActivity extends BaseTransActivity {

    private static final int SHARE = 1;

    private String mTitle;
    private String mDes;
    private String mUrl;
    private int mCallback;

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mTitle = intent.getStringExtra("SHARETITLE");
        mDes = intent.getStringExtra("SHAREDES");
        mUrl = intent.getStringExtra("SHAREURL");
        mCallback = intent.getIntExtra("SHARECALLBACK", 0);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, mDes == null ? mUrl : mUrl == null ? mDes : mDes + "\n" + mUrl);
        startActivityForResult(Intent.createChooser(send, mTitle), SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE) {
            if (mCallback == 1) {
                EventBus.getDefault().post(new ShareGetGameLife());
            }
            finish();
        }
    }
}

/*
 * Shows one image as a closable tip screen. The image address comes from the PICPATH extra and is
 * loaded into iv_tip once the screen is built. The screen closes itself when no address was passed
 * or the close button is tapped.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

public class HomeImgTipActivity extends BaseTransActivity {

    private ImageView iv_close;
    private ImageView iv_tip;

    private String mUrl;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // This relies on onGetIntent having stored mUrl already. A missing or empty PICPATH leaves
        // nothing to show, so the screen finishes before any image load is attempted.
        if (StringUtil.isEmptyOrNull(mUrl)) {
            finish();
            return;
        }
        ImageLoader.load(this, iv_tip, mUrl);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }


    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iv_close = findViewById(R.id.iv_close);
        iv_tip = findViewById(R.id.iv_tip);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mUrl = intent.getStringExtra("PICPATH");
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hometipimg);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Only the close button gets a listener, so onClick handles just that id.
        iv_close.setOnClickListener(this);
    }
}

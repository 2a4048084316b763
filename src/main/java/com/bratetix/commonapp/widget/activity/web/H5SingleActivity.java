/*
 * Hosts a single web page under a title bar that has a back button. The URL and an optional title
 * arrive as the URL and TITLE extras. afterOnCreate finishes at once when there is no URL.
 * Otherwise init attaches a JsBridge named liveapp, a link checker and a page listener to the
 * WebView, then loads the page. The listener copies page titles into tv_title, asks the page for
 * share data when loading ends, and supplies a time-based token. The page is reloaded on every
 * resume and the WebView is released on destroy.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.js.JsBridge;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.util.HttpUtil;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.d.UrlCheck;
import com.bratetix.tbs.e.WebListener;

import java.util.HashMap;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class H5SingleActivity extends BaseTitleActivity {

    private WebView webView;
    private ImageView iv_back;
    private TextView tv_title;

    private JsBridge jsNativeInterface;
    private UrlCheck mUrlCheckHeper;

    /**
     * The caller's intent is reused so its URL and TITLE extras reach onGetIntent; only its target
     * class is changed. With a null intent a bare one is started, which carries no URL and so
     * finishes immediately in afterOnCreate.
     */
    public static void startFrom(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, H5SingleActivity.class);
        } else {
            intent.setClass(context, H5SingleActivity.class);
        }
        context.startActivity(intent);
    }

    private String mUrl;
    private String mTitle;
    private WebListener mWebListener;


    private void init() {
        jsNativeInterface = new JsBridge(this);
        HashMap<Integer, Integer> callbackEventMap = new HashMap<>();
        callbackEventMap.put(0, 3);
        webView.addJavascriptInterface(jsNativeInterface, "liveapp", callbackEventMap);
        webView.setActivity(this);
        // The checker and listener are set before loadPage so the first page load already goes
        // through them.
        webView.setUrlCheckHeper(newUrlCheckHeper());
        webView.setListener(newWebListener());
        webView.loadPage(mUrl);
    }


    /**
     * Creates one LinkCheck per activity on first use and caches it in mUrlCheckHeper. The
     * override only defers to the parent, so link handling is LinkCheck's own.
     */
    private UrlCheck newUrlCheckHeper() {
        if (mUrlCheckHeper == null) {
            mUrlCheckHeper = new com.bratetix.commonapp.module.js.LinkCheck(this, this) {
                @Override
                public boolean handle(String url) {
                    return super.handle(url);
                }
            };
        }
        return mUrlCheckHeper;
    }

    /**
     * Cached like the link checker, so repeated init calls reuse one listener instead of stacking
     * new ones.
     */
    private WebListener newWebListener() {
        if (mWebListener == null) {
            mWebListener = new WebListener() {
                @Override
                public void onTitle(String title) {
                    super.onTitle(title);
                    tv_title.setText(title);
                }

                @Override
                public void onPageFinished() {
                    super.onPageFinished();
                    // After each finished page load, runs fromAppGetShare() inside the page to
                    // request its share data.
                    webView.callJs("fromAppGetShare()");
                }

                @Override
                public String getToken() {
                    // The token is the current UTC millisecond count encrypted with TOKEN_KEY, so
                    // each call yields a new value tied to the moment it is requested.
                    String time = String.valueOf(DateUtil.getCurrentUtcMS());
                    return HttpUtil.encrypt(time, HttpUtil.TOKEN_KEY);
                }
            };
        }
        return mWebListener;
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // mUrl comes from onGetIntent. Without a URL there is nothing to load, so the screen
        // closes before init touches the WebView.
        if (StringUtil.isEmptyOrNull(mUrl)) {
            finish();
            return;
        }
        // The title from the intent is shown until the page reports its own title through onTitle,
        // which overwrites it.
        if (!StringUtil.isEmptyOrNull(mTitle)) {
            tv_title.setText(mTitle);
        }
        init();
    }


    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
    }

    @Override
    public void onWebCallApp(String data) {
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_single_h5);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webView);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        mUrl = intent.getStringExtra("URL");
        mTitle = intent.getStringExtra("TITLE");
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Mode 1 opens the live room with the given intent, mode 0 opens the user info screen through
     * the router, and any other mode is ignored.
     */
    @Override
    public void onGoToActivity(int mode, Intent intent) {
        if (mode == 1) {
            WatchLiveActivity.startFrom(this, intent);
        } else if (mode == 0) {
            com.bratetix.commonapp.e.s.Router.of("USERINFOACTIVITY").start(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the WebView so that requests the page started can complete.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released and destroyed before the base teardown runs.
        webView.release();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // Reloads on every resume, so the page restarts fresh after another screen closes; any
        // in-page state is lost.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onWebCloseClick() {
        // A close request coming from the page finishes the whole screen.
        super.onWebCloseClick();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}

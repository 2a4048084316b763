/*
 * Hosts a general web page under a title bar that has an optional share button and, in mode 1, a
 * help button. Intent extras set the mode, URL, title and initial share fields, and a BC_GAME
 * extra can replace the URL with a fixed game address. init exposes three script objects to the
 * page: liveapp, pickme and purchaseChannel. Share data comes in from the page through
 * onGetShareUrlFromWeb and onTitle and goes out to the share chooser. The isToShare and
 * canCallGetLife flags tie a share started by the page to the next resume and to the later
 * ShareGetGameLife event. Game pages fetch a game list and lottery results over HTTP, and the
 * responses are passed back into the page through JavaScript calls.
 */
package com.bratetix.commonapp.widget.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.b.H5Config;
import com.bratetix.commonapp.cache.channel.ChannelCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.e.s.Router;
import com.bratetix.commonapp.module.audio.AudioListMainActivity;
import com.bratetix.commonapp.module.game.GameUtil;
import com.bratetix.commonapp.module.js.JsBridge;
import com.bratetix.commonapp.util.HttpUtil;
import com.bratetix.commonapp.util.LocaleUtil;
import com.bratetix.commonapp.widget.activity.share.ShareGetGameLife;
import com.bratetix.commonbase.config.UrlUtil;
import com.bratetix.tbs.WebView;
import com.bratetix.tbs.d.UrlCheck;
import com.bratetix.tbs.e.WebListener;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.Callback;
import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.PackageUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseTitleActivity {

    private WebView webView;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_share;
    private View helpLL;

    private String mUrl;
    private String mShareUrl;
    private String mShareTitle;
    private String mShareDes;
    private String mSharePic;

    private RelativeLayout rightRL;
    /**
     * Mode 0 is the default. In mode 1, onFindView replaces the right side of the title bar with a
     * help button. onInitViews shows a preset share button only in mode 0.
     */
    private int mMode = 0;
    private JsBridge jsNativeInterface;
    private UrlCheck mUrlCheckHeper;
    private WebListener mWebListener;
    private String mTitle;
    /**
     * Fixed address that replaces the URL extra when BC_GAME equals bc_game.
     */
    private String url = "https://games.app.example/lucky/?sid=523052";
    private String Web_game = "";
    /**
     * Set when the page starts a share. needReload consumes it so that a game page is not reloaded
     * when the user returns from the share screen.
     */
    private boolean isToShare = false;
    /**
     * Set only when a page share asks for a callback. The first ShareGetGameLife event clears it,
     * so getLife() runs at most once per such share.
     */
    private boolean canCallGetLife = false;

    private boolean isGame() {
        return GameUtil.isGameUrl(mUrl);
    }

    /**
     * Game pages reload on each resume, except the first resume after a page-started share, which
     * clears isToShare and skips the reload. Other pages always get false here. Example: the page
     * starts a share, the chooser opens and the user comes back, so isToShare goes from true to
     * false and no reload happens; the next resume reloads.
     */
    private boolean needReload() {
        if (isGame()) {
            if (isToShare) {
                isToShare = false;
                return false;
            }
            return true;
        } else {
            if (webView.canGoBack()) {
            }
        }
        return false;
    }


    private void init() {
        jsNativeInterface = new JsBridge(this);
        webView.addJavascriptInterface(jsNativeInterface, "liveapp");
        webView.setActivity(this);
        webView.setUrlCheckHeper(newUrlCheckHeper());

        // The pickme object can return the user token, but PickmeInterface.get checks the current
        // page URL before doing so.
        webView.addJavascriptInterface(new PickmeInterface(), "pickme");
        webView.addJavascriptInterface(new PurchaseChannelInterface(), "purchaseChannel");

        // The listener is set before loadPage so the first load already reports its title and
        // finish.
        webView.setListener(newWebListener());
        webView.loadPage(mUrl);
    }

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

    private WebListener newWebListener() {
        if (mWebListener == null) {
            mWebListener = new WebListener() {
                @Override
                public void onTitle(String title) {
                    super.onTitle(title);
                    tv_title.setText(title);
                    // The page title fills the share title and description only while they are
                    // still empty. Values already set by the intent or by onGetShareUrlFromWeb are
                    // kept.
                    if (StringUtil.isEmptyOrNull(mShareTitle)) {
                        mShareTitle = title;
                    }
                    if (StringUtil.isEmptyOrNull(mShareDes)) {
                        mShareDes = title;
                    }
                }

                @Override
                public void onPageFinished() {
                    super.onPageFinished();
                    // Runs fromAppGetShare() in the page; the page can answer through
                    // onGetShareUrlFromWeb, which shows the share button.
                    webView.callJs("fromAppGetShare()");
                }

                @Override
                public String getToken() {
                    String time = String.valueOf(DateUtil.getCurrentUtcMS());
                    return HttpUtil.encrypt(time, HttpUtil.TOKEN_KEY);
                }
            };
        }
        return mWebListener;
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

        if (StringUtil.isEmptyOrNull(mUrl)) {
            finish();
            return;
        }
        if (!StringUtil.isEmptyOrNull(mTitle)) {
            tv_title.setText(mTitle);
        }

        init();
    }

    @Override
    public void onGetShareUrlFromWeb(String shareUrl) {//页面调用了获取分享链接的回调
        // An empty URL is ignored, so the share button stays hidden. The visibility change is
        // posted through runAbsHandler instead of being made on the calling thread.
        if (!StringUtil.isEmptyOrNull(shareUrl)) {
            mShareUrl = shareUrl;
            runAbsHandler(new Runnable() {
                @Override
                public void run() {
                    iv_share.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    @Override
    public void onGetShareUrlFromWeb(String shareUrl, String title, String des) {
        // Unlike the one-argument form, this also replaces the share title and description
        // whenever shareUrl is non-empty, even when title or des is null or empty.
        if (!StringUtil.isEmptyOrNull(shareUrl)) {
            mShareTitle = title;
            mShareDes = des;
            mShareUrl = shareUrl;
            runAbsHandler(new Runnable() {
                @Override
                public void run() {
                    iv_share.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // At startup only mode 0 shows the share button, and only when the intent supplied
        // SHAREURL.
        if (mMode == 0) {
            if (!StringUtil.isEmptyOrNull(mShareUrl)) {
                iv_share.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onWebCallApp(String data) {
        super.onWebCallApp(data);
        if (StringUtil.isEmptyOrNull(data)) {
            return;
        }
        try {
            // CallData parses the text as JSON. A JSONException from malformed data ends the
            // method with no action taken.
            CallData callData = new CallData(data);
            String action = callData.getAction();
            // When the share asks for a callback, canCallGetLife is also set, so a later
            // ShareGetGameLife event runs getLife() in the page.
            if ("share".equals(action)) {
                isToShare = true;
                Intent intent = new Intent();
                intent.putExtra("MODE", 3);
                if (callData.isCallback()) {
                    intent.putExtra("SHARECALLBACK", 1);
                    canCallGetLife = true;
                }
                Router.of("SHARECHOOSEACTIVITY").start(this, intent);
            } else if ("invite".equals(action) || "share".equals(action)) {
                isToShare = true;
                Intent intent = new Intent();
                intent.putExtra("MODE", 3);
                intent.putExtra("SHARETITLE", callData.getTitle());
                intent.putExtra("SHAREURL", callData.getUrl());
                intent.putExtra("SHAREDES", callData.getDes());
                Router.of("SHARECHOOSEACTIVITY").start(this, intent);
            } else if ("extension_code".equals(action)) {
                Intent intent = new Intent();
                intent.putExtra("tuiguanginfo", callData.getInfo());
                Router.of("TUIGUANGSHAREACTIVITY").start(this, intent);
            }
        } catch (JSONException e) {
        }

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        rightRL = findViewById(R.id.rightRL);
        webView = findViewById(R.id.webView);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_share = findViewById(R.id.iv_share);
        // In mode 1 the right slot is cleared and filled with the help button layout. In other
        // modes helpLL stays null, which onSetListener checks. This depends on mMode having been
        // read from the intent already.
        if (mMode == 1) {
            if (rightRL != null) {
                rightRL.removeAllViews();
                View rightView = LayoutInflater.from(this).inflate(R.layout.layout_price_set_helpbtn, rightRL, false);
                helpLL = rightView.findViewById(R.id.helpLL);
                rightRL.addView(rightView);
            }
        }
    }

    @Override
    protected void onGetIntent(Intent intent) {
        super.onGetIntent(intent);
        // A missing MODE extra leaves the mode at 0.
        mMode = intent.getIntExtra("MODE", 0);
        mUrl = intent.getStringExtra("URL");
        mTitle = intent.getStringExtra("TITLE");
        mShareUrl = intent.getStringExtra("SHAREURL");
        mSharePic = intent.getStringExtra("SHAREPIC");
        mShareTitle = intent.getStringExtra("SHARETITLE");
        mShareDes = intent.getStringExtra("SHAREDES");
        Web_game = intent.getStringExtra("BC_GAME");
        // A BC_GAME extra equal to bc_game overrides any URL extra with the fixed url field.
        if (!StringUtil.isEmptyOrNull(Web_game) && Web_game.equals("bc_game")) {
            mUrl = url;
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        if (helpLL != null) {
            helpLL.setOnClickListener(this);
        }
    }

    @Override
    public void onWebCloseClick() {
        super.onWebCloseClick();
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Sends the current share fields, which page callbacks may have changed since the
                // screen opened.
                Intent intent = new Intent();
                intent.putExtra("SHARETITLE", mShareTitle);
                intent.putExtra("SHAREDES", mShareDes);
                intent.putExtra("SHAREPIC", mSharePic);
                intent.putExtra("SHAREURL", mShareUrl);

                Router.of("SHARECHOOSEACTIVITY").start(this, intent);
                break;
            case R.id.helpLL:
                Intent helpintent = new Intent();
                // The help address is the string resource joined onto WEB_BASE, opened in a new
                // web screen through the router.
                String helpUrl = getResources().getString(R.string.flav_priceset_help);
                helpUrl = UrlUtil.join(H5Config.WEB_BASE, helpUrl);
                helpintent.putExtra("URL", helpUrl);
                Router.of("WEBACTIVITY").start(this, helpintent);
                break;
        }
    }

    @Override
    public void onGoToActivity(int mode, Intent intent) {
        // Only mode 0, the user info screen, is handled here; other modes do nothing.
        if (mode == 0) {
            Router.of("USERINFOACTIVITY").start(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen subscribes for its whole life so onShareGetLife can receive events; this
        // pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        webView.release();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (webView != null) {
            // A WebView with no content closes the screen. needReload is called only after the
            // page has finished loading, so isToShare is not cleared while a page is still
            // loading.
            if (webView.isEmpty()) {
                finish();
            } else if (webView.isPageFinished() && needReload()) {
                webView.reload();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareGetLife(ShareGetGameLife getGameLife) {
        if (canCallGetLife) {
            canCallGetLife = false;
            if (webView != null) {
                webView.callJs("getLife()");
            }
        }

    }

    /**
     * 页面通过 pickme 调用的原生接口
     */
    public class PickmeInterface {
        @JavascriptInterface
        public String get(String key) {
            // The token is returned only when the current page URL starts with WEB_BASE or is a
            // game URL. A null page URL or any other page gets an empty string, and so does any
            // key not listed here.
            if ("token".equals(key)) {
                String page = webView.getPageUrl();
                return page != null && (page.startsWith(H5Config.WEB_BASE) || GameUtil.isGameUrl(page))
                        ? UserCache.getInstance().getCache().token : "";
            } else if ("from".equals(key)) {//from 渠道
                return ChannelCache.getCache(App.getInstance()).channel;
            } else if ("versionName".equals(key)) {
                return PackageUtil.getVersionName(App.getInstance());
            } else if ("language".equals(key)) {
                return LocaleUtil.getLanguage(getBaseContext());
            }
            return "";
        }

        @JavascriptInterface
        public void getGameData() {
            // Both game calls start network requests, and their results come back to the page
            // later through fetchGameConfigs and fetchGameResult.
            getGameList();
        }

        @JavascriptInterface
        public void getGameResult(int gameid, int times) {
            getGameLottery(gameid, times);
        }


        @JavascriptInterface
        public void webtonative(String data) {
            Log.d("webview", "webtonative:" + data);
            if (StringUtils.isEmpty(data)) {
                return;
            }
            if (data.equals("com.bratetix.commonapp.module.audio.AudioListMainActivity")) {
                Log.d("webview", "webtonative:跳转至语音房");
                Intent intent = new Intent();
                intent.setClass(WebActivity.this, AudioListMainActivity.class);
                startActivity(intent);
            } else if (data.equals("BALANCEACTIVITY")) {
                goBalanceActivity();
            }
        }
    }

    private void goBalanceActivity() {
        Intent intent = new Intent();
        intent.putExtra("BALANCE_DEFAULT_INDEX", 0);
        Router.of("BALANCEACTIVITY").start(this, intent);
    }

    public class PurchaseChannelInterface {
        @JavascriptInterface
        public void notifyPurchaseStatus(String status) {
            switch (status) {
                case "1":
                    break;
                case "0":
                    break;
            }
        }

        @JavascriptInterface
        public void completePurchase(String status) {
            // Closes the screen whatever status the page passes.
            finish();
        }
    }

    /**
     * 获取游戏列表
     */
    private void getGameList() {
        // The modelId and appId values are fixed. The response is handed to the page on the UI
        // thread because WebView calls must run there, not on the network callback's thread.
        RequestParam param = new RequestParam();
        param.add("modelId", "1");//模块ID
        param.add("appId", "2");//应用ID
        HttpUtil.getInstance(getApplication()).get("https://games.app.example/play/game/list?", param, new Callback() {
            @Override
            public void onResult(CallMessage message, String result) {
                try {
                    Log.d("抽奖结果", "游戏列表:" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 以转义后的 JS 字符串传给页面
                            webView.loadUrl("javascript:fetchGameConfigs(" + JSONObject.quote(result) + ")");
                        }
                    });

                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * 参与游戏抽奖
     */
    private void getGameLottery(int gameid, int times) {
        UserCache uc = UserCache.getInstance();
        RequestParam param = new RequestParam();
        // gameid and times are sent as decimal strings; for example, gameid 7 and times 10 become
        // "7" and "10".
        param.add("userId", uc.userid);//用户id
        param.add("gameId", gameid + "");//抽奖的游戏，每个游戏有对应id
        param.add("times", times + "");//抽奖次数
        param.add("appId", "2");//应用ID
        String header = uc.userid;
        try {
            // The Authorization value is the user id run through GameAuth.encrypt. If that throws,
            // the unencrypted user id is sent instead.
            header = com.bratetix.commonapp.util.GameAuth.encrypt(header);
        } catch (Exception e) {

        }
        param.add("Authorization", header);
        Log.d("抽奖结果", "https://games.app.example/play/game/lottery?");
        HttpUtil.getInstance(getApplication()).get("https://games.app.example/play/game/lottery?", param, new Callback() {
            @Override
            public void onResult(CallMessage message, String result) {
                try {
                    Log.d("抽奖结果", "接口返回:" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 以转义后的 JS 字符串传给页面
                            webView.loadUrl("javascript:fetchGameResult(" + JSONObject.quote(result) + ")");
                        }
                    });

                } catch (Exception e) {
                }
            }

        });
    }
}

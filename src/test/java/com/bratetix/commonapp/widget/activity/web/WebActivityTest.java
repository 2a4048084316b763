package com.bratetix.commonapp.widget.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.audio.AudioListMainActivity;
import com.bratetix.commonapp.module.js.b;
import com.bratetix.commonapp.util.g_2;
import com.bratetix.commonapp.util.i_2;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private ShadowWebView web;
    private b liveapp;
    private WebActivity.PickmeInterface pickme;

    private void start(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        liveapp = (b) web.getJavascriptInterface("liveapp");
        pickme = (WebActivity.PickmeInterface) web.getJavascriptInterface("pickme");
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePageOrTheLuckyGameAndCloses() {
        start("URL", "https://h5.app.example/p", "TITLE", "Hi");
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.app.example/p?t="));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        start("URL", "https://h5.app.example/p", "BC_GAME", "bc_game");
        assertTrue(web.getLastLoadedUrl().startsWith("https://games.app.example/lucky/?sid=523052&t="));
        start();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageSharesItselfThroughTheChooser() {
        start("URL", "https://h5.app.example/p");
        web.getWebViewClient().onPageFinished(null, "https://h5.app.example/p");
        assertEquals("javascript:fromAppGetShare()", web.getLastLoadedUrl());
        liveapp.shareUrl("https://s.example/1", "T", "D");
        idle();
        View share = activity.findViewById(R.id.iv_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = next();
        assertEquals(ShareChooseActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("T", chooser.getStringExtra("SHARETITLE"));
        assertEquals("D", chooser.getStringExtra("SHAREDES"));
        assertEquals("https://s.example/1", chooser.getStringExtra("SHAREURL"));

        // the chooser hands the share to the system's sheet
        Activity sheet = Robolectric.buildActivity(ShareChooseActivity.class, chooser).setup().get();
        Intent send = shadowOf(sheet).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("D\nhttps://s.example/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callAppActions() {
        start("URL", "https://h5.app.example/p");
        liveapp.callApp("{\"action\":\"invite\",\"title\":\"T\",\"url\":\"u\",\"des\":\"D\"}");
        Intent invite = next();
        assertEquals(3, invite.getIntExtra("MODE", 0));
        assertEquals("u", invite.getStringExtra("SHAREURL"));
        assertEquals("D", invite.getStringExtra("SHAREDES"));
        liveapp.callApp("{\"action\":\"extension_code\",\"info\":\"i\"}");
        liveapp.callApp("{broken");
        liveapp.callApp("");
        assertNull(next());
    }

    @Test
    public void shareWithCallbackGetsALifeOnce() {
        start("URL", "https://h5.app.example/p");
        liveapp.callApp("{\"action\":\"share\",\"callback\":true}");
        Intent share = next();
        assertEquals(3, share.getIntExtra("MODE", 0));
        assertEquals(1, share.getIntExtra("SHARECALLBACK", 0));

        shareAndComeBack(share);
        assertEquals("javascript:getLife()", web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(null, "x");
        shareAndComeBack(share);
        assertEquals("javascript:fromAppGetShare()", web.getLastLoadedUrl());
    }

    private void shareAndComeBack(Intent share) {
        Activity sheet = Robolectric.buildActivity(ShareChooseActivity.class, share).setup().get();
        shadowOf(sheet).receiveResult(shadowOf(sheet).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void priceSetHelpOpensTheHelpPage() {
        Intent intent = new Intent().putExtra("MODE", 1).putExtra("URL", "https://h5.app.example/p");
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        activity.findViewById(R.id.helpLL).performClick();
        Intent help = next();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://h5.app.example/help/price_set.html", help.getStringExtra("URL"));
    }

    @Test
    public void pickmeGivesAppValues() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", 0).edit().putString("token", "tk").commit();
        start("URL", "https://h5.app.example/p");
        assertEquals("tk", pickme.get("token"));
        assertEquals("official", pickme.get("from"));
        assertEquals("1.0.0", pickme.get("versionName"));
        assertEquals("en", pickme.get("language"));
        assertEquals("", pickme.get("other"));
    }

    @Test
    public void gameCallsReachTheServerAndThePage() throws Exception {
        List<String> asked = new ArrayList<>();
        i_2.client = new OkHttpClient.Builder().addInterceptor(chain -> {
            asked.add(chain.request().url().toString());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("[\"it's\"]", MediaType.get("application/json"))).build();
        }).build();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("userid", "7").commit();
        start("URL", "https://games.app.example/p");

        pickme.getGameData();
        awaitPage("fetchGameConfigs");
        assertEquals("http://games.app.example/play/game/list?modelId=1&appId=2", asked.get(0));
        pickme.getGameResult(3, 2);
        awaitPage("fetchGameResult");
        assertEquals("javascript:fetchGameResult(" + JSONObject.quote("[\"it's\"]") + ")", web.getLastLoadedUrl());
        Uri lottery = Uri.parse(asked.get(1));
        assertEquals("/play/game/lottery", lottery.getPath());
        assertEquals("userId=7&gameId=3&times=2&appId=2&Authorization=" + Uri.encode(g_2.a("7")), lottery.getEncodedQuery());
    }

    private void awaitPage(String function) throws InterruptedException {
        for (int i = 0; i < 100 && !web.getLastLoadedUrl().startsWith("javascript:" + function); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:" + function + "(\""));
    }

    @Test
    public void pageOpensAppScreensAndCloses() {
        start("URL", "https://h5.app.example/p");
        pickme.webtonative("com.bratetix.commonapp.module.audio.AudioListMainActivity");
        assertEquals(AudioListMainActivity.class.getName(), next().getComponent().getClassName());
        pickme.webtonative("BALANCEACTIVITY");
        pickme.webtonative("");
        assertNull(next());

        ((WebActivity.PurchaseChannelInterface) web.getJavascriptInterface("purchaseChannel")).completePurchase("1");
        assertTrue(activity.isFinishing());
        start("URL", "https://h5.app.example/p");
        liveapp.closeWeb();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAppsTakeNonWebLinks() {
        start("URL", "https://h5.app.example/p");
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(null, "https://h5.app.example/q"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "tel:123"));
        Intent dial = next();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
    }

    @Test
    public void fileInputGetsTheChosenFile() {
        start("URL", "https://h5.app.example/p");
        Uri[][] chosen = new Uri[1][];
        web.getWebChromeClient().onShowFileChooser(null, value -> chosen[0] = value, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///f.png")));
        assertEquals("file:///f.png", chosen[0][0].toString());
    }

    @Test
    public void returningReloadsGamePagesUnlessTheyShared() {
        start("URL", "https://games.app.example/g");
        web.getWebViewClient().onPageFinished(null, "https://games.app.example/g");
        controller.pause().resume();
        assertEquals(1, web.getReloadInvocations());
        liveapp.callApp("{\"action\":\"share\"}");
        controller.pause().resume();
        assertEquals(1, web.getReloadInvocations());

        start("URL", "https://h5.app.example/p");
        web.getWebViewClient().onPageFinished(null, "https://h5.app.example/p");
        controller.pause().resume();
        assertEquals(0, web.getReloadInvocations());
        start("URL", "market://details?id=x");
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives the app's screens under Robolectric and checks what they show, start and load after page
 * calls, clicks and lifecycle steps. start builds a screen and then stores its web view shadow and
 * the interfaces registered as liveapp and pickme, so every restart within a test refreshes them.
 * Effects on the page are checked through the last URL loaded into the web view, because callJs
 * loads javascript: URLs. Started screens are taken one at a time from the activity's queue.
 */
package com.bratetix.commonapp.widget.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.widget.*;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.js.JsBridge;
import com.bratetix.commonapp.util.*;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.widget.activity.tip.HomeImgTipActivity;
import com.bratetix.commonapp.widget.activity.web.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.*;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Sits under H5Config.WEB_BASE and off the game host, so GameUtil does not treat it as a game
     * page.
     */
    private static final String PAGE = "https://h5.app.example/p";
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private ShadowWebView web;
    private JsBridge liveapp;
    private WebActivity.PickmeInterface pickme;

    private void start(Class<? extends Activity> screen, Intent intent) {
        controller = Robolectric.buildActivity(screen, intent).setup();
        activity = controller.get();
        web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));
        // Null when the screen registered no interface under that name.
        liveapp = (JsBridge) web.getJavascriptInterface("liveapp");
        pickme = (WebActivity.PickmeInterface) web.getJavascriptInterface("pickme");
    }

    private void start(String url) {
        start(WebActivity.class, new Intent().putExtra("URL", url));
    }

    private Intent next() {
        // Each call removes the intent it returns, so the next call sees the next start, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void finished() {
        // Reports PAGE as finished, which sets the web view's finished state and fires its
        // listener.
        web.getWebViewClient().onPageFinished(null, PAGE);
    }

    private void assertPage(String js) {
        // callJs output shows up as the last loaded URL, so this checks the newest script the
        // screen ran.
        assertEquals("javascript:" + js, web.getLastLoadedUrl());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about 2 seconds), and idles the main looper each
        // time so posted work runs. On timeout it returns quietly, and the assertion after it
        // reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tipShowsTheImageAndCloses() throws Exception {
        // A 6 by 4 PNG on disk, whose width of 6 the screen's image must report once loaded.
        File png = File.createTempFile("tip", ".png");
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        activity = Robolectric.buildActivity(HomeImgTipActivity.class, new Intent().putExtra("PICPATH", png.getPath())).setup().get();
        ImageView tip = activity.findViewById(R.id.iv_tip);
        await(() -> tip.getDrawable() != null);
        assertEquals(6, tip.getDrawable().getIntrinsicWidth());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        // Without PICPATH the screen is expected to finish at once.
        assertTrue(Robolectric.buildActivity(HomeImgTipActivity.class).setup().get().isFinishing());
    }

    @Test
    public void singlePageLoadsWithTheTokenShowsTitlesAndReloadsOnReturn() {
        start(H5SingleActivity.class, new Intent().putExtra("URL", PAGE + "?x=1").putExtra("TITLE", "Hi"));
        // The token is expected after the existing query, as t.
        assertTrue(web.getLastLoadedUrl().startsWith(PAGE + "?x=1&t="));
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("Hi", title.getText().toString());
        web.getWebChromeClient().onReceivedTitle(null, "Page");
        assertEquals("Page", title.getText().toString());
        controller.pause().resume();
        // One pause and resume is expected to leave two reloads counted on this screen.
        assertEquals(2, web.getReloadInvocations());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Without a URL this screen is expected to finish at once.
        assertTrue(Robolectric.buildActivity(H5SingleActivity.class).setup().get().isFinishing());
    }

    @Test
    public void pagesOpenALiveRoomOrTheUserPageAndCloseTheScreen() {
        start(PAGE);
        liveapp.closeWeb();
        assertTrue(activity.isFinishing());
        start(H5SingleActivity.class, new Intent().putExtra("URL", PAGE));
        // Mode 1 is expected to open the live room with the JSON fields as extras; mode 0 starts
        // nothing.
        liveapp.goToActivity(1, "{\"roomid\":\"5\"}");
        Intent room = next();
        assertTrue(room.getComponent().getClassName().endsWith("WatchLiveActivity"));
        assertEquals("5", room.getStringExtra("roomid"));
        liveapp.goToActivity(0, "{}");
        assertNull(next());
        liveapp.closeWeb();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensTheLuckyGameAndClosesOrHelps() {
        start(WebActivity.class, new Intent().putExtra("URL", PAGE).putExtra("BC_GAME", "bc_game"));
        // BC_GAME is expected to replace the given URL with the lucky game page, and the token is
        // still appended.
        assertTrue(web.getLastLoadedUrl().startsWith("https://games.app.example/lucky/?sid=523052&t="));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // A WebActivity with no URL is expected to finish at once.
        start(WebActivity.class, new Intent());
        assertTrue(activity.isFinishing());
        start(WebActivity.class, new Intent().putExtra("MODE", 1).putExtra("URL", PAGE));
        activity.findViewById(R.id.helpLL).performClick();
        // In mode 1 the help button is expected to open the price help page under the H5 base.
        assertEquals("https://h5.app.example/help/price_set.html", next().getStringExtra("URL"));
    }

    @Test
    public void sharesThroughTheChooser() {
        start(PAGE);
        finished();
        // When the page finishes, the screen is expected to ask it for its share data, and the
        // reply then feeds the share button.
        assertPage("fromAppGetShare()");
        liveapp.shareUrl("https://s.example", "T", "D");
        // Lets anything the screen posted to the main thread run before the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_share).performClick();
        // Feeds the started intent to a real share screen so the chooser's inner send intent can
        // be inspected.
        Activity sheet = Robolectric.buildActivity(ShareChooseActivity.class, next()).setup().get();
        Intent send = shadowOf(sheet).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // ShareChooseActivity joins the description and the URL on two lines.
        assertEquals("D\nhttps://s.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callAppSharesWithALifeOnceInvitesOrDoesNothing() {
        start(PAGE);
        // invite is expected to start the share screen with the page's url; extension_code and
        // broken JSON start nothing.
        liveapp.callApp("{\"action\":\"invite\",\"url\":\"u\"}");
        assertEquals("u", next().getStringExtra("SHAREURL"));
        liveapp.callApp("{\"action\":\"extension_code\"}");
        liveapp.callApp("{broken");
        assertNull(next());
        // A share that asks for a callback is expected to use mode 3.
        liveapp.callApp("{\"action\":\"share\",\"callback\":true}");
        Intent share = next();
        assertEquals(3, share.getIntExtra("MODE", 0));
        // Each pass finishes the page and then returns a share. getLife() is expected only after
        // the first pass, so after the second the last script is still the fromAppGetShare() run
        // on finish.
        for (String js : new String[]{"getLife()", "fromAppGetShare()"}) {
            finished();
            Activity sheet = Robolectric.buildActivity(ShareChooseActivity.class, share).setup().get();
            shadowOf(sheet).receiveResult(shadowOf(sheet).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            assertPage(js);
        }
    }

    @Test
    public void pickmeGivesAppValuesAndCallsTheGameServer() throws Exception {
        // Fills the preferences that UserCache reads, so pickme reports the token tk and the
        // lottery call carries userId 7.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Activity.MODE_PRIVATE).edit().putString("token", "tk").putString("userid", "7").commit();
        List<String> asked = new ArrayList<>();
        // Replaces the shared OkHttp client with one that records each URL and answers every
        // request with ["it's"], whose quotes check the escaping in the page call.
        HttpUtil.client = new OkHttpClient.Builder().addInterceptor(chain -> {
            asked.add(chain.request().url().toString());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                    .body(ResponseBody.create("[\"it's\"]", null)).build();
        }).build();
        start(PAGE);
        // Expected values: token tk, channel "official", version "1.0.0", language "en", and an
        // empty string for an unknown key.
        assertEquals("tk official 1.0.0 en ", pickme.get("token") + " " + pickme.get("from") + " "
                + pickme.get("versionName") + " " + pickme.get("language") + " " + pickme.get("other"));
        pickme.getGameData();
        // The reply reaches the page as a JavaScript string literal with its quotes escaped.
        awaitPage("fetchGameConfigs(\"[\\\"it's\\\"]\")");
        assertEquals("https://games.app.example/play/game/list?modelId=1&appId=2", asked.get(0));
        pickme.getGameResult(3, 2);
        awaitPage("fetchGameResult(\"[\\\"it's\\\"]\")");
        // The Authorization value is the user id encrypted with GameAuth and then URL-encoded.
        assertEquals("https://games.app.example/play/game/lottery?userId=7&gameId=3&times=2&appId=2&Authorization="
                + Uri.encode(GameAuth.encrypt("7")), asked.get(1));
        // Once a page on another host starts, the token is expected to read as empty.
        web.getWebViewClient().onPageStarted(null, "https://x.example/", null);
        assertEquals("", pickme.get("token"));
    }

    private void awaitPage(String js) throws InterruptedException {
        // Waits until the last loaded URL ends with the script, because the HTTP reply arrives on
        // another thread.
        await(() -> web.getLastLoadedUrl().endsWith(js));
        assertPage(js);
    }

    @Test
    public void pageOpensAppScreensAndCloses() {
        start(PAGE);
        // A full class name is expected to start that screen, while an unknown name such as
        // BALANCEACTIVITY starts nothing.
        pickme.webtonative("com.bratetix.commonapp.module.audio.AudioListMainActivity");
        assertTrue(next().getComponent().getClassName().endsWith("AudioListMainActivity"));
        pickme.webtonative("BALANCEACTIVITY");
        assertNull(next());
        ((WebActivity.PurchaseChannelInterface) web.getJavascriptInterface("purchaseChannel")).completePurchase("1");
        // completePurchase on the purchaseChannel interface is expected to close the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAppsTakeNonWebLinksAndFilesReachThePage() {
        start(PAGE);
        // Own pages load in the view, while tel: goes to another app as a view intent.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(null, PAGE));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "tel:1"));
        assertEquals("tel:1", next().getDataString());
        Uri[][] chosen = new Uri[1][];
        // Minimal FileChooserParams: WebView uses only createIntent, to build the picker intent.
        web.getWebChromeClient().onShowFileChooser(null, value -> chosen[0] = value, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result has to pass from the activity to WebView.onActivityResult, which hands the
        // page the chosen URI.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///f")));
        assertEquals("file:///f", chosen[0][0].toString());
    }

    @Test
    public void returningReloadsGamePagesUnlessTheyShared() {
        start("https://games.app.example/g");
        finished();
        controller.pause().resume();
        liveapp.callApp("{\"action\":\"share\"}");
        controller.pause().resume();
        // A finished game page is expected to reload on return, but not after a share call, for
        // one reload in total.
        assertEquals(1, web.getReloadInvocations());
        start(PAGE);
        finished();
        controller.pause().resume();
        // A page that isn't a game page is expected not to reload on return.
        assertEquals(0, web.getReloadInvocations());
        start("market://details?id=x");
        // A market: link is taken before any page loads, which leaves the view empty, and the
        // screen is expected to finish.
        assertTrue(activity.isFinishing());
    }
}

package com.bratetix.commonapp.widget.activity.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.js.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5SingleActivityTest {

    private final ActivityController<H5SingleActivity> controller = Robolectric.buildActivity(H5SingleActivity.class,
            new Intent().putExtra("URL", "https://h5.app.example/a?x=1").putExtra("TITLE", "Hi")).setup();
    private final H5SingleActivity activity = controller.get();
    private final ShadowWebView web = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView));

    @Test
    public void opensThePageWithTheTokenAndReloadsOnReturn() {
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.app.example/a?x=1&t="));
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("Hi", title.getText().toString());
        web.getWebChromeClient().onReceivedTitle(null, "Page");
        assertEquals("Page", title.getText().toString());
        controller.pause().resume();
        assertEquals(2, web.getReloadInvocations());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Robolectric.buildActivity(H5SingleActivity.class).setup().get().isFinishing());
    }

    @Test
    public void pageOpensALiveRoomOrTheUserPageAndClosesItself() {
        b liveapp = (b) web.getJavascriptInterface("liveapp");
        liveapp.goToActivity(1, "{\"roomid\":\"5\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bratetix.commonapp.module.room.WatchLiveActivity", started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("roomid"));
        liveapp.goToActivity(0, "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        liveapp.closeWeb();
        assertTrue(activity.isFinishing());
    }
}

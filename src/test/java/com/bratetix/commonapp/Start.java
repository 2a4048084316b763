/*
 * Runs one activity under Robolectric, as set by system properties, and prints its visible views
 * after each scripted step. Properties named extra.X and int.X become string and int extras,
 * userid and token fill the "user" preferences, and screen names the activity class under
 * com.bratetix.commonapp. The steps call1, call2 and onward are read until the first missing one,
 * and they drive taps, pause and resume, web view events and calls into JavaScript interface
 * objects.
 */
package com.bratetix.commonapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Properties;

/** Not a test: plays the system for one screen and prints what it shows (see README). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Properties p = System.getProperties();
        Intent intent = new Intent();
        for (String key : p.stringPropertyNames()) {
            // Splits at the first dot only, so extra.a.b gives the key "a.b"; a key with no dot
            // has one part and matches neither prefix.
            String[] k = key.split("\\.", 2);
            if (k[0].equals("extra")) {
                intent.putExtra(k[1], p.getProperty(key));
            } else if (k[0].equals("int")) {
                // An int value must parse as an integer, or the run stops with an exception.
                intent.putExtra(k[1], Integer.parseInt(p.getProperty(key)));
            }
        }
        // commit writes synchronously before the screen is built, so UserCache reads these values
        // during creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Activity.MODE_PRIVATE).edit()
                .putString("userid", p.getProperty("userid", "")).putString("token", p.getProperty("token", "")).commit();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(
                "com.bratetix.commonapp." + p.getProperty("screen")).asSubclass(Activity.class), intent).setup();
        Activity activity = screen.get();
        show(activity);
        for (int i = 1; p.getProperty("call" + i) != null; i++) {
            // A step is a verb or interface name, a member, and optional arguments split on '|'.
            // For example, "pickme.getGameResult 3|2" calls getGameResult(3, 2), and "tap iv_back"
            // clicks that view.
            String[] call = p.getProperty("call" + i).split("[ .]", 3);
            String[] args = call.length > 2 ? call[2].split("\\|") : new String[0];
            ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
            if (call[0].equals("tap")) {
                activity.findViewById(activity.getResources().getIdentifier(call[1], "id", activity.getPackageName())).performClick();
            } else if (call[0].equals("screen")) {
                screen.pause().resume();
            } else if (call[1].equals("finished")) {
                web.getWebViewClient().onPageFinished(null, web.getLastLoadedUrl());
            } else if (call[1].equals("link") && !web.getWebViewClient().shouldOverrideUrlLoading(null, args[0])) {
                web.getWebViewClient().onPageStarted(null, args[0], null);
            }
            // After the branches, the first word is also looked up as an interface, so "pickme.get
            // token" reaches pickme's get method.
            Object page = web.getJavascriptInterface(call[0]);
            for (Method method : page == null ? new Method[0] : page.getClass().getMethods()) {
                // Overloads are told apart only by argument count, and each match is called and
                // its result printed.
                if (method.getName().equals(call[1]) && method.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int j = 0; j < args.length; j++) {
                        // int parameters get parsed numbers; every other parameter gets the raw
                        // string.
                        values[j] = method.getParameterTypes()[j] == int.class ? Integer.valueOf(args[j]) : args[j];
                    }
                    System.out.println("> " + p.getProperty("call" + i) + " = " + method.invoke(page, values));
                }
            }
            show(activity);
        }
    }

    private static void show(Activity activity) throws InterruptedException {
        // Idles the main looper thirty times with 50 ms pauses, about 1.5 seconds, so background
        // work such as image loads and HTTP replies can post back before printing.
        for (int i = 0; i < 30; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " is finishing" : " shows:"));
        show(activity.getWindow().getDecorView());
        // Takes each started activity off the queue, so each one is printed only once.
        for (Intent s; (s = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started " + s + " " + s.getExtras());
        }
    }

    private static void show(View v) {
        // A view with no id, or with an id that isn't positive, prints with an empty name.
        String id = "  " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + ": ";
        // Hidden and gone views are skipped, along with everything beneath them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        } else if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                show(((ViewGroup) v).getChildAt(i));
            }
        } else {
            Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
            // Web views show their last loaded URL and reload count, text views show their text,
            // and other leaves show their drawable's class and size, or "no image".
            System.out.println(id + (v instanceof WebView ? "loaded " + shadowOf((WebView) v).getLastLoadedUrl()
                    + ", reloaded " + shadowOf((WebView) v).getReloadInvocations() + " times"
                    : v instanceof TextView ? ((TextView) v).getText()
                    : d == null ? "no image" : d.getClass().getSimpleName() + " " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()));
        }
    }
}

package com.bratetix.commonapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Properties;

/**
 * The start, not a test: does the system's part for one screen under Robolectric, this app's host
 * here, and prints what the screen shows; the README tells how.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Properties p = System.getProperties();
        Intent intent = new Intent();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring(6), p.getProperty(key));
            } else if (key.startsWith("int.")) {
                intent.putExtra(key.substring(4), Integer.parseInt(p.getProperty(key)));
            }
        }
        RuntimeEnvironment.getApplication().getSharedPreferences(UserCache.PREFS, 0).edit() // as sign-in would
                .putString("userid", p.getProperty("userid", "")).putString("token", p.getProperty("token", "")).commit();
        Activity activity = Robolectric.buildActivity(Class.forName("com.bratetix.commonapp." + p.getProperty("screen"))
                .asSubclass(Activity.class), intent).setup().get();
        show(activity);
        for (int i = 1; p.getProperty("call" + i) != null; i++) {
            String[] call = p.getProperty("call" + i).split(" ", 2);
            String[] args = call.length > 1 ? call[1].split("\\|") : new String[0];
            String[] name = call[0].split("\\.");
            Object page = shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface(name[0]);
            for (Method method : page.getClass().getMethods()) {
                if (method.getName().equals(name[1]) && method.getParameterCount() == args.length) {
                    Object[] values = new Object[args.length];
                    for (int j = 0; j < args.length; j++) {
                        values[j] = method.getParameterTypes()[j] == int.class ? (Object) Integer.parseInt(args[j]) : args[j];
                    }
                    System.out.println("> " + call[0] + "(" + String.join(", ", args) + ") = " + method.invoke(page, values));
                }
            }
            show(activity);
        }
    }

    private static void show(Activity activity) throws InterruptedException {
        for (int i = 0; i < 30; i++) { // time for what loads off the main thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " is finishing" : " shows:"));
        show(activity.getWindow().getDecorView());
        for (Intent s; (s = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started " + (s.getComponent() != null ? s.getComponent().getClassName() : s) + " " + s.getExtras());
        }
    }

    private static void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "  " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "(no id)") + ": ";
        if (view instanceof WebView) {
            System.out.println(id + "loaded " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            System.out.println(id + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            System.out.println(id + (d == null ? "no image" : d.getClass().getSimpleName() + " " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Properties;

/**
 * The start, not a test: does the system's part for one screen and prints what it shows (see README).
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
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit() // as sign-in keeps them
                .putString("userid", p.getProperty("userid", "")).putString("token", p.getProperty("token", "")).commit();
        Activity activity = Robolectric.buildActivity(Class.forName("com.bratetix.commonapp." + p.getProperty("screen"))
                .asSubclass(Activity.class), intent).setup().get();
        show(activity);
        for (int i = 1; p.getProperty("call" + i) != null; i++) {
            String[] call = p.getProperty("call" + i).split("[ .]", 3);
            Object[] args = call.length > 2 ? Arrays.asList(call[2].split("\\|")).toArray() : new Object[0];
            Object page = shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface(call[0]);
            for (Method method : page.getClass().getMethods()) {
                if (method.getName().equals(call[1]) && method.getParameterCount() == args.length) {
                    for (int j = 0; j < args.length; j++) {
                        args[j] = method.getParameterTypes()[j] == int.class ? Integer.valueOf((String) args[j]) : args[j];
                    }
                    System.out.println("> " + p.getProperty("call" + i) + " = " + method.invoke(page, args));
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
            System.out.println("  started " + s + " " + s.getExtras());
        }
    }

    private static void show(View v) {
        String id = "  " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + ": ";
        if (v.getVisibility() != View.VISIBLE) {
            return;
        } else if (v instanceof WebView) {
            System.out.println(id + "loaded " + shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof TextView) {
            System.out.println(id + ((TextView) v).getText());
        } else if (v instanceof ImageView) {
            Drawable d = ((ImageView) v).getDrawable();
            System.out.println(id + (d == null ? "no image" : d.getClass().getSimpleName() + " " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                show(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

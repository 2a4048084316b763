package com.bratetix.commonapp.module.audio;

import android.app.Activity;

/**
 * Stand-in: the voice rooms belong to the larger app and need a streaming server; this plain
 * screen only stands where they open.
 */
public class AudioListMainActivity extends Activity {
}

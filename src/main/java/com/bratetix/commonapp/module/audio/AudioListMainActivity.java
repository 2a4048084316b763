package com.bratetix.commonapp.module.audio;

import android.app.Activity;

/** Stand-in, a plain screen: the larger app's voice rooms, which need a streaming server. */
public class AudioListMainActivity extends Activity {
}

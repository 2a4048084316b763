package com.bratetix.commonapp.application.activity;

/**
 * Base of the translucent screens; the manifest gives them their translucent theme.
 */
public abstract class BaseTransActivity extends BaseActivity {
}

package com.bratetix.commonapp.widget.activity.share;

/** Posted when a share with SHARECALLBACK 1 comes back. */
public class ShareGetGameLife {
}

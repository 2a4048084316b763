package com.bratetix.commonapp.widget.activity.share;

/**
 * Posted when a share that asked for a callback (SHARECALLBACK 1) comes back.
 */
public class ShareGetGameLife {
}

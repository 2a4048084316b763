/*
 * An empty event that ShareChooseActivity posts on the default EventBus after a share that asked
 * for a callback.
 */
package com.bratetix.commonapp.widget.activity.share;

public class ShareGetGameLife {
}

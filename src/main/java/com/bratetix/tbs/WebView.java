/*
 * Extends the platform web view with JavaScript turned on, a link filter, a page listener and file
 * picking. Links from the page and from loadPage pass through take, which asks the UrlCheck
 * whether the app takes the link, and links it declines load normally. The view tracks the last
 * page started, whether any page has finished, and whether a link was taken before that.
 * setActivity must be called before a page asks for a file, and that activity must pass its
 * onActivityResult here so the page gets its answer.
 */
package com.bratetix.tbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.bratetix.tbs.d.UrlCheck;
import com.bratetix.tbs.e.WebListener;

import java.util.Map;

public class WebView extends android.webkit.WebView {

    /**
     * Request code that marks the file picker's result in onActivityResult; results with other
     * codes are ignored.
     */
    private static final int FILE_CHOOSER = 0x5f1;

    private Activity mActivity;
    private UrlCheck mUrlCheck;
    private WebListener mListener;
    private ValueCallback<Uri[]> mFileCallback;
    /**
     * Set by the first finished page and never cleared, so later page loads don't reset it.
     */
    private boolean mFinished;
    /**
     * Once true it stays true, even after a page later finishes.
     */
    private boolean mEmpty;
    /**
     * Volatile, so a value written on the main thread is seen by readers on other threads.
     */
    private volatile String mPageUrl;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Returning true stops the web view from loading the link.
                return take(url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // Keeps mPageUrl on the page that is actually loading, which may differ from the
                // one asked for.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                mFinished = true;
                if (mListener != null) {
                    mListener.onPageFinished();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (mListener != null) {
                    mListener.onTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // Only the latest request's callback is kept; onActivityResult answers it and then
                // clears it.
                mFileCallback = callback;
                mActivity.startActivityForResult(params.createIntent(), FILE_CHOOSER);
                // Returning true tells the web view the request is being handled, so it waits for
                // the callback.
                return true;
            }
        });
    }

    /** A link taken before any page loaded leaves nothing to show. */
    private boolean take(String url) {
        if (mUrlCheck == null || !mUrlCheck.handle(url)) {
            return false;
        }
        mEmpty |= !mFinished;
        return true;
    }

    /**
     * The map is ignored; only the object and the name reach the platform.
     */
    public void addJavascriptInterface(Object object, String name, Map<Integer, Integer> callbackEventMap) {
        addJavascriptInterface(object, name);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setUrlCheckHeper(UrlCheck urlCheck) {
        mUrlCheck = urlCheck;
    }

    public void setListener(WebListener listener) {
        mListener = listener;
    }

    public void loadPage(String url) {
        // The listener supplies the token. With no listener, or with a null or empty token, the
        // URL is used unchanged.
        String token = mListener == null ? null : mListener.getToken();
        if (token != null && !token.isEmpty()) {
            // The token is encoded and appended after any existing parameters as t, so PAGE?x=1
            // becomes PAGE?x=1&t=<token>.
            url = Uri.parse(url).buildUpon().appendQueryParameter("t", token).build().toString();
        }
        // Set before take, so getPageUrl reports this URL even when the filter takes it and
        // nothing loads.
        mPageUrl = url;
        if (!take(url)) {
            loadUrl(url);
        }
    }

    public void callJs(String js) {
        // Runs js in the current page by loading it as a javascript: URL.
        loadUrl("javascript:" + js);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER && mFileCallback != null) {
            // A cancelled pick, or a result without data, sends null, which the web view treats as
            // no file chosen; at most one URI is ever passed.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared so that a second result with the same code can't answer the page again.
            mFileCallback = null;
        }
    }

    public void release() {
        // Stops loading and drops the activity, filter, listener and pending file callback. The
        // view still works afterwards, but links then load without the filter and with no token.
        stopLoading();
        mFileCallback = null;
        mActivity = null;
        mUrlCheck = null;
        mListener = null;
    }

    /** The page opened or started last, for any thread. */
    public String getPageUrl() {
        return mPageUrl;
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    public boolean isPageFinished() {
        return mFinished;
    }
}

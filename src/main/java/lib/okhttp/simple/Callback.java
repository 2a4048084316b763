/*
 * Receives a response body as text; HttpUtil.get calls it on OkHttp's worker thread.
 */
package lib.okhttp.simple;

public interface Callback {

    void onResult(CallMessage message, String result);
}

/*
 * Provides AES encryption of text to Base64, and asynchronous GET requests through one shared
 * OkHttp client. The client field is public and can be replaced, so get uses whatever client is
 * set at the time of the call. getInstance returns a new object on each call and does not use the
 * application it is given.
 */
package com.bratetix.commonapp.util;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Also the cipher of the pages' token. */
public class HttpUtil {

    public static final String TOKEN_KEY = "bTx7pageTok3n#q1";

    public static OkHttpClient client = new OkHttpClient();

    public static HttpUtil getInstance(Application application) {
        return new HttpUtil();
    }

    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are the AES key, so a 16-byte key selects AES-128; a key of
            // any length other than 16, 24 or 32 bytes makes init throw, and encrypt returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 on one line, so it can go into a URL query value once
            // encoded.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, null text included, gives null instead of an exception.
            return null;
        }
    }

    public void get(String url, RequestParam param, lib.okhttp.simple.Callback callback) {
        // The query from RequestParam is appended as is, with no separator, so url must already
        // end where the query begins, for example with '?'.
        client.newCall(new Request.Builder().url(url + param).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged, and the callback is never told of them.
                Log.w("HttpUtil", "GET " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so the callback must move to the main thread
                // before it touches views; the whole body is read into one string.
                callback.onResult(new CallMessage(), response.body().string());
            }
        });
    }
}

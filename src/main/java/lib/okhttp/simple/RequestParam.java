/*
 * Builds a URL query from key-value pairs, encoding each part and joining the pairs with '&'.
 * toString gives the query without a leading '?'.
 */
package lib.okhttp.simple;

import android.net.Uri;

public class RequestParam {

    private final StringBuilder mQuery = new StringBuilder();

    public void add(String key, String value) {
        if (mQuery.length() > 0) {
            mQuery.append('&');
        }
        // add("a b", "1") then add("c", "2") gives "a%20b=1&c=2".
        mQuery.append(Uri.encode(key)).append('=').append(Uri.encode(value));
    }

    @Override
    public String toString() {
        return mQuery.toString();
    }
}

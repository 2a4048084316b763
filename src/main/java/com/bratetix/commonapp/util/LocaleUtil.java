/*
 * Returns the language code of the first configured locale, such as "en".
 */
package com.bratetix.commonapp.util;

import android.content.Context;

public class LocaleUtil {

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}

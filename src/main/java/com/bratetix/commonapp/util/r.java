package com.bratetix.commonapp.util;

import android.content.Context;

public class r {

    /** The UI language, such as "en". */
    public static String a(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}

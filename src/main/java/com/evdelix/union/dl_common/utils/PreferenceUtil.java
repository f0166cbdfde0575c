package com.evdelix.union.dl_common.utils;

import android.content.Context;

/**
 * Strings kept in one shared-preferences file of the context.
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "dl_common";

    /**
     * 保存字符串
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 获取字符串
     * @param context
     * @param key
     * @return the value saved under the key, "" when none was saved
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}

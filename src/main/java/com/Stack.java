package com;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads of system settings.
 */
public class Stack {

    /**
     * @param resolver
     * @param name
     * @return the Settings.System value of that name, null when there is none
     */
    public static String systemGetString(ContentResolver resolver, String name) {
        return Settings.System.getString(resolver, name);
    }
}

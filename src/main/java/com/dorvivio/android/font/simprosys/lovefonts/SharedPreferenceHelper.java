/*
 * Static helpers that read and write int entries in the app's default preferences; the getter
 * returns defValue when the key is absent.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int values in the default shared preferences, written synchronously.
 */
public class SharedPreferenceHelper {
    public static int getSharedPreferenceInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void setSharedPreferenceInt(Context context, String key, int value) {
        // commit blocks the calling thread until the write finishes, and its boolean result is
        // dropped.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}

/*
 * Writes error-level log lines only in debug builds; release builds drop them.
 */
package com.garbelix.notepad.utils;

import android.util.Log;

import com.garbelix.notepad.BuildConfig;

public class LogUtil {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}

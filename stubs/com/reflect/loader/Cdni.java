/*
 * Stand-in for the outside ad SDK com.reflect.loader.Cdni, which no registry serves. It shows no
 * ads: the configuration and show calls do nothing, and the exit call e(Activity), having no exit
 * ad to show, finishes the activity it is given.
 */
package com.reflect.loader;

import android.app.Activity;
import android.content.Context;

public class Cdni {

    private static Cdni sInstance;

    public static synchronized Cdni getInstance(Context context, String appId) {
        if (sInstance == null) {
            sInstance = new Cdni();
        }
        return sInstance;
    }

    public void cfg(boolean a, boolean b, boolean c, boolean d) {
    }

    public void os(long a, long b) {
    }

    public void show() {
    }

    public void q() {
    }

    public void p() {
    }

    public void e(Activity activity) {
        activity.finish();
    }
}

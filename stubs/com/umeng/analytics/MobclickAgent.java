package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics, which cannot be reached here: page and session events go nowhere.
 */
public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

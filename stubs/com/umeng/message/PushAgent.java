package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng push, which cannot be reached here: the app start is not registered anywhere.
 */
public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}

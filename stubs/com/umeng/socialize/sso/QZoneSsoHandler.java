package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng share: one platform's handler.
 */
public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}

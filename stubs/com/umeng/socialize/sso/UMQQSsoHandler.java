package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng share: one platform's handler.
 */
public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}

package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for Umeng share's configuration: the share service cannot be reached, so settings are accepted
 * and not used.
 */
public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }
}

package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng share's sign-in handlers: the platforms cannot be reached, so adding one does nothing.
 */
public class UMSsoHandler {

    public void addToSocialSDK() {
    }
}

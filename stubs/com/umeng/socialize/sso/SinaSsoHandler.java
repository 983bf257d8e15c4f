package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng share: one platform's handler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}

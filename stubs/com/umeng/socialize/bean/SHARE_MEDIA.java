package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share: the platforms that the app names.
 */
public enum SHARE_MEDIA {
    SINA, SMS
}

package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share: one platform's content.
 */
public class QZoneShareContent extends BaseShareContent {
}

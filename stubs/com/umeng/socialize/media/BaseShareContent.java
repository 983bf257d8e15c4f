package com.umeng.socialize.media;

/**
 * Stand-in for Umeng share: the content of one platform.
 */
public class BaseShareContent {

    public void setShareContent(String content) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }

    public void setShareImage(UMImage image) {
    }
}

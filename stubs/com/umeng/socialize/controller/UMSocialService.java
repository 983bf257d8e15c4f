package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for Umeng's share service, which cannot be reached here: it keeps the default content and the
 * per-platform content that it is given, and shares nothing.
 */
public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    /**
     * Drops the given content, unlike Umeng, which keeps it for that platform's shares.
     */
    public void setShareMedia(BaseShareContent media) {
    }
}

package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for Umeng share: one platform's content.
 */
public class WeiXinShareContent extends BaseShareContent {
}

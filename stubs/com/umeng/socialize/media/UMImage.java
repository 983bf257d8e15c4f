package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share: an image given by its resource id.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }
}

// Stand-in for com.umeng.socialize.media.UMImage of the UMeng share SDK (not served by any
// registry): a share thumbnail given as an image URL or a drawable resource. The stand-in shares the
// link as text, so the thumbnail is only kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;
    private final int imageResId;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.imageResId = 0;
    }

    public UMImage(Context context, int imageResId) {
        this.imageUrl = null;
        this.imageResId = imageResId;
    }
}

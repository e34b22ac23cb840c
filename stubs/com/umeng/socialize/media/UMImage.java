// Stand-in for com.umeng.socialize.media.UMImage of the UMeng share SDK (not served by any
// registry): a share thumbnail given as an image URL or a drawable resource. The stand-in shares the
// link as text, so the thumbnail is not used.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, int imageResId) {
    }
}

// Stand-in for the social share SDK's image, which can't be had here.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given by its file path; the stand-in shares text only, so it keeps nothing.
 */
public class UMImage {

    public UMImage(Context context, String path) {
    }
}

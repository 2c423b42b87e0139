// Stand-in for the social share SDK's image, which can't be had here.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given by its file path.
 */
public class UMImage {

    private final String path;

    public UMImage(Context context, String path) {
        this.path = path;
    }
}

/*
 * Loads server images into ImageViews with Picasso, using a flat colour as both placeholder and
 * error image, and opens the system crop activity for a square picture.
 */
package com.ml.qingmu.enterprise.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.ml.qingmu.enterprise.core.OkHttpManager;
import com.squareup.picasso.Picasso;

/**
 * Loads server images into views and starts the system crop.
 */
public class ImageUtils {

    /**
     * Loads a list picture; path is relative to the server, e.g. "/attachment?md5=...".
     */
    public static void setListImage(Context context, String path, ImageView imageView) {
        // Light grey marks list pictures, as opposed to the darker grey used for avatars below.
        load(context, path, imageView, Color.LTGRAY);
    }

    /**
     * Loads an avatar; path is relative to the server.
     */
    public static void setHeadImage(Context context, String path, ImageView imageView) {
        load(context, path, imageView, Color.GRAY);
    }

    private static void load(Context context, String path, ImageView imageView, int placeholderColor) {
        // The base URL and path are joined with no separator added, so path must begin with "/".
        // Because the error image is the same colour as the placeholder, a failed load looks the
        // same as one still in progress.
        Picasso.with(context)
                .load(OkHttpManager.getInstance().getBaseUrl() + path)
                .placeholder(new ColorDrawable(placeholderColor))
                .error(new ColorDrawable(placeholderColor))
                .into(imageView);
    }

    /**
     * Opens the system crop on uri, square, outputX by outputY pixels. The cropped bitmap comes
     * back in onActivityResult for request 1002 as the "data" extra.
     */
    public static void cropImage(Activity activity, Uri uri, int outputX, int outputY, boolean scale) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // "crop" is passed as the text "true", not a boolean.
        intent.putExtra("crop", "true");
        // An aspect of 1 by 1 keeps the selection square whatever outputX and outputY are.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", scale);
        intent.putExtra("return-data", true);
        // Request code 1002 is fixed here, so callers have to check for that code in
        // onActivityResult.
        activity.startActivityForResult(intent, 1002);
    }
}

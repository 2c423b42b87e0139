/*
 * Shows the given text as a short system toast.
 */
package com.ml.qingmu.enterprise.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short plain toast.
 */
public class CustomToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

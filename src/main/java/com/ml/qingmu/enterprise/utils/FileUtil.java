/*
 * Checks whether external storage is writable, writes a bitmap to a PNG file, and deletes a named
 * file inside a folder.
 */
package com.ml.qingmu.enterprise.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * External storage checks and picture files.
 */
public class FileUtil {

    /**
     * True when the external storage is mounted for writing.
     */
    public static boolean avaiableSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the bitmap as a PNG to path, creating its folders. Returns the file, or null on failure.
     */
    public static File saveBitmapToFile(String path, Bitmap bitmap) {
        File file = new File(path);
        // Creates any missing folders; the result is not checked, so if creation fails the stream
        // opening below fails instead.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on both the success path and the failure path; an error while
            // closing is swallowed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * Deletes the file name in dir if there is such a file.
     */
    public static void deletePhotoAtPathAndName(String dir, String name) {
        File file = new File(dir, name);
        // isFile is false for folders and for missing paths, so only an existing plain file is
        // deleted.
        if (file.isFile()) {
            file.delete();
        }
    }
}

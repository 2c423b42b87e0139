/*
 * Fixed storage paths under the external storage root, computed once when the class is first
 * loaded.
 */
package com.ml.qingmu.enterprise;

import android.os.Environment;

public class Constants {
    /**
     * The app's folder on external storage; CASH holds files written before an upload.
     */
    public static final String PROJECT_FOLDER_PATH = Environment.getExternalStorageDirectory().getPath() + "/qingmu/";
    /**
     * Ends with a slash, so a file name can be appended directly.
     */
    public static final String CASH = PROJECT_FOLDER_PATH + "cash/";
    /**
     * Camera pictures go to the external storage root, where UserInfoActivity reads them back.
     */
    public static final String PICS = Environment.getExternalStorageDirectory().getPath();
}

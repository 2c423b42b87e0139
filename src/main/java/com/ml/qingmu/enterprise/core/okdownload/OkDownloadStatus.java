/*
 * Integer codes for a download that is started, paused or finished.
 */
package com.ml.qingmu.enterprise.core.okdownload;

public class OkDownloadStatus {
    public static final int START = 1;
    public static final int PAUSE = 2;
    public static final int FINISH = 3;
}

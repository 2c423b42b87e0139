package com.ml.qingmu.enterprise.core.okdownload;

/**
 * A failed download, handed to OkDownloadEnqueueListener.onError.
 */
public class OkDownloadError {
}

/*
 * Callbacks for one download's lifecycle: start with its id, pause, restart, cancel, finish,
 * error, and progress in bytes written out of the total size.
 */
package com.ml.qingmu.enterprise.core.okdownload;

public interface OkDownloadEnqueueListener {
    void onStart(int downloadId);
    void onPause();
    void onRestart();
    void onCancel();
    void onFinish();
    void onError(OkDownloadError okDownloadError);
    void onProgress(int downloadId, long bytesWritten, long totalSize);
}

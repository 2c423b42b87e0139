// Stand-in for the chat cloud SDK's callback, which can't be had here.
package com.hyphenate;

/**
 * Result of an asynchronous chat client call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

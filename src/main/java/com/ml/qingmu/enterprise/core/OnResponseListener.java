package com.ml.qingmu.enterprise.core;

import org.json.JSONObject;

/**
 * Receives the answer of one API call on the main thread. flag is the request path.
 */
public interface OnResponseListener {
    /** code 0: json is the whole answer. */
    void onAPISuccess(String flag, JSONObject json);

    /** any other code, or -1 when the network failed or the answer could not be read. */
    void onAPIError(String flag, int code, String error);
}

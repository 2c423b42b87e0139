/*
 * Shared HTTP layer: every API call is an asynchronous POST to the base URL plus a path, sent
 * through one OkHttpClient whose cookie jar reads and writes the in-memory cookie store, which
 * carries the session between calls. post and upload only build the body; enqueue sends it and
 * parses the JSON answer, and deliver switches to the main thread and calls onAPISuccess for code
 * 0, onAPIError otherwise.
 */
package com.ml.qingmu.enterprise.core;

import android.os.Handler;
import android.os.Looper;

import com.ml.qingmu.enterprise.MyApplication;
import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.core.cookie.CookieStore;
import com.ml.qingmu.enterprise.core.cookie.MemoryCookieStore;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One OkHttp client for the whole app. Cookies (the server session) live in a CookieStore;
 * answers are parsed as JSON and handed to the listener on the main thread.
 */
public class OkHttpManager {

    private static OkHttpManager instance;

    /**
     * Held only in memory, so the session lasts as long as the process.
     */
    private final CookieStore cookieStore = new MemoryCookieStore();
    private final OkHttpClient client;

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.add(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return cookieStore.get(url);
                    }
                })
                .build();
    }

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * The server address from the "server_url" setting, without a trailing slash.
     */
    public String getBaseUrl() {
        // Read on every request, so a changed setting applies to the next call without rebuilding
        // the client.
        return SharedPrefUtils.getString(MyApplication.getContext(), "server_url",
                MyApplication.getContext().getString(R.string.server_url));
    }

    /**
     * Forgets every cookie, and with them the session.
     */
    public void deleteCookie() {
        cookieStore.removeAll();
    }

    /**
     * Posts a form; params holds names and values in turn, a null value is left out.
     */
    public void post(String path, OnResponseListener l, String... params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Walks pairs: params[i] is a name and params[i + 1] its value; with an odd count the last
        // name is dropped, e.g. (a, 1, b) sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                builder.add(params[i], params[i + 1]);
            }
        }
        enqueue(path, builder.build(), l);
    }

    /**
     * Posts one file as the multipart part "file".
     */
    public void upload(String path, File file, OnResponseListener l) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueue(path, body, l);
    }

    private void enqueue(final String path, RequestBody body, final OnResponseListener l) {
        // The path is appended as is, so it must begin with a slash.
        Request request = new Request.Builder().url(getBaseUrl() + path).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(path, null, -1, e.getMessage(), l);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A body that is not a JSON object, or has no int code, ends in the catch
                    // below with code -1.
                    JSONObject json = new JSONObject(response.body().string());
                    // optString lets an answer without msg still be delivered.
                    deliver(path, json, json.getInt("code"), json.optString("msg"), l);
                } catch (IOException | JSONException e) {
                    deliver(path, null, -1, e.getMessage(), l);
                } finally {
                    // Closing in finally frees the connection whether or not parsing succeeded.
                    response.close();
                }
            }
        });
    }

    private void deliver(final String path, final JSONObject json, final int code,
                         final String msg, final OnResponseListener l) {
        // Callbacks run on OkHttp's worker threads, so the result is posted to the main looper
        // before any listener touches views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    l.onAPISuccess(path, json);
                } else {
                    l.onAPIError(path, code, msg);
                }
            }
        });
    }
}

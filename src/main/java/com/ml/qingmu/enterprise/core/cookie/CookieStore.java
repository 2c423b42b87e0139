/*
 * Contract for keeping OkHttp cookies by URL: add them, look them up for one URL or all at once,
 * remove one, or clear them.
 */
package com.ml.qingmu.enterprise.core.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl url, List<Cookie> cookie);

    List<Cookie> get(HttpUrl url);

    List<Cookie> getCookies();

    boolean remove(HttpUrl url, Cookie cookie);

    boolean removeAll();
}

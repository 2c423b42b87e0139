/*
 * Cookie storage for OkHttpManager, one list per host; every method is synchronized because OkHttp
 * calls add and get from its worker threads.
 */
package com.ml.qingmu.enterprise.core.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in memory, one list per host. Expired cookies are dropped when read.
 */
public class MemoryCookieStore implements CookieStore {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookie) {
        // Keyed by the exact request host, so a cookie is only sent back to the host that received
        // it, even when its domain is wider.
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        for (Cookie c : cookie) {
            // A cookie with the same name, domain and path replaces the old one.
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(c.name()) && old.domain().equals(c.domain())
                        && old.path().equals(c.path())) {
                    // Removed even when the new cookie has already expired, so the server can
                    // delete a cookie by resending it with a past expiry.
                    it.remove();
                }
            }
            if (c.expiresAt() > System.currentTimeMillis()) {
                list.add(c);
            }
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list != null) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie c = it.next();
                // Pruned here, so stale entries do not pile up.
                if (c.expiresAt() <= System.currentTimeMillis()) {
                    it.remove();
                } else if (c.matches(url)) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        for (List<Cookie> list : cookies.values()) {
            for (Cookie c : list) {
                // Skips expired cookies but, unlike get, leaves them in place.
                if (c.expiresAt() > System.currentTimeMillis()) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl url, Cookie cookie) {
        List<Cookie> list = cookies.get(url.host());
        // Cookie.equals compares every attribute, so only an identical cookie is removed.
        return list != null && list.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // True when any host list existed, even an empty one.
        boolean had = !cookies.isEmpty();
        cookies.clear();
        return had;
    }
}

/*
 * Contract for storing OkHttp cookies by URL, fetching them back, listing all, and removing one or
 * all.
 */
package com.obdenix.http.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    boolean remove(HttpUrl paramHttpUrl, Cookie paramCookie);
    void add(HttpUrl paramHttpUrl, List<Cookie> paramList);
    List<Cookie> get(HttpUrl paramHttpUrl);
    boolean removeAll();
    List<Cookie> getCookies();
}

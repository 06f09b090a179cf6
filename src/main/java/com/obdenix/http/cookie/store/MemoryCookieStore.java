/*
 * Keeps cookies in memory, grouped only by the host of the URL they arrive with, so path and
 * domain play no part in lookup. add merges a new batch into a host's list, replacing stored
 * cookies that share a name. get returns the live list for a host, creating an empty one on first
 * lookup, and getCookies flattens every host into a new list. Nothing is persisted.
 */
package com.obdenix.http.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    /**
     * Host name to the mutable cookie list for that host; get hands out these very list objects.
     */
    private final HashMap<String, List<Cookie>> allCookies = new HashMap();

    @Override
    public void add(HttpUrl httpUrl, List<Cookie> cookies) {
        List<Cookie> oldCookies = this.allCookies.get(httpUrl.host());
        // Example: stored [a=1, b=2], incoming [a=3]: a=1 is removed, then a=3 is appended,
        // leaving [b=2, a=3].
        if (oldCookies != null) {
            Iterator newIt = cookies.iterator();

            // The outer loop runs once; it exits at the break after the merge.
            while(true) {
                while (newIt.hasNext()) {
                    String newCookieName = ((Cookie) newIt.next()).name();
                    String oldCookieName;
                    // scan all stored cookies again for every new cookie
                    Iterator oldIt = oldCookies.iterator();
                    while (newCookieName != null && oldIt.hasNext()) {
                        oldCookieName = ((Cookie) oldIt.next()).name();
                        if (oldCookieName != null && newCookieName.equals(oldCookieName)) {
                            oldIt.remove();
                        }
                    }
                }

                oldCookies.addAll(cookies);
                break;
            }
        } else {
            // First batch for a host: the caller's list object itself becomes the stored list, so
            // later merges modify it.
            this.allCookies.put(httpUrl.host(), cookies);
        }

    }

    @Override
    public List<Cookie> get(HttpUrl httpUrl) {
        List<Cookie> cookies = this.allCookies.get(httpUrl.host());
        // A miss inserts an empty list, so the caller gets a list that is kept in the map and can
        // be added to.
        if (cookies == null) {
            cookies = new ArrayList();
            this.allCookies.put(httpUrl.host(), cookies);
        }

        return cookies;
    }

    @Override
    public boolean removeAll() {
        this.allCookies.clear();
        return true;
    }

    @Override
    public List<Cookie> getCookies() {
        // Fresh list, so changing the result does not touch the store; order follows HashMap key
        // iteration.
        List<Cookie> cookies = new ArrayList();
        Iterator hostIt = this.allCookies.keySet().iterator();

        while(hostIt.hasNext()) {
            String host = (String)hostIt.next();
            cookies.addAll(this.allCookies.get(host));
        }

        return cookies;
    }

    @Override
    public boolean remove(HttpUrl httpUrl, Cookie cookie) {
        List<Cookie> cookies = this.allCookies.get(httpUrl.host());
        // A null cookie yields false without touching the list; otherwise the result is
        // List.remove, true only if an equal cookie was stored.
        return cookie != null?cookies.remove(cookie):false;
    }
}

/*
 * Marks an object that exposes the cookie store it uses.
 */
package com.obdenix.http.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}

/*
 * Keeps process-wide static state for the reader: the site navigation list, the site info and a
 * read-permission string. Each value is read and written through static accessors with no
 * synchronization. ReadUIKit's startup query fills the navigation list in the background, so
 * lookups return null until it arrives.
 */
package com.mellalix.readsdk;

import com.mellalix.readsdk.ety.SiteInfoEty;
import com.mellalix.readsdk.ety.SiteNavEty;

import java.util.List;

public class ReadCache {

    private static List<SiteNavEty> siteNavEties;

    public static List<SiteNavEty> getSiteNavEties() {
        return siteNavEties;
    }

    public static void setSiteNavEties(List<SiteNavEty> siteNavEties) {
        ReadCache.siteNavEties = siteNavEties;
    }

    private static SiteInfoEty siteInfo;

    public static SiteInfoEty getSiteInfo() {
        return siteInfo;
    }

    public static void setSiteInfo(SiteInfoEty siteInfo) {
        ReadCache.siteInfo = siteInfo;
    }

    public static String userReadPermission = "";

    public static String getUserReadPermission() {
        return userReadPermission;
    }

    public static void setUserReadPermission(String App) {
        ReadCache.userReadPermission = App;
    }

    /**
     * Scans the list in order and returns the first entry whose navigation id matches. It returns
     * null when the list is unset, empty or has no match.
     */
    public static SiteNavEty getFromNavigationId(long navigationId) {
        if (siteNavEties == null || siteNavEties.isEmpty()) {
            return null;
        }
        for (SiteNavEty ety : ReadCache.siteNavEties) {
            if (ety.getNavigationId() == navigationId) {
                return ety;
            }
        }
        return null;
    }
}

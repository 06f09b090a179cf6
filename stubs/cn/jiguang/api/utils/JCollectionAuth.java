// Stand-in for JCore (cn.jiguang.api.utils), JiGuang's base SDK, not served here: records whether
// the user allowed the SDK to collect data; nothing here collects or sends any.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static volatile boolean auth;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}

// Stand-in for JPush (cn.jpush.android), JiGuang's push SDK, not served here:
// there is no push service to reach here. The device never registers (its registration id is
// empty), and setting tags or an alias fails: the callback gets NOT_AVAILABLE after the call
// returns, as the SDK reports results.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    /** The code a tag or alias callback gets: the push service can't be reached. */
    public static final int NOT_AVAILABLE = -1;

    private static volatile boolean debugMode;
    private static volatile int latestNotificationNumber;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Starts the push service: there is none to start. */
    public static void init(Context context) {
    }

    /** How many notifications to keep in the status bar. */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    /** The device's push id: empty, as for a device that has not registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(NOT_AVAILABLE, alias, tags));
    }
}

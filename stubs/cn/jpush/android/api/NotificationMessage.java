// Stand-in for JPush (cn.jpush.android), JiGuang's push SDK, not served here:
// a pushed notification, handed to JPushMessageReceiver (none arrives here).
package cn.jpush.android.api;

/**
 * Only the title and extras are here; JPush's also carries the content, message id and more.
 */
public class NotificationMessage {
    public String notificationTitle;
    /** The notification's extra fields, as JSON. */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", extras=" + notificationExtras + "}";
    }
}

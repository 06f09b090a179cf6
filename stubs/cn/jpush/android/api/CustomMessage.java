// Stand-in for JPush (cn.jpush.android), JiGuang's push SDK, not served here:
// a pushed message of the kind its name says, handed to JPushMessageReceiver (none arrives here).
package cn.jpush.android.api;

public class CustomMessage {
}

// Stand-in for JPush (cn.jpush.android), JiGuang's push SDK, not served here:
// told how setting tags or an alias ended (code 0 is success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

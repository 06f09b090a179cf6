// Stand-in for ShareSDK (cn.sharesdk), Mob's share and sign-in SDK, served only from Mob's own repository:
// what a platform keeps of its signed-in account. Nobody signs in here, so it holds nothing but the
// platform's name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final String platformName;
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getToken() {
        return values.get("token");
    }

    public String getTokenSecret() {
        return values.get("secret");
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    void removeAccount() {
        values.clear();
    }
}

// Stand-in for ShareSDK (cn.sharesdk), Mob's share and sign-in SDK, served only from Mob's own repository:
// the SinaWeibo platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}

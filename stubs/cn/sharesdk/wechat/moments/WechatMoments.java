// Stand-in for ShareSDK (cn.sharesdk), Mob's share and sign-in SDK, served only from Mob's own repository:
// the WechatMoments platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}

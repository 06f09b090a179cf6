// Stand-in for ShareSDK (cn.sharesdk), Mob's share and sign-in SDK, served only from Mob's own repository:
// a message that WeChat hands to the app, with its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The content of a message; each kind of content is one implementation. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}

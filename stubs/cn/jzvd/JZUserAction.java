package cn.jzvd;

/**
 * Stand-in for the JiaoZiVideoPlayer fork's JZUserAction (cn.jzvd): the listener that
 * JZVideoPlayer.setJzUserAction registers for the players' events.
 */
public interface JZUserAction {

    /** A video played to its end. */
    int ON_AUTO_COMPLETE = 6;

    void onEvent(int type, Object url, int screen, Object... objects);
}

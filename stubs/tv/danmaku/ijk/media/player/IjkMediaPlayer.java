// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not served here. There are no native ijkplayer
// libraries on this machine; the app's player view plays through Android's MediaPlayer, so loading
// the libraries and starting the native profiler have nothing to do.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    /**
     * Unlike ijkplayer, which has public constructors, this stub cannot be instantiated.
     */
    private IjkMediaPlayer() {
    }

    /** No native libraries to load; libLoader may be null. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** No native profiler to start. */
    public static void native_profileBegin(String libName) {
    }
}

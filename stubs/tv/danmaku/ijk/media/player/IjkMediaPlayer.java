// Stands in for ijkplayer's IjkMediaPlayer; its native hooks do nothing here (playback is the framework's VideoView,
// see IjkVideoView), and an instance is the player handed to OnInfoListener.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {
    public static void loadLibrariesOnce(IjkLibLoader loader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}

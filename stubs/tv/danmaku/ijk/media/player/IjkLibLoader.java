// Stands in for ijkplayer's IjkLibLoader; only the type of IjkMediaPlayer.loadLibrariesOnce's argument (nothing is loaded).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}

// Stands in for the ijkplayer sample's IMediaController; a_2 (an android.widget.MediaController) is the one kind given to IjkVideoView.
package tv.danmaku.ijk.media.sample.widget.media;

public interface IMediaController {
}

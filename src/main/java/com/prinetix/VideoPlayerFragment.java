package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the live stream at host + "live/index.m3u8".
 */
public class VideoPlayerFragment extends android.support.v4.a.h {

    /**
     * This is static so a new instance can reach the view of an earlier one that may still be
     * playing in the background.
     */
    public static tv.danmaku.ijk.media.sample.widget.media.IjkVideoView videoView;
    ProgressBar progressBar;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_player, container, false);
        // a live stream still playing in the background gives way to this one
        if (videoView != null)
            videoView.stopBackgroundPlay();
        // The radio service is stopped so it does not play alongside this stream.
        d().stopService(new Intent(d(), radioService.class));

        // loadLibrariesOnce must run before any IjkMediaPlayer use. The profile opened here is
        // closed only in p()'s stopping branch.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        progressBar = (ProgressBar) rootView.findViewById(R.id.fragment_video_player_progressBar);
        videoView = (tv.danmaku.ijk.media.sample.widget.media.IjkVideoView) rootView.findViewById(R.id.fragment_video_player_videoView);
        videoView.setMediaController(new tv.danmaku.ijk.media.sample.widget.media.a_2(d(), false));
        videoView.setBackgroundPlayEnabled(true);
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
                // The spinner is hidden once frames render or buffering ends, and shown again
                // while buffering. Other events leave it unchanged.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END)
                    progressBar.setVisibility(View.GONE);
                else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START)
                    progressBar.setVisibility(View.VISIBLE);
                return true;
            }
        });
        videoView.setVideoPath(ServerConfig.loadHostUrl(d()) + "live/index.m3u8");
        videoView.start();
        return rootView;
    }

    @Override
    public void p() {
        super.p();
        // Only while playing with background play on does playback pass to radioService in the
        // foreground. In every other case the player is stopped and released.
        if (videoView.isBackgroundPlayEnabled() && videoView.isPlaying()) {
            videoView.enterBackground();
            d().startService(new Intent(d(), radioService.class).setAction(radioService.actionStartForeground));
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            IjkMediaPlayer.native_profileEnd();
        }
    }
}

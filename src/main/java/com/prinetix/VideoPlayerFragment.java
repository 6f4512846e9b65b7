package com.prinetix;

public class VideoPlayerFragment extends android.support.v4.a.h {

    public static tv.danmaku.ijk.media.sample.widget.media.IjkVideoView videoView;
}

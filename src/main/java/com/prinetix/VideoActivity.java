/*
 * Plays one video in an IjkVideoView. The source comes from a videoPath extra, a VIEW intent's
 * data or a SEND intent's stream, and the activity finishes early when none can be used. onCreate
 * resolves the source, wires the media controller and HUD, starts playback, and shows or hides a
 * progress bar from player info events. The options menu cycles aspect ratio, player and renderer
 * and puts the new choice's text in a toast view. backPressed, set in onBackPressed, decides in
 * onStop whether playback moves to the background or is stopped and released.
 */
package com.prinetix;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class VideoActivity extends android.support.v7.app.c {
    ProgressBar progressBar;
    private TextView toastTextView;
    private tv.danmaku.ijk.media.sample.widget.media.a_2 mediaController;
    private IjkVideoView videoView;
    private TableLayout hudView;
    private String videoPath;
    private Uri videoUri;
    private tv.danmaku.ijk.media.sample.a.a_2 playerSettings;
    /**
     * Stays false unless back was pressed, which lets onStop tell leaving by back apart from other
     * stops.
     */
    private boolean backPressed;

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the flag is already true when the activity stops.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        progressBar = (ProgressBar) findViewById(R.id.actvity_player_progressBar);
        playerSettings = new tv.danmaku.ijk.media.sample.a.a_2(VideoActivity.this);

        // handle arguments
        videoPath = getIntent().getStringExtra("videoPath");

        // A VIEW action replaces the videoPath extra with the data string. A SEND action keeps
        // videoPath from the extra and also reads the stream URI.
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        if (!TextUtils.isEmpty(intentAction)) {
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                videoPath = intent.getDataString();
            } else if (intentAction.equals(Intent.ACTION_SEND)) {
                videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // Below Ice Cream Sandwich only android.resource URIs are accepted and turned into
                // a path; content, other or empty schemes are logged and the activity finishes. On
                // Ice Cream Sandwich and later the URI is kept as it is.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    String scheme = videoUri.getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        Log.e("VideoActivity", "Null unknown scheme\n");
                        finish();
                        return;
                    }
                    if (scheme.equals(ContentResolver.SCHEME_ANDROID_RESOURCE)) {
                        videoPath = videoUri.getPath();
                    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        Log.e("VideoActivity", "Can not resolve content below Android-ICS\n");
                        finish();
                        return;
                    } else {
                        Log.e("VideoActivity", "Unknown scheme " + scheme + "\n");
                        finish();
                        return;
                    }
                }
            }
        }

        // Only a non-empty path is handed to this helper; URI sources skip this step.
        if (!TextUtils.isEmpty(videoPath)) {
            new tv.danmaku.ijk.media.sample.b.a_2(this).a(videoPath);
        }

        mediaController = new tv.danmaku.ijk.media.sample.widget.media.a_2(this, false);
        toastTextView = (TextView) findViewById(R.id.toast_text_view);
        hudView = (TableLayout) findViewById(R.id.hud_view);

        // init player
        IjkMediaPlayer.loadLibrariesOnce(null);

        // Paired with native_profileEnd in onStop.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        videoView = (IjkVideoView) findViewById(R.id.video_view);


        videoView.setMediaController(mediaController);
        videoView.setHudView(hudView);
        videoView.mRenderView.setAspectRatio(1);

        // A path takes priority over a URI, so a SEND intent that also carries a videoPath extra
        // plays the path. With neither, the activity logs the problem and finishes before start is
        // called.
        if (videoPath != null)
            videoView.setVideoPath(videoPath);
        else if (videoUri != null)
            videoView.setVideoURI(videoUri);
        else {
            Log.e("VideoActivity", "Null Data Source\n");
            finish();
            return;
        }
        videoView.start();
        // The listener is registered after start. Its switch mostly just logs, but it hides the
        // progress bar when video rendering starts or buffering ends, and shows it again when
        // buffering starts.
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_VIDEO_RENDERING_START:");
                        progressBar.setVisibility(View.GONE);

                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_BUFFERING_END:");
                        progressBar.setVisibility(View.GONE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_BUFFERING_START:");
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        Log.d(VideoActivity.class.getSimpleName(), "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                }
                // Returns true for every info code, whether or not the switch has a case for it.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Each toggle advances the view's setting, turns the returned code into display text, puts
        // that text in toastTextView, and passes the view to mediaController.a.
        String commaSeparatedFields = null;
        boolean retval = true;
        if (id == R.id.action_toggle_ratio) {
            int aspectRatio = videoView.toggleAspectRatio();
            commaSeparatedFields = tv.danmaku.ijk.media.sample.widget.media.e.a(VideoActivity.this, aspectRatio);
            toastTextView.setText(commaSeparatedFields);
            mediaController.a(toastTextView);
        } else if (id == R.id.action_toggle_player) {
            int player = videoView.togglePlayer();
            commaSeparatedFields = IjkVideoView.getPlayerText(VideoActivity.this, player);
            toastTextView.setText(commaSeparatedFields);
            mediaController.a(toastTextView);
        } else if (id == R.id.action_toggle_render) {
            int render = videoView.toggleRender();
            commaSeparatedFields = IjkVideoView.getRenderText(VideoActivity.this, render);
            toastTextView.setText(commaSeparatedFields);
            mediaController.a(toastTextView);
        } else {
            if (id == R.id.action_show_info) {
                videoView.showMediaInfo();
            }
            // The show-info item and every unmatched item also reach the superclass, and its
            // result becomes the return value.
            retval = super.onOptionsItemSelected(item);
        }

        return retval;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving without back while background play is enabled keeps the player alive through
        // enterBackground. Pressing back, or having background play off, stops playback, releases
        // the player and ends background play.
        if (!backPressed && videoView.isBackgroundPlayEnabled()) {
            videoView.enterBackground();
        } else {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        }
        IjkMediaPlayer.native_profileEnd();
    }
}

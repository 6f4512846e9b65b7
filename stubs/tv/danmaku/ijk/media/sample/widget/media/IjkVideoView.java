// Stands in for the ijkplayer sample's IjkVideoView; a small replacement: a FrameLayout holding the framework's VideoView
// (no native player). The player and render choices only change their texts; the aspect ratio changes the layout.
// Background play hands the source to a MediaPlayer without a surface, as the sample's MediaPlayerService keeps its player.
package tv.danmaku.ijk.media.sample.widget.media;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.IOException;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private static final String[] PLAYERS = {"Auto", "AndroidMediaPlayer", "IjkMediaPlayer", "IjkExoMediaPlayer"};
    private static final String[] RENDERS = {"None", "SurfaceView", "TextureView"};

    public static class IRenderView extends VideoView {
        private int ratio, videoWidth, videoHeight;

        IRenderView(Context c) {
            super(c);
        }

        // 0 fit parent, 1 fill parent, 2 wrap content, 3 match parent
        public void setAspectRatio(int r) {
            ratio = r;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            float w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
            if (ratio == 3) {
                setMeasuredDimension((int) w, (int) h);
            } else if (videoWidth <= 0 || videoHeight <= 0) {
                super.onMeasure(widthSpec, heightSpec);
            } else {
                float fit = Math.min(w / videoWidth, h / videoHeight);
                float s = ratio == 1 ? Math.max(w / videoWidth, h / videoHeight) : ratio == 2 ? Math.min(1, fit) : fit;
                setMeasuredDimension((int) (videoWidth * s), (int) (videoHeight * s));
            }
        }
    }

    public final IRenderView mRenderView;
    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private IMediaPlayer.OnInfoListener infoListener;
    private TableLayout hudView;
    private String path;
    private int playerType = 1, render = 1;
    private boolean backgroundPlayEnabled;
    private MediaPlayer backgroundPlayer;

    public IjkVideoView(Context c) {
        this(c, null);
    }

    public IjkVideoView(Context c, AttributeSet attrs) {
        super(c, attrs);
        mRenderView = new IRenderView(c);
        addView(mRenderView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRenderView.setOnPreparedListener(mp -> {
            mRenderView.videoWidth = mp.getVideoWidth();
            mRenderView.videoHeight = mp.getVideoHeight();
            mRenderView.requestLayout();
            info(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        });
        mRenderView.setOnInfoListener((mp, what, extra) -> info(what, extra));
    }

    private boolean info(int what, int extra) {
        updateHud();
        return infoListener != null && infoListener.onInfo(player, what, extra);
    }

    public void setMediaController(IMediaController controller) {
        mRenderView.setMediaController((MediaController) controller);
    }

    public void setHudView(TableLayout hud) {
        hudView = hud;
        updateHud();
    }

    private void updateHud() {
        if (hudView == null) {
            return;
        }
        hudView.removeAllViews();
        String[] rows = {"Player", getPlayerText(getContext(), playerType),
                "Resolution", mRenderView.videoWidth + " x " + mRenderView.videoHeight,
                "Position", mRenderView.getCurrentPosition() / 1000 + " s"};
        for (int i = 0; i < rows.length; i += 2) {
            TableRow row = new TableRow(getContext());
            for (int j = i; j < i + 2; j++) {
                TextView t = new TextView(getContext());
                t.setText(rows[j]);
                t.setTextColor(Color.WHITE);
                t.setPadding(0, 0, 16, 0);
                row.addView(t);
            }
            hudView.addView(row);
        }
    }

    public void setVideoPath(String p) {
        path = p;
        mRenderView.setVideoPath(p);
    }

    public void setVideoURI(Uri uri) {
        path = uri.toString();
        mRenderView.setVideoURI(uri);
    }

    public void start() {
        mRenderView.start();
    }

    public boolean isPlaying() {
        return backgroundPlayer != null ? backgroundPlayer.isPlaying() : mRenderView.isPlaying();
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public int toggleAspectRatio() {
        // Cycles through only the four fit, fill, wrap and match modes; the sample's IjkVideoView
        // also cycles through 16:9 and 4:3, six modes in all.
        mRenderView.setAspectRatio((mRenderView.ratio + 1) % 4);
        return mRenderView.ratio;
    }

    public int togglePlayer() {
        // Changes only the number and the HUD text; playback goes on in the same VideoView, while
        // the sample's IjkVideoView stops and reopens the video with the newly chosen player.
        playerType = playerType % 3 + 1;
        updateHud();
        return playerType;
    }

    public int toggleRender() {
        // Only the returned index changes; the sample's IjkVideoView swaps in a new SurfaceView or
        // TextureView render view.
        render = (render + 1) % RENDERS.length;
        return render;
    }

    public void showMediaInfo() {
        new AlertDialog.Builder(getContext()).setTitle("Media information")
                .setMessage("Path: " + path + "\nSize: " + mRenderView.videoWidth + " x " + mRenderView.videoHeight
                        + "\nPosition: " + mRenderView.getCurrentPosition() / 1000 + " / "
                        + mRenderView.getDuration() / 1000 + " s")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void setBackgroundPlayEnabled(boolean enabled) {
        backgroundPlayEnabled = enabled;
    }

    public boolean isBackgroundPlayEnabled() {
        return backgroundPlayEnabled;
    }

    // the view's player ends with its surface: a player without one goes on with the source (a live stream from its
    // live edge) until stopBackgroundPlay(); a source it cannot open ends the play
    public void enterBackground() {
        stopBackgroundPlay();
        mRenderView.stopPlayback();
        backgroundPlayer = new MediaPlayer();
        backgroundPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            backgroundPlayer.setDataSource(path);
            backgroundPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopBackgroundPlay();
        }
    }

    public void stopPlayback() {
        mRenderView.stopPlayback();
    }

    /**
     * clearTargetState is ignored here; the sample's IjkVideoView uses it to decide whether the
     * target play state is reset.
     */
    public void release(boolean clearTargetState) {
        mRenderView.suspend();
    }

    public void stopBackgroundPlay() {
        if (backgroundPlayer != null) {
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
    }

    public static String getPlayerText(Context c, int p) {
        return p >= 0 && p < PLAYERS.length ? PLAYERS[p] : "Unknown player";
    }

    public static String getRenderText(Context c, int r) {
        return "Render: " + (r >= 0 && r < RENDERS.length ? RENDERS[r] : "Unknown");
    }
}

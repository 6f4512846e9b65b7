/*
 * Robolectric tests of the app's video screens, run against the harness's local panel server. The
 * helpers fetch the panel's film list by index, map a film to its expected local file and to the
 * bytes the panel serves, and find the film's card row and its download/play button. A row's state
 * is read from which drawable resource its button shows. The tests cover the film list with
 * download and play, playing a stored film with the player menu, live playback that goes on in the
 * background through radioService and its notification, and download permission and failure
 * handling. Two statics are shared across tests: VideoPlayerFragment.videoView, and
 * ServerConfig.baseUrl, which one test rewrites and then restores.
 */
package com.prinetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import tv.danmaku.ijk.media.sample.widget.media.IjkVideoView;

public class VideoTest extends AppHarness {

    /**
     * Requests getFilms anew on every call and returns the i-th entry of the "Films" array, so the
     * tests need the panel to list at least three films (indexes 0 to 2); an index past the end
     * throws.
     */
    static JSONObject film(int i) throws Exception {
        try (InputStream in = new URL(panel.url() + "/mainTV.php?getFilms=").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Films").getJSONObject(i);
        }
    }

    /**
     * Expected local path of a downloaded film: external storage plus "prineTix/" plus the film's
     * "file" value, so "a.mp4" maps to <external>/prineTix/a.mp4.
     */
    static File file(JSONObject film) throws Exception {
        return new File(Environment.getExternalStorageDirectory(), "prineTix/" + film.getString("file"));
    }

    /**
     * Reference bytes a download must match, read from the panel under /uploade/video/.
     */
    static byte[] served(JSONObject film) throws Exception {
        return panel.fileBytes("/uploade/video/" + film.getString("file"));
    }

    static MainActivity openVideos() throws Exception {
        MainActivity main = startApp();
        openMenuItem(main, R.string.online_video);
        String last = film(2).getString("name");
        // Waits for the third film's name rather than the first, so rows 0 to 2 can all be looked
        // up afterwards.
        waitFor(() -> findText(main, last) != null);
        return main;
    }

    // the list row (card) of a film
    static View row(MainActivity main, JSONObject film) throws Exception {
        // Climbs parent by parent from the name's view up to the enclosing CardView; a name that
        // isn't found gives null here, and the loop then ends in a NullPointerException.
        View v = findText(main, film.getString("name"));
        while (!(v instanceof CardView))
            v = (View) v.getParent();
        return v;
    }

    static ImageView button(View row) {
        return (ImageView) row.findViewById(R.id.row_program_btnDownload);
    }

    static int icon(View row) {
        // The resource id the drawable was created from tells the row's state:
        // ic_file_file_download before a download, ic_av_play_circle_fill once the file is stored.
        return shadowOf(button(row).getDrawable()).getCreatedFromResId();
    }

    static boolean shows(MainActivity main, JSONObject film, int icon) {
        // Checked exceptions from row are rethrown unchecked, so callers need no throws clause, as
        // in the waitFor conditions.
        try {
            View row = row(main, film);
            return button(row).isShown() && icon(row) == icon;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void videosListThePanelsFilmsAndADownloadedOnePlays() throws Exception {
        MainActivity main = openVideos();
        for (int i = 0; i < 3; i++)
            assertTrue(findText(main, film(i).getString("name")).isShown());
        // Granted before the tap, so the download starts at once instead of asking; the last test
        // covers the ungranted case.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject film = film(0);
        button(row(main, film)).performClick();
        // The button turning into a play icon is the sign that the download has finished.
        waitFor(() -> shows(main, film, R.drawable.ic_av_play_circle_fill));
        assertTrue(served(film).length > 8192);
        assertArrayEquals(served(film), Files.readAllBytes(file(film).toPath()));
        // A finished download leaves the row's DonutProgress at 100.
        assertEquals(100, ((DonutProgress) row(main, film).findViewById(R.id.row_program_circle_progress)).getProgress());
        // The same button, now showing play, must start VideoActivity with the stored file's path
        // as its "videoPath" extra.
        button(row(main, film)).performClick();
        assertEquals(file(film).getPath(), next(main, VideoActivity.class).getIntent().getStringExtra("videoPath"));
    }

    @Test
    public void aStoredFilmPlaysAndThePlayerMenuShowsItsTexts() throws Exception {
        JSONObject film = film(1);
        // Stores film 1 before the app starts, so its row should already show play, while film 0,
        // not stored in this test, keeps the download icon.
        file(film).getParentFile().mkdirs();
        Files.write(file(film).toPath(), served(film));
        MainActivity main = openVideos();
        assertEquals(R.drawable.ic_av_play_circle_fill, icon(row(main, film)));
        assertEquals(R.drawable.ic_file_file_download, icon(row(main, film(0))));
        button(row(main, film)).performClick();
        // Built from the intent MainActivity last started, so VideoActivity gets the same extras
        // the tap put there.
        ActivityController<VideoActivity> controller =
                Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VideoActivity player = controller.get();
        IjkVideoView view = (IjkVideoView) player.findViewById(R.id.video_view);
        assertEquals(file(film).getPath(), shadowOf(view.mRenderView).getVideoPath());
        assertTrue(view.isPlaying());

        TextView toast = (TextView) player.findViewById(R.id.toast_text_view);
        shadowOf(player).clickMenuItem(R.id.action_toggle_ratio);
        assertTrue(toast.isShown());
        assertEquals("Aspect / Wrap content", toast.getText().toString()); // the ratio after fill parent
        shadowOf(player).clickMenuItem(R.id.action_toggle_player);
        assertEquals("IjkMediaPlayer", toast.getText().toString());
        assertTrue(findText(player, "IjkMediaPlayer") != toast); // the hud too
        shadowOf(player).clickMenuItem(R.id.action_toggle_render);
        assertEquals("Render: TextureView", toast.getText().toString());
        shadowOf(player).clickMenuItem(R.id.action_show_info);
        // The info dialog's message must include the stored file's path.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(file(film).getPath()));

        controller.pause().stop(); // no background play here
        assertFalse(view.isPlaying());
    }

    // opens the live screen from the toolbar's icon; its stream is prepared and will play in the background too
    static ActivityController<activity_online> openLive(MainActivity main) {
        main.findViewById(R.id.toolbar_tvOnline).performClick();
        ActivityController<activity_online> live =
                Robolectric.buildActivity(activity_online.class, shadowOf(main).getNextStartedActivity()).setup();
        // Fires the render view's prepared listener by hand, so the fragment acts as if the stream
        // were ready.
        shadowOf(VideoPlayerFragment.videoView.mRenderView).getOnPreparedListener().onPrepared(new MediaPlayer());
        // ShadowMediaPlayer needs media info registered for a data source; this gives the live URL
        // a duration of 3600000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(panel.url() + "/live/index.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Forgets services started so far, so later getNextStartedService calls only see starts
        // caused by the test's own steps.
        shadowOf(main.getApplication()).clearStartedServices();
        return live;
    }

    @Test
    public void liveKeepsPlayingInTheBackgroundUntilItsNotificationStopsIt() {
        MainActivity main = startApp();
        ActivityController<activity_online> live = openLive(main);
        IjkVideoView view = VideoPlayerFragment.videoView;
        assertEquals(panel.url() + "/live/index.m3u8", shadowOf(view.mRenderView).getVideoPath());
        // A hidden progress bar shows that the prepared callback was handled.
        assertEquals(View.GONE, live.get().findViewById(R.id.fragment_video_player_progressBar).getVisibility());

        live.pause().stop();
        // Runs work posted to the main looper during stop, such as the start of the background
        // service checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());
        Intent start = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(radioService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1; the stop request below is delivered with start id 2.
        ServiceController<radioService> service = Robolectric.buildService(radioService.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();

        // Inflates the notification's RemoteViews into a throwaway FrameLayout and clicks its stop
        // button, which is expected to start the service again with a stop intent.
        notification.contentView.apply(app(), new FrameLayout(app())).findViewById(R.id.notification_btnStop).performClick();
        // Hands that second intent to the same service instance so its stop handling runs.
        service.withIntent(shadowOf(main.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertFalse(view.isPlaying());
        // Stopping from the notification must both end the service and drop it from the
        // foreground.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void aReturnToLiveEndsTheBackgroundPlayAndLeavingItPausedStartsNoService() {
        MainActivity main = startApp();
        openLive(main).pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        IjkVideoView background = VideoPlayerFragment.videoView;
        assertTrue(background.isPlaying());

        ActivityController<activity_online> live = openLive(main);
        // Opening live again must stop the earlier background view and stop radioService.
        assertFalse(background.isPlaying());
        assertEquals(radioService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Pauses the new view by hand, so leaving the screen finds nothing playing.
        VideoPlayerFragment.videoView.mRenderView.pause();
        live.pause().stop();
        // Null means that leaving the paused screen started no service.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        assertFalse(VideoPlayerFragment.videoView.isPlaying());
    }

    @Test
    public void aDownloadTapAsksForStorageFirstAndAFilmThePanelLacksFails() throws Exception {
        MainActivity main = openVideos();
        JSONObject film = film(2);
        // Remembers the last request made before the tap, so the tap's own request can be told
        // apart by identity.
        Object menuRequest = shadowOf(main).getLastRequestedPermission();
        button(row(main, film)).performClick();
        assertNotSame(menuRequest, shadowOf(main).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The sleep and an always-true waitFor give any download that may have begun time to
        // write, before checking that no file appeared.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(file(film).exists());
        assertTrue(shows(main, film, R.drawable.ic_file_file_download));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServerConfig.baseUrl = panel.url() + "/gone/"; // the panel answers 404 there
        button(row(main, film)).performClick();
        // The failure asserted below happens only if the tap read the unreachable baseUrl before
        // this restore.
        ServerConfig.baseUrl = panel.url() + "/";
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        waitFor(() -> shows(main, film, R.drawable.ic_file_file_download));
        // After a failed download the progress circle is hidden again and the row shows the
        // download icon.
        assertEquals(View.GONE, row(main, film).findViewById(R.id.row_program_circle_progress).getVisibility());
        assertFalse(file(film).exists());
    }
}

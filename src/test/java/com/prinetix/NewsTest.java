/*
 * Exercises the news, fatva and upload screens end to end against the local PanelServer that
 * AppHarness points the "host" setting at. Each test starts the app or the upload activity and
 * drives views with clicks, text and touch events. Because answers arrive on other threads, it
 * then waits on the main looper with waitFor. Checks read the fragments' list fields, shown
 * TextViews, the latest dialog, started activities and the latest toast. The panel's reports list
 * is shared by all tests, so a test that sends an upload removes its own report in a finally
 * block.
 */
package com.prinetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppHarness {

    /**
     * Waits until a shown TextView contains the text, then looks it up again and returns it;
     * waitFor fails the test after about twenty seconds.
     */
    static TextView await(Activity activity, String text) {
        waitFor(() -> findText(activity, text) != null);
        return findText(activity, text);
    }

    // the row (the clickable card) holding the view
    static View row(View view) {
        // The view itself is returned when it already has a click listener; otherwise the walk
        // climbs parents until one does.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        return view;
    }

    static void tap(View view) {
        row(view).performClick();
    }

    /**
     * Keeps the fragment's order, so comparing with a List also checks the order of the items.
     */
    static List<String> titles(List<NewsItem> items) {
        return items.stream().map(i -> i.title).collect(Collectors.toList());
    }

    /**
     * Tests reset ShadowToast before an expected toast, so an earlier toast with the same text
     * cannot satisfy the check.
     */
    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Both fields are set before send is tapped. The same dialog is returned so a caller can check
     * whether it stayed open.
     */
    static MessageDialog fill(MessageDialog dialog, String name, String text) {
        ((EditText) dialog.findViewById(R.id.message_dialog_editName)).setText(name);
        ((EditText) dialog.findViewById(R.id.message_dialog_editText)).setText(text);
        dialog.findViewById(R.id.message_dialog_btnSend).performClick();
        return dialog;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> reports() throws Exception {
        // The received uploads sit in a private "reports" field read by reflection; Field.get
        // returns that same list object, so removeIf changes the panel's own list.
        Field reports = panel.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<Map<String, String>>) reports.get(panel);
    }

    static MessageDialog textDialog() {
        // A fresh upload activity each call, so the latest dialog after the tap is the one its
        // text button opened.
        activity_upload upload = launch(activity_upload.class, new Intent(app(), activity_upload.class));
        upload.findViewById(R.id.fragment_upload_btnText).performClick();
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    static UploadListFragment openUploads(MainActivity main) {
        openMenuItem(main, R.string.upluad_user);
        // Takes the first tab of the uploads screen and waits until it has at least one item, so
        // callers can read items at once.
        UploadListFragment tab = main.uploadFragment.uploadFragments.get(0);
        waitFor(() -> tab.items != null && !tab.items.isEmpty());
        return tab;
    }

    @Test
    public void newsListsThePanelsNewsAndATapOpensIt() {
        MainActivity main = startApp();
        openMenuItem(main, R.string.news);
        // The row is reached from its title text, so the thumbnail and the click belong to the
        // same item.
        View row = row(await(main, "پخش زنده نماز جمعه"));
        ImageView image = row.findViewById(R.id.row_news_imageView);
        // The thumbnail loads from the panel asynchronously, so the test waits for a drawable
        // before tapping.
        waitFor(() -> image.getDrawable() != null);
        row.performClick();
        // The panel serves four news items; the tapped one must open activity_webview with its id
        // as extra and show its body.
        assertEquals(4, main.newsFragment.newsList.size());
        activity_webview web = next(main, activity_webview.class);
        assertEquals("4", web.getIntent().getStringExtra("id"));
        assertNotNull(findText(web, "نماز جمعه این هفته به صورت زنده پخش می‌شود."));
    }

    @Test
    public void fatvaListsAllThenTheToolbarSearchFilters() {
        MainActivity main = startApp();
        openMenuItem(main, R.string.fatva);
        await(main, "روزه مسافر");
        assertEquals(4, main.fatvaFragment.fatvaList.size());
        // The first tap only reveals the search field; the second tap, with text entered, runs the
        // search.
        main.searchButton.performClick();
        assertEquals(View.VISIBLE, main.searchField.getVisibility());
        main.searchField.setText("نماز");
        main.searchButton.performClick();
        // The filtered answer arrives later, so the test waits for a non-matching title to leave
        // the screen before checking the two remaining titles.
        waitFor(() -> findText(main, "روزه مسافر") == null);
        assertEquals(List.of("نماز قضا", "نماز مسافر"), titles(main.fatvaFragment.fatvaList));
        tap(findText(main, "نماز قضا"));
        activity_webview web = next(main, activity_webview.class);
        assertNotNull(findText(web, "نماز قضا را در هر زمانی می‌توان خواند."));
    }

    @Test
    public void uploadsShowTheNewTabWithIconsAndATapOpensEachKind() {
        MainActivity main = startApp();
        openUploads(main);
        // Upload modes 0 to 3 are text, image, video and audio; the item under each name must show
        // the mode icon of the same index.
        int[] icons = {R.drawable.ic_message_large, R.drawable.ic_image_large, R.drawable.ic_videocam_large, R.drawable.ic_headset_large};
        String[] names = {"علی رضایی", "مریم احمدی", "حسین کریمی", "زهرا موسوی"};
        for (int kind = 0; kind < 4; kind++) {
            ImageView icon = row(await(main, names[kind])).findViewById(R.id.row_news_imageMode);
            assertEquals(icons[kind], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        tap(findText(main, "علی رضایی"));
        assertNotNull(findText(next(main, activity_webview.class), "سلام، برنامه‌های شبکه عالی است."));

        tap(findText(main, "مریم احمدی"));
        // An image opens a MediaPreviewDialog whose content's first child is an ImageView, filled
        // asynchronously.
        MediaPreviewDialog preview = (MediaPreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView image = (ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        preview.dismiss();

        tap(findText(main, "حسین کریمی"));
        // Video and audio start an activity whose "videoPath" extra is the panel URL plus the
        // upload folder and the media file.
        assertEquals(panel.url() + "/uploade/upload/r3.mp4", shadowOf(main).getNextStartedActivity().getStringExtra("videoPath"));
        tap(findText(main, "زهرا موسوی"));
        assertEquals(panel.url() + "/uploade/upload/r4.mp3", shadowOf(main).getNextStartedActivity().getStringExtra("videoPath"));
    }

    @Test
    public void aSentUploadShowsFirstUnderNew() throws Exception {
        MainActivity main = startApp();
        UploadListFragment tab = openUploads(main);
        // The uploads screen's send button starts activity_upload, whose text button opens the
        // message dialog.
        main.findViewById(R.id.fragment_page_upload_btnSend).performClick();
        activity_upload upload = next(main, activity_upload.class);
        upload.findViewById(R.id.fragment_upload_btnText).performClick();
        MessageDialog dialog = fill((MessageDialog) ShadowDialog.getLatestDialog(), "کاربر آزمون", "پیام آزمون");
        try {
            // The dialog closes once the panel accepts the message.
            waitFor(() -> !dialog.isShowing());
            assertEquals(upload.getString(R.string.message_sent), lastToast());
            // A pull gesture on the list: down at y=5, a move to y=400 and up there. All three
            // share the time t, so the drag reads as one long downward pull that refreshes the
            // tab.
            long t = SystemClock.uptimeMillis();
            for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
                tab.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
            // The refreshed list must put the new report first, as a text upload (mode 0) carrying
            // the sent name and text.
            waitFor(() -> "کاربر آزمون".equals(tab.items.get(0).fullName));
            assertEquals("پیام آزمون", tab.items.get(0).description);
            assertEquals(0, tab.items.get(0).mode);
        } finally {
            // Removes this test's report so later tests see the panel's original uploads.
            reports().removeIf(r -> "کاربر آزمون".equals(r.get("fullname")));
        }
    }

    @Test
    public void theFatvaQueryMatchesTitleOrTextAndMayMatchNothing() {
        MainActivity main = startApp();
        openMenuItem(main, R.string.fatva);
        await(main, "روزه مسافر");
        main.searchButton.performClick();
        main.searchField.setText("مسافر");
        // The keyboard's search action also runs the search. One query must leave exactly two
        // titles in order, and a query matching nothing must empty the list.
        main.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> main.fatvaFragment.fatvaList.size() == 2);
        assertEquals(List.of("روزه مسافر", "نماز مسافر"), titles(main.fatvaFragment.fatvaList));
        main.searchField.setText("زکات");
        main.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A formerly matched title leaving the screen shows that the second answer has arrived
        // before emptiness is checked.
        waitFor(() -> findText(main, "نماز مسافر") == null);
        assertTrue(main.fatvaFragment.fatvaList.isEmpty());
    }

    @Test
    public void theThumbnailOfAnUploadFollowsItsKind() {
        MainActivity main = startApp();
        UploadListFragment tab = openUploads(main);
        // Maps each uploader to its thumbnail URL. A text upload has none; an image uses its own
        // file. Video and audio use a .jpg with the media's base name, so r3.mp4 gives r3.jpg.
        Map<String, String> urls = tab.items.stream().collect(Collectors.toMap(i -> i.fullName, i -> i.imageUrl));
        String dir = panel.url() + "/uploade/upload/";
        assertEquals("", urls.get("علی رضایی"));
        assertEquals(dir + "r2.png", urls.get("مریم احمدی"));
        assertEquals(dir + "r3.jpg", urls.get("حسین کریمی"));
        assertEquals(dir + "r4.jpg", urls.get("زهرا موسوی"));
    }

    @Test
    public void anEmptyNameOrTextIsRefusedBeforeSending() {
        String refused = app().getString(R.string.message_empty);
        // A blank name, then a text of only spaces, are both refused with message_empty and the
        // dialog stays open.
        MessageDialog dialog = fill(textDialog(), "", "پیام");
        assertEquals(refused, lastToast());
        ShadowToast.reset();
        fill(dialog, "نام", "  ");
        assertEquals(refused, lastToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aRecordingIsPostedWithItsFileAsAudio() throws Exception {
        // Storage and audio permissions are granted before the upload activity opens.
        shadowOf((android.app.Application) app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        activity_upload upload = launch(activity_upload.class, new Intent(app(), activity_upload.class));
        upload.findViewById(R.id.fragment_upload_btnSund).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with its first item, which opens an
        // AudioRecordDialog.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        AudioRecordDialog recorder = (AudioRecordDialog) ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.media_choice_dialog_btnStart).performClick();
        recorder.findViewById(R.id.media_choice_dialog_btnStop).performClick();
        // Idling the looper lets the stop step finish before its resultCode is read.
        shadowOf(upload.getMainLooper()).idle();
        assertEquals(0, recorder.resultCode);
        byte[] sound = "a recorded sound".getBytes();
        Files.write(Paths.get(recorder.filePath), sound); // the shadowed recorder writes nothing
        // After recording, the latest dialog is the message dialog that sends the name and text
        // with the file.
        MessageDialog message = fill((MessageDialog) ShadowDialog.getLatestDialog(), "صدای آزمون", "اذان");
        try {
            waitFor(() -> !message.isShowing());
            // The panel's report for this name must carry mode "3", and the stored file must hold
            // exactly the written bytes.
            Map<String, String> sent = reports().stream().filter(r -> "صدای آزمون".equals(r.get("fullname"))).findFirst().get();
            assertEquals("3", sent.get("mode"));
            assertArrayEquals(sound, panel.fileBytes("/uploade/upload/" + sent.get("file")));
        } finally {
            reports().removeIf(r -> "صدای آزمون".equals(r.get("fullname")));
        }
    }

    // a list shown, then an answer with an item short of its fields: the list empties and says so
    @Test
    public void aMalformedAnswerEmptiesTheListAndSaysNetProblem() throws Exception {
        MainActivity main = startApp();
        String net = main.getString(R.string.net_problem);
        // Port 0 lets the system pick a free port, read back with getAddress().getPort().
        HttpServer malformed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with one item holding only an id, under both "News" and "list".
        // This way the news request and the upload request each parse an item lacking its other
        // fields.
        malformed.createContext("/", x -> {
            byte[] body = "{\"News\":[{\"id\":1}],\"list\":[{\"id\":1}]}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        malformed.start();
        try {
            openMenuItem(main, R.string.news);
            await(main, "پخش زنده نماز جمعه");
            // The host is switched only after the real news shows, so the test sees a filled list
            // being emptied.
            prefs().edit().putString("host", "http://127.0.0.1:" + malformed.getAddress().getPort()).commit();
            // loadNews is called directly to reload from the new host; the wait needs both the
            // net_problem toast and the old title gone.
            main.newsFragment.loadNews();
            waitFor(() -> net.equals(lastToast()) && findText(main, "پخش زنده نماز جمعه") == null);

            // Back on the panel, the uploads screen loads real items before the same switch is
            // repeated for loadUploads.
            prefs().edit().putString("host", panel.url()).commit();
            UploadListFragment tab = openUploads(main);
            await(main, "علی رضایی");
            prefs().edit().putString("host", "http://127.0.0.1:" + malformed.getAddress().getPort()).commit();
            ShadowToast.reset();
            tab.loadUploads();
            waitFor(() -> net.equals(lastToast()) && findText(main, "علی رضایی") == null);
        } finally {
            // Stopped without delay on every outcome, so the port is released.
            malformed.stop(0);
        }
    }

    // a sound chosen from a documents provider has no file path: its content is what is sent
    @Test
    public void aChosenFileWithoutAPathIsCopiedForTheUpload() throws Exception {
        activity_upload upload = launch(activity_upload.class, new Intent(app(), activity_upload.class));
        // The fragment is looked up by the frame id activity_upload gave it.
        SendUploadFragment fragment = (SendUploadFragment) upload.getFragmentManager().findFragmentById(R.id.activity_upload_frame);
        fragment.a(30, new String[0], new int[0]); // the permission request was interrupted
        // The activity must stay open after that call with empty permission and result arrays.
        assertFalse(upload.isFinishing());
        upload.findViewById(R.id.fragment_upload_btnSund).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The second popup item starts a chooser. The test answers that started intent with
        // RESULT_OK and a downloads-provider content Uri whose bytes the resolver shadow returns.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        Uri chosen = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        byte[] sound = "a chosen sound".getBytes();
        shadowOf(upload.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(sound));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(chosen));
        MessageDialog message = (MessageDialog) ShadowDialog.getLatestDialog();
        // The following message dialog is in audio mode 3, and its path names a file holding the
        // chosen bytes.
        assertEquals(3, message.mode);
        assertArrayEquals(sound, Files.readAllBytes(Paths.get(message.path)));
    }

    @Test
    public void aPanelErrorSaysNetProblem() throws Exception {
        MainActivity main = startApp();
        String net = main.getString(R.string.net_problem);
        // Opening and closing a ServerSocket on port 0 yields a port nothing listens on
        // afterwards, so each request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            prefs().edit().putString("host", "http://127.0.0.1:" + closed.getLocalPort()).commit();
        }
        // News, fatva and uploads must each toast net_problem; a reset between them makes each
        // wait need a new toast.
        openMenuItem(main, R.string.news);
        waitFor(() -> net.equals(lastToast()));
        ShadowToast.reset();
        openMenuItem(main, R.string.fatva);
        waitFor(() -> net.equals(lastToast()));
        assertTrue(main.fatvaFragment.fatvaList.isEmpty());
        ShadowToast.reset();
        openMenuItem(main, R.string.upluad_user);
        waitFor(() -> net.equals(lastToast()));
        ShadowToast.reset();
        // A failed send keeps the message dialog open.
        MessageDialog dialog = fill(textDialog(), "نام", "پیام");
        waitFor(() -> net.equals(lastToast()));
        assertTrue(dialog.isShowing());
    }
}

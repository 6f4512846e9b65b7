/*
 * Hosts the app's main screen, choosing between the main layout and the activity_start screen from
 * the "update" value stored in the "settings" preferences. onCreate applies the saved language,
 * schedules alarms and starts the Firebase services, then builds the toolbar, the slide-out menu
 * and the first fragment, and starts a server load. Each menu item's listener calls showFragment
 * to swap a section fragment into the frame and sets the toolbar title, online icon and search
 * controls to match. loadData sends device and version details to the server, stores the reply's
 * share text, slider and whole body, offers an app update, and refreshes the live and satellite
 * fragments. The downloadPending flag links the update dialog, the storage permission request and
 * onRequestPermissionsResult, and onStop and onDestroy both act on the last server request.
 */
package com.prinetix;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The fields menu and introPending are static and are shared by every instance of this activity,
 * for example the new instance started after a language switch; all other fields belong to one
 * instance.
 */
public class MainActivity extends android.support.v7.app.c
{

    /**
     * Set in setupMenu. onDestroy clears it only when its context is the activity being destroyed,
     * so a newer instance's menu is kept.
     */
    public static com.d.a.a_2 menu;
    /**
     * Starts true and is set false the first time the main layout is built, so the slide-up intro
     * runs once while the class stays loaded, not on each new instance.
     */
    public static boolean introPending = true;
    AppCompatImageButton searchButton;
    AppCompatImageView onlineIcon;
    EditText searchField;
    Toolbar toolbar;
    private MainActivity activity;
    private com.d.a.b_2 homeItem, weekItem, programListItem, frequencyItem, newsItem, prayerItem, videoItem, languageItem, connectItem, fatvaItem,
            uploadItem, settingsItem;
    /**
     * Set when the user accepts the update dialog and cleared when the storage grant for request
     * code 1 starts the download, so only a grant that follows an accepted update starts one.
     */
    public boolean downloadPending = false;
    LiveFragment homeFragment;
    WeekFragment weekFragment;
    SatelliteListFragment frequencyFragment;
    YoutubeFragment youtubeFragment;
    SendUploadFragment sendUploadFragment;
    PrayerTimeFragment prayTimeFragment;
    NewsFragment newsFragment;
    ProgramListFragment programListFragment;
    VideoListFragment videoFragment;
    UploadFragment uploadFragment;
    FatvaFragment fatvaFragment;
    /**
     * Mirrors the "update" preference. A value of 0 or less sends the user to activity_start, and
     * the value goes to the server as tUpdate.
     */
    int updateVersion = 0;
    /**
     * Mirrors the "satUpdate" preference and is sent to the server under the same key.
     */
    int satelliteUpdate = 0;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Download address from the last server reply. Both the dialog's yes button and the later
     * permission grant read it.
     */
    String androidLink;
    com.a.a.a.i stringRequest;
    com.a.a.n requestQueue;
    SharedPreferences preferences;
    /**
     * Either "fa" or "ar" in practice, read in onCreate with "fa" as the default. It picks the
     * locale and the label of the language menu item.
     */
    String lang = "";


    /**
     * Creates each section fragment once per activity. The news, fatva, upload, video and other
     * sections reuse these instances, while home and connect create new fragments on each
     * selection.
     */
    public MainActivity()
    {
        homeFragment = new LiveFragment();
        weekFragment = new WeekFragment();
        frequencyFragment = new SatelliteListFragment();
        youtubeFragment = new YoutubeFragment();
        sendUploadFragment = new SendUploadFragment();
        prayTimeFragment = new PrayerTimeFragment();
        newsFragment = new NewsFragment();
        programListFragment = new ProgramListFragment();
        videoFragment = new VideoListFragment();
        uploadFragment = new UploadFragment();
        fatvaFragment = new FatvaFragment();
    }

    /**
     * Each call first runs menu.c() and the refresh-stopping methods of the video, news, upload
     * and fatva fragments, whichever fragment is coming in, so none of them is skipped on a
     * switch.
     */
    private void showFragment(final android.support.v4.a.h fragment)
    {
        menu.c();
        videoFragment.stopRefresh();
        newsFragment.disableRefresh();
        uploadFragment.disableRefresh();
        fatvaFragment.disableRefresh();
        // The transaction is wrapped in runOnUiThread, which runs it at once when already on the
        // main thread and otherwise queues it there, so callers on any thread get the same effect.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The fragment goes into the R.id.activity_main_framTv container. A null name is
                // passed to the transaction before it is committed.
                android.support.v4.a.t fragmentTransaction = e().a();
                fragmentTransaction.b(R.id.activity_main_framTv, fragment);
                fragmentTransaction.a((String) null);
                fragmentTransaction.c();
            }
        });
    }

    /**
     * Listener handed to the menu in setupMenu. Its a() binds the six social buttons each time it
     * is called, and its b() does nothing.
     */
    private com.d.a.a_2.a_3 menuListener = new com.d.a.a_2.a_3()
    {
        @Override
        public void a()
        {
            // Binding is delayed 100 ms on a Handler tied to the calling thread's looper, and the
            // button views are looked up only when it runs.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // bind the social buttons inside the opened menu view
                    View.OnClickListener handler = new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent;
                            switch (v.getId())
                            {
                                // Instagram first tries the profile URI in the Instagram package.
                                // If no activity can handle it, ActivityNotFoundException selects
                                // the plain web profile instead.
                                case R.id.btn_share_Insta:
                                    Uri uri = Uri.parse("http://instagram.com/_u/examplechannel");
                                    intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setPackage("com.instagram.android");

                                    try
                                    {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e)
                                    {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplechannel")));
                                    }
                                    break;
                                case R.id.btn_share_fb:
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    // The Facebook address comes from
                                    // AboutFragment.getFacebookAppUrl, so the choice between app
                                    // and web link is made there.
                                    String facebookUrl = AboutFragment.getFacebookAppUrl(MainActivity.this);
                                    intent.setData(Uri.parse(facebookUrl));
                                    startActivity(intent);
                                    break;
                                case R.id.btn_share_telegram:
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/examplechannel"));
                                    startActivity(intent);
                                    break;
                                // getPackageInfo throws when the Twitter package is not installed.
                                // Any exception selects the web profile URL, and the NEW_TASK flag
                                // is added only on the app path.
                                case R.id.btn_share_twiter:
                                    try
                                    {
                                        // Check if the Twitter app is installed on the phone.
                                        MainActivity.this.getPackageManager().getPackageInfo("com.twitter.android", 0);
                                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplechannel"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    } catch (Exception e)
                                    {
                                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplechannel"));
                                    }
                                    startActivity(intent);
                                    break;
                                case R.id.btn_share_youtube:
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("https://www.youtube.com/examplechannel"));
                                    startActivity(intent);

                                    break;
                                case R.id.btn_share_Nour:
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.tvchannel.example")));

                                    break;
                            }
                        }
                    };
                    // Each id must be present in the current view hierarchy: findViewById returns
                    // null for a missing one and the setOnClickListener call after it would then
                    // throw.
                    ImageView instaView = (ImageView) findViewById(R.id.btn_share_Insta);
                    ImageView facebookView = (ImageView) findViewById(R.id.btn_share_fb);
                    ImageView nourView = (ImageView) findViewById(R.id.btn_share_Nour);
                    ImageView telegramView = (ImageView) findViewById(R.id.btn_share_telegram);
                    ImageView youtubeView = (ImageView) findViewById(R.id.btn_share_youtube);
                    ImageView twitterView = (ImageView) findViewById(R.id.btn_share_twiter);
                    facebookView.setOnClickListener(handler);
                    instaView.setOnClickListener(handler);
                    nourView.setOnClickListener(handler);
                    telegramView.setOnClickListener(handler);
                    twitterView.setOnClickListener(handler);
                    youtubeView.setOnClickListener(handler);
                }
            }, 100);
        }

        @Override
        public void b()
        {
        }
    };

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so the library can apply its configured fonts to
        // views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds a new static menu for this activity with the sky1 background, menuListener and a 0.6
     * scale value, then creates every item, attaches its click listener and passes the items to
     * menu.a in a fixed order. Call it only after setContentView and after swipeRefresh,
     * onlineIcon, searchField and searchButton are assigned, because the listeners use those
     * views.
     */
    private void setupMenu()
    {
        menu = new com.d.a.a_2(this);
        menu.setBackground(R.drawable.sky1);
        menu.a(this);
        menu.setMenuListener(menuListener);
        menu.setScaleValue(0.6f);

        homeItem = new com.d.a.b_2(this, R.drawable.ic_action_home, getString(R.string.home));
        newsItem = new com.d.a.b_2(this, R.drawable.ic_social_public, getString(R.string.news));
        frequencyItem = new com.d.a.b_2(this, R.drawable.ic_maps_satellite, getString(R.string.frc));
        prayerItem = new com.d.a.b_2(this, R.drawable.ic_mosque, getString(R.string.pray_time));
        weekItem = new com.d.a.b_2(this, R.drawable.ic_action_view_week, getString(R.string.table_week));
        programListItem = new com.d.a.b_2(this, R.drawable.ic_action_info_outline, getString(R.string.about_program));
        videoItem = new com.d.a.b_2(this, R.drawable.ic_av_videocam, getString(R.string.online_video));
        connectItem = new com.d.a.b_2(this, R.drawable.ic_social_share, getString(R.string.connect_to_me));
        fatvaItem = new com.d.a.b_2(this, R.drawable.ic_av_volume_up, getString(R.string.fatva));
        uploadItem = new com.d.a.b_2(this, R.drawable.ic_file_file_upload, getString(R.string.upluad_user));
        settingsItem = new com.d.a.b_2(this, R.drawable.ic_action_settings, getString(R.string.settings));
        // the language item offers switching to the other language
        if (lang.equals("fa"))
        {
            // The label is written in the language the item switches to: with lang "fa" it shows
            // the Arabic label, and with "ar" the Persian one.
            languageItem = new com.d.a.b_2(this, R.drawable.ic_action_language, "لغة: عربية");
        }
        if (lang.equals("ar"))
        {
            languageItem = new com.d.a.b_2(this, R.drawable.ic_action_language, "زبان: فارسی");
        }
        // Home creates a new LiveFragment on every click, so homeFragment always refers to the
        // live fragment shown last. onBackPressed and loadData both check that instance.
        homeItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Swipe-to-refresh is turned on only for the frequency, prayer time and program
                // list sections; every other section turns it off.
                swipeRefresh.setEnabled(false);
                menu.a();
                homeFragment = new LiveFragment();
                showFragment(homeFragment);
                setTitle("پخش زنده");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }

        });

        newsItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(false);
                menu.a();

                showFragment(newsFragment);
                setTitle("اخبار");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        frequencyItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(true);
                menu.a();
                showFragment(frequencyFragment);
                setTitle("فرکانس شبکه");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        prayerItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(true);
                // The prayer and week items call showFragment before menu.a(), while the other
                // section items call menu.a() first.
                showFragment(prayTimeFragment);
                menu.a();
                setTitle("اوقات شرعی");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        weekItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(false);
                showFragment(weekFragment);
                menu.a();
                setTitle("برنامه هفتگی");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        programListItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(true);
                menu.a();
                showFragment(programListFragment);
                setTitle("معرفی برنامه ها");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        videoItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(false);
                menu.a();
                showFragment(videoFragment);
                // The video item also runs the storage permission check, which may show the system
                // request. downloadPending is not set here, so a grant from this path starts no
                // download. No title is set, so the previous section's title stays.
                checkStoragePermission();
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        languageItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The new language is written with commit, which writes synchronously, so the
                // value is stored before the activity is restarted below.
                if (lang.equals("fa"))
                {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("lan", "ar");
                    editor.commit();
                }
                if (lang.equals("ar"))
                {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("lan", "fa");
                    editor.commit();
                }
                // restart the activity so the new locale is applied
                Handler handler = new Handler();
                // The restart is posted so the click handler returns first. The new instance reads
                // the updated "lan" value in onCreate and applies that locale.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final Intent intent = getIntent();
                        finish();
                        startActivity(intent);

                    }
                });
            }
        });

        connectItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(false);
                menu.a();
                // A new AboutFragment is built on each click, and its title is taken from the
                // static AboutFragment.linkLabel.
                showFragment(new AboutFragment());
                setTitle(AboutFragment.linkLabel);
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        fatvaItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(false);
                menu.a();
                showFragment(fatvaFragment);
                setTitle("فتوا");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                // Fatva is the only section that shows the search button, whose listener in
                // onCreate runs loadFatva with the typed text.
                searchButton.setVisibility(View.VISIBLE);
            }
        });

        uploadItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(false);
                menu.a();
                showFragment(uploadFragment);
                setTitle("ارسال کاربران");
                onlineIcon.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
            }
        });

        settingsItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                swipeRefresh.setEnabled(false);
                menu.a();
                // Settings opens activity_settings as a separate screen and leaves the current
                // fragment and title unchanged.
                startActivity(new Intent(MainActivity.this, activity_settings.class));
            }
        });

        // The items are added in this sequence, with the language item first and settings last,
        // each with the same second argument 1.
        menu.a(languageItem, 1);
        menu.a(homeItem, 1);
        menu.a(newsItem, 1);
        menu.a(fatvaItem, 1);
        menu.a(uploadItem, 1);
        menu.a(videoItem, 1);
        menu.a(frequencyItem, 1);
        menu.a(prayerItem, 1);
        menu.a(weekItem, 1);
        menu.a(programListItem, 1);
        menu.a(connectItem, 1);
        menu.a(settingsItem, 1);

        menu.setSwipeDirectionDisable(0);

        // The toolbar's right menu button calls menu.a(1).
        findViewById(R.id.title_bar_right_menu).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                menu.a(1);
            }
        });
    }

    /**
     * Every touch event for the window is passed to the menu and its result is returned.
     * super.dispatchTouchEvent is not called here, so touches reach the activity's views only
     * through the menu.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        return menu.dispatchTouchEvent(ev);
    }

    /**
     * Sends one request to the main server page and handles the reply on the callbacks below.
     * Called from onCreate and from each swipe-to-refresh, and swipeRefresh must already be
     * assigned.
     */
    void loadData()
    {
        // The indicator is switched on through post, so it runs after any runnables already queued
        // on the view, such as the disable posted in onCreate.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
        int version = Build.VERSION.SDK_INT;
        String idDevice = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Both update counters are read again on every call, so values written to preferences
        // since onCreate are the ones sent.
        updateVersion = preferences.getInt("update", 0);
        Log.e("test",""+updateVersion);
        satelliteUpdate = preferences.getInt("satUpdate", 0);
        // The query always carries the fixed versionCode 66, versionName "6.6" and os "android".
        // With satUpdate 0 and update 3, for example, it sends satUpdate=0 and tUpdate=3 along
        // with the device id and SDK level.
        Map<String, String> params = new HashMap<String, String>();
        params.put("getTekecas", "getTekecas");
        params.put("satUpdate", "" + satelliteUpdate);
        params.put("tUpdate", "" + updateVersion);
        params.put("idDevice", "" + idDevice);
        params.put("sdkVersion", "" + version);
        params.put("versionCode", "" + 66);
        params.put("versionName", "6.6");
        params.put("os", "android");

        // The full address is the stored host URL, then ServerConfig.mainPhpPage, then the query
        // that urlBuilder.buildQuery builds from params.
        UrlBuilder urlBuilder = new UrlBuilder();
        Log.e("test",ServerConfig.loadHostUrl(getApplicationContext()) + ServerConfig.mainPhpPage + urlBuilder.buildQuery(params));
        // The first callback receives the reply as a String, and the second receives an error
        // object of type com.a.a.t.
        stringRequest = new com.a.a.a.i(0,
                ServerConfig.loadHostUrl(getApplicationContext()) + ServerConfig.mainPhpPage + urlBuilder.buildQuery(params),

                new com.a.a.o.b_2<String>() {
                    @Override
                    public void a(String listResponse) {
                        // Before doing any work, both callbacks check that getApplicationContext()
                        // is not null.
                        if (getApplicationContext() != null) {
                            Log.e("test",listResponse);
                            swipeRefresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefresh.setRefreshing(false);
                                }
                            });

                            try {
                                JSONObject json = new JSONObject(listResponse);
                                // The reply must contain "slider" and "config" objects. If either
                                // key is missing, the JSONException skips the rest of this block,
                                // including the update check, but the response is still stored
                                // below.
                                JSONObject slider = json.getJSONObject("slider");
                                JSONObject config = json.getJSONObject("config");
                                // The share text is kept both in the static ServerConfig.shareText
                                // and in the "shareName" preference, which onCreate reads on the
                                // next start.
                                ServerConfig.shareText = config.getString("shareText");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("shareName", ServerConfig.shareText);
                                editor.putString("slider", slider.toString());
                                editor.commit();

                                JSONObject appVersion = config.getJSONObject("appVersion");
                                androidLink = appVersion.getString("androidLink");
                                int androidVersion = appVersion.getInt("android");
                                // The update dialog appears only when the server's android number
                                // is above 66, the same code this build sends: 67 shows it, 66
                                // does not.
                                if (androidVersion > 66)
                                    new android.support.v7.app.b_2.a_2(MainActivity.this).a(getString(R.string.push_update_title)).b(getString(R.string.push_update_text)).a(getString(R.string.push_update_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The flag is set before the permission check. If the
                                            // check has to ask the user,
                                            // onRequestPermissionsResult starts the download once
                                            // the grant for code 1 arrives. If permission is
                                            // already granted, the download starts right here.
                                            downloadPending = true;
                                            if (checkStoragePermission())
                                                new ApkDownloadTask(MainActivity.this, new ProgressDialog(MainActivity.this), androidLink).execute();
                                        }
                                    }).b(getString(R.string.push_update_no), null).c();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The whole reply body is passed to ProgramDatabase.storeResponse
                            // whether or not the JSON steps above succeeded.
                            ProgramDatabase.storeResponse(listResponse, getApplicationContext());

                            // The home and frequency fragments are each refreshed only when their
                            // j() returns true. The home fragment checked is the instance shown
                            // last.
                            if (homeFragment.j())
                                homeFragment.refreshContent();

                            if (frequencyFragment.j())
                                frequencyFragment.loadSatellites();
                        }
                    }

                },

                new com.a.a.o.a_2() {
                    @Override
                    public void a(com.a.a.t error) {
                        // On failure the indicator is cleared and the net_problem message is shown
                        // for a long duration. Any retries come only from
                        // ServerConfig.retryPolicy.
                        if (getApplicationContext() != null) {
                            swipeRefresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefresh.setRefreshing(false);
                                }
                            });
                            Toast.makeText(getApplication(), getString(R.string.net_problem),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

        stringRequest.a(ServerConfig.retryPolicy);
        stringRequest.a((Object) MainActivity.class.getName());

        // The queue is fetched again and the new request added on each load. stringRequest and
        // requestQueue are always assigned together here, which onStop and onDestroy rely on.
        requestQueue = com.a.a.a.j.a(this);
        requestQueue.a(stringRequest);
    }

    /**
     * Returns true below Android M or when write storage permission is already granted. Otherwise
     * it asks for the permission with request code 1 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkStoragePermission()
    {

        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("MainActivity", "Permission is granted");
            } else
            {
                Log.v("MainActivity", "Permission is revoked");
                // Request code 1 is the value onRequestPermissionsResult checks before starting a
                // pending download.
                android.support.v4.a.a_2.a(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return false;
            }
        } else
        {
            Log.v("MainActivity", "Permission is granted");
            return true;
        }
        return result;
    }

    /**
     * Each press acts on only the first matching case, tested in this order: menu.b(), then a
     * visible search field, which is hidden and cleared, then a home fragment whose j() is false,
     * which shows a new live fragment, and finally the home screen.
     */
    @Override
    public void onBackPressed()
    {
        if (menu.b())
        {
            menu.a();
        } else if (searchField.getVisibility() == View.VISIBLE)
        {
            searchField.setVisibility(View.GONE);
            searchField.setText("");
        } else if (!homeFragment.j())
        {
            homeFragment = new LiveFragment();
            showFragment(homeFragment);
            setTitle("پخش زنده");
            onlineIcon.setVisibility(View.VISIBLE);
            searchField.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        } else
        {
            // send the app to the background instead of closing it
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // The home intent moves the user to the launcher, and this activity is not finished.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("settings", MODE_PRIVATE);

        // The saved language is applied to the default locale and to the base resources before
        // setContentView, so layouts and strings loaded afterwards use it.
        lang = preferences.getString("lan", "fa");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

        // Until a server reply has stored "shareName", the share text falls back to this built-in
        // default.
        ServerConfig.shareText = preferences.getString("shareName", "تلویزیون نمونه");
        updateVersion = preferences.getInt("update", 0);
        // The language id is parsed from the id_language string resource. parseInt throws
        // NumberFormatException if that string is not a whole number.
        ServerConfig.languageId = Integer.parseInt(getString(R.string.id_language));

        // The alarms are scheduled again on every onCreate, including the one after a language
        // switch.
        alarmBroadCast.scheduleAlarm(this);
        // The Firebase messaging service, analytics and crash reporting are started only when at
        // least one FirebaseApp has been initialised.
        if (!FirebaseApp.getApps(this).isEmpty())
        {
            // messaging service will generate notification
            startService(new Intent(this, MessagingService.class));

            FirebaseAnalytics.getInstance(this);
            FirebaseCrash.getInstance(FirebaseApp.getInstance());

            // The token is sent to the server only when one is stored in "fcm_id" and "fcm_status"
            // is still false.
            if (!preferences.getBoolean("fcm_status", false) && !preferences.getString("fcm_id", "").equals(""))
            {
                ServerConfig.registerDevice(getApplicationContext(),
                        preferences.getString("fcm_id", ""),
                        ServerConfig.loadHostUrl(getApplicationContext()) + "firebase/fire_add_token.php");
            }
        }
        // without downloaded data the start screen is shown instead
        if (updateVersion > 0)
        {
            // The main layout is built only when "update" is above 0, meaning a server reply has
            // already been stored.
            setContentView(R.layout.activity_main);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            a(toolbar);
            setTitle("پخش زنده");
            searchButton = (AppCompatImageButton) findViewById(R.id.toolbar_btnSearch);
            onlineIcon = (AppCompatImageView) findViewById(R.id.toolbar_tvOnline);
            searchField = (EditText) findViewById(R.id.toolbar_editTextSearch);
            onlineIcon.setVisibility(View.VISIBLE);
            searchField.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            // The first press, while the search field is hidden, shows it, hides the online icon
            // and opens the keyboard. A press while the field is visible runs the fatva search
            // with the current text.
            searchButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (searchField.getVisibility() == View.GONE) {
                        searchField.setVisibility(View.VISIBLE);
                        onlineIcon.setVisibility(View.GONE);
                        searchField.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        onlineIcon.requestLayout();
                        fatvaFragment.loadFatva(searchField.getText().toString());
                    }
                }
            });
            // The keyboard's search action runs the same fatva search and returns true to consume
            // the action. Any other action returns false and is left to default handling.
            searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        fatvaFragment.loadFatva(searchField.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
            // The layout is hidden first and slides up after 700 ms. introPending is cleared at
            // once, so instances created later skip the animation.
            if (introPending)
            {
                final RelativeLayout layout = (RelativeLayout) findViewById(R.id.activity_main_rl);
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                layout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        MainActivity.this.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                layout.startAnimation(animation);
                                layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }, 700);
                introPending = false;
            }

            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipeRefreshLayout);

            activity = this;
            findViewById(R.id.toolbar_tvOnline).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(new Intent(MainActivity.this, activity_online.class));
                }
            });

            setupMenu();

            // The constructor has already made a LiveFragment. A fresh one replaces it only on a
            // first start, and after a state restore the constructor's instance is shown.
            if (savedInstanceState == null)
            {
                // first time
                homeFragment = new LiveFragment();
            }
            showFragment(homeFragment);

            // Swipe is disabled because home is the first section shown, matching the home item.
            // This runnable is queued before loadData's indicator runnable, so both run in that
            // order.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setEnabled(false);
                }
            });
            loadData();
            // Pulling to refresh reruns the full loadData, but only in sections that enabled
            // swipeRefresh.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
                @Override
                public void a() {
                    loadData();
                }
            });
        } else {
            // With no stored update number, activity_start is opened instead of the main layout.
            startActivity(new Intent(this, activity_start.class));
            // the start screen opens home once the schedule is stored
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // the static menu holds this activity's views: let it go unless a newer activity has set its own
        if (menu != null && menu.getContext() == this)
            menu = null;

        // stringRequest is set only by loadData, so this step is skipped when the main layout was
        // never built.
        if (stringRequest != null)
        {
            stringRequest.i();
            requestQueue.a(stringRequest.b());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted result for code 1001 opens a LocationDialog. When the dialog closes with a
        // found location, the prayer times are refreshed and the alarms are scheduled again with
        // it.
        if (requestCode == 1001)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                final LocationDialog locationDialog = new LocationDialog(this);
                locationDialog.show();
                locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        if (locationDialog.locationFound)
                        {
                            prayTimeFragment.refreshPrayerTimes();
                            alarmBroadCast.scheduleAlarm(MainActivity.this);
                        }
                    }
                });
            }
        }
        // only the storage request (code 1) that the update asked for starts the download, once
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && downloadPending)
        {
            // The flag is cleared before starting, so a repeated grant for code 1 cannot start a
            // second download.
            downloadPending = false;
            ProgressDialog progressDialog = new ProgressDialog(this);
            new ApkDownloadTask(this, progressDialog, androidLink).execute();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Preferences are reopened and "update" re-read on each start, so a value written while
        // the activity was stopped is seen.
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        updateVersion = preferences.getInt("update", 0);
        boolean prayNotify = preferences.getBoolean("notification_pray", false);
        boolean newsNotify = preferences.getBoolean("notification_news", true);
        final String msg = preferences.getString("msg", "");

        // A start with no stored update number opens activity_start again.
        if (updateVersion <= 0)
        {
            startActivity(new Intent(this, activity_start.class));
        }
        // A non-empty "msg" preference is shown once in a dialog with a single button, then
        // cleared with commit so the next onStart does not show it again.
        if (!msg.equals(""))
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    new android.support.v7.app.b_2.a_2(MainActivity.this).a("پیغام جدید").b("" + msg).a("باشه", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    ).c();
                    SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
                    editor.putString("msg", "");
                    editor.commit();
                }
            });
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // When a load has been made, this runs the same two calls on the request and queue as
        // onDestroy.
        if (stringRequest != null)
        {
            stringRequest.i();
            requestQueue.a(stringRequest.b());
        }
    }
}

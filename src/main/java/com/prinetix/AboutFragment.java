/*
 * Builds an about screen of seven tappable rows, each made from the same row layout with an icon
 * and a label. Every tap goes through one click listener, which picks a destination by the row's
 * view id. The view method a(...) first looks up each row's children into the icon and text
 * fields, then fills the labels through setLabels and sets the icons, and only then attaches the
 * listener, so setLabels depends on that lookup having run. Links open a dedicated app where one
 * is checked for or targeted, and fall back to a web address; getFacebookAppUrl makes that choice
 * for Facebook from the installed app's version.
 */
package com.prinetix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutFragment extends android.support.v4.a.h {
    public static String linkLabel = "ارتباط با ما";
    /**
     * Used as-is when the Facebook app is absent, and embedded as the href of the newer-app link;
     * facebookPageName is used only for the older-app link. Both are public and static, so a
     * change to either applies to every later call of getFacebookAppUrl.
     */
    public static String facebookUrl = "https://www.facebook.com/examplepage";
    public static String facebookPageName = "examplepage";

    /**
     * These view fields stay null until the view method assigns them from the row layouts;
     * kalameIcon and siteText belong to the btnKalame row.
     */
    ImageView facebookIcon;
    ImageView paypalIcon;
    ImageView instagramIcon;
    ImageView twitterIcon;
    ImageView youtubeIcon;
    ImageView telegramIcon;
    ImageView kalameIcon;
    TextView facebookText;
    TextView paypalText;
    TextView instagramText;
    TextView twitterText;
    TextView youtubeText;
    TextView telegramText;
    TextView siteText;

    /**
     * Get the URL of a Page on Facebook if the app is installed, or else the mobile site
     *
     * @param context A context from which to get the <code>PackageManager</code>
     * @return A URL to open this Facebook page from a mobile device
     */
    public static String getFacebookAppUrl(Context context) {
        String url;
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when com.facebook.katana is not
            // installed, which sends control to the catch and the plain web URL.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                url = "fb://facewebmodal/f?href=" + facebookUrl;
            } else { //older versions of fb app
                url = "fb://page/" + facebookPageName;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            url = facebookUrl; //normal web url
        }
        return url;
    }

    /**
     * The seven text fields must already be set by the view method, which calls this only after
     * every row lookup; if it is called earlier, the first setText throws NullPointerException.
     */
    public void setLabels() {
        facebookText.setText(a(R.string.my_facebook));
        instagramText.setText(a(R.string.my_Instgram));
        paypalText.setText(a(R.string.my_PayPal));
        telegramText.setText(a(R.string.my_Telegram));
        twitterText.setText(a(R.string.my_Twitter));
        youtubeText.setText(a(R.string.my_YouTube));
        siteText.setText(a(R.string.my_site));

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is not added to container here; it is
        // returned as this method's result.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        View btnFacebook =
                view.findViewById(R.id.fragment_about_btnFacebook);

        // Every row reuses the ids row_about_imageView and row_about_txtName, so each lookup is
        // scoped to its own row view; searching the whole view would return the first row's
        // children for every button.
        facebookIcon = (ImageView) btnFacebook.findViewById(R.id.row_about_imageView);
        facebookText = (TextView) btnFacebook.findViewById(R.id.row_about_txtName);


        View btnKalame =
                view.findViewById(R.id.fragment_about_btnKalame);
        kalameIcon = (ImageView) btnKalame.findViewById(R.id.row_about_imageView);
        siteText = (TextView) btnKalame.findViewById(R.id.row_about_txtName);


        View btnPayPal =
                view.findViewById(R.id.fragment_about_btnPayPal);
        paypalIcon = (ImageView) btnPayPal.findViewById(R.id.row_about_imageView);
        paypalText = (TextView) btnPayPal.findViewById(R.id.row_about_txtName);

        View btnInstgram =
                view.findViewById(R.id.fragment_about_btnInstgram);
        instagramIcon = (ImageView) btnInstgram.findViewById(R.id.row_about_imageView);
        instagramText = (TextView) btnInstgram.findViewById(R.id.row_about_txtName);

        View btnTwitter =
                view.findViewById(R.id.fragment_about_btnTwitter);
        twitterIcon = (ImageView) btnTwitter.findViewById(R.id.row_about_imageView);
        twitterText = (TextView) btnTwitter.findViewById(R.id.row_about_txtName);

        View btnYouTube =
                view.findViewById(R.id.fragment_about_btnYouTube);
        youtubeIcon = (ImageView) btnYouTube.findViewById(R.id.row_about_imageView);
        youtubeText = (TextView) btnYouTube.findViewById(R.id.row_about_txtName);

        View btnTelegram =
                view.findViewById(R.id.fragment_about_btnTelegram);
        telegramIcon = (ImageView) btnTelegram.findViewById(R.id.row_about_imageView);
        telegramText = (TextView) btnTelegram.findViewById(R.id.row_about_txtName);

        setLabels();
        facebookIcon.setImageResource(R.drawable.social_facebook);
        instagramIcon.setImageResource(R.drawable.social_instagram);
        telegramIcon.setImageResource(R.drawable.social_telegram);
        twitterIcon.setImageResource(R.drawable.social_twitter);
        youtubeIcon.setImageResource(R.drawable.social_youtube);
        paypalIcon.setImageResource(R.drawable.social_paypal);
        kalameIcon.setImageResource(R.drawable.social_site);
        // One listener serves all seven rows. Because it is attached to the row views themselves,
        // getId yields the clicked row's fragment_about_btn id, and an id with no matching case
        // does nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;

                switch (view.getId()) {
                    case R.id.fragment_about_btnInstgram:

                        // The _u form together with setPackage limits the intent to the Instagram
                        // app. If a(intent) throws ActivityNotFoundException, the profile's plain
                        // web address is passed to a(...) instead, with no package set.
                        Uri uri = Uri.parse("http://instagram.com/_u/examplechannel");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setPackage("com.instagram.android");

                        try {
                            a(intent);
                        } catch (ActivityNotFoundException anfe) {
                            a(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://instagram.com/examplechannel")));
                        }

                        break;
                    case R.id.fragment_about_btnPayPal:
                        a(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.examplechannel.example/donate")));
                        break;
                    case R.id.fragment_about_btnFacebook:

                        intent = new Intent(Intent.ACTION_VIEW);
                        // The URL comes from getFacebookAppUrl, so the target depends on whether
                        // the Facebook app is installed and on its version.
                        intent.setData(Uri.parse(getFacebookAppUrl(d())));
                        a(intent);


                        break;
                    case R.id.fragment_about_btnTwitter:

                        try {
                            // This call only checks whether com.twitter.android is installed; any
                            // exception sends control to the web profile instead.
                            // FLAG_ACTIVITY_NEW_TASK is added only on the app path, and this case
                            // starts the intent through d().startActivity rather than a(...).
                            d().getPackageManager().getPackageInfo(
                                    "com.twitter.android", 0);

                            intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("twitter://user?screen_name="
                                            + "examplechannel"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } catch (Exception e) {
                            intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://twitter.com/"
                                            + "examplechannel"));
                        }

                        d().startActivity(intent);
                        break;
                    case R.id.fragment_about_btnYouTube:
                        // The YouTube, Telegram and site rows each send a plain ACTION_VIEW with a
                        // web address and no package restriction.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.youtube.com/user/examplechannel/playlists"));
                        a(intent);

                        break;
                    case R.id.fragment_about_btnTelegram:

                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://telegram.me/examplechannel"));
                        a(intent);
                        break;
                    case R.id.fragment_about_btnKalame:

                        a(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.examplechannel.example")));

                        break;
                }

            }
        };

        // Every row looked up above gets the same listener, and the switch has a case for each of
        // these seven ids.
        btnFacebook.setOnClickListener(onClickListener);
        btnPayPal.setOnClickListener(onClickListener);
        btnYouTube.setOnClickListener(onClickListener);
        btnInstgram.setOnClickListener(onClickListener);
        btnTelegram.setOnClickListener(onClickListener);
        btnTwitter.setOnClickListener(onClickListener);
        btnKalame.setOnClickListener(onClickListener);

        return view;
    }


}

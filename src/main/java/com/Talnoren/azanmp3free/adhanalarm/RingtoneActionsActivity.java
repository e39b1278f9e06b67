/*
 * Shows a menu of actions for one song chosen by list position: set it as the default ringtone,
 * notification or alarm sound, delete it, pick a contact for it, or open store, share, social and
 * privacy pages. onCreate binds the row views, makes this activity their click listener, reads the
 * position from the launching intent and loads the matching SongInfo from Util.getAllSong, then
 * starts a banner ad and an interstitial. Some clicks go through showIAd, which parks the
 * follow-up action in mAdAction so the interstitial's listener can run it once the ad closes and
 * then load the next ad.
 */
package com.Talnoren.azanmp3free.adhanalarm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Talnoren.azanmp3free.adhanalarm.direct.SongInfo;
import com.Talnoren.azanmp3free.adhanalarm.start.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class RingtoneActionsActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key for the song's index into the list from Util.getAllSong; startMe writes it
     * and onCreate reads it back.
     */
    public static final String EXTRA_SONG_INFO_POSITION = "sfPos";
    public SongInfo songInfo;
    private int songInfoPosition;
    private ImageButton setAsNotificationButton;
    private ImageButton setAsContactButton;
    private ImageButton defaultRingtoneButton;
    private ImageButton deleteButton;
    private ImageButton notificationButton;
    private LinearLayout llFollow;
    private LinearLayout llRate;
    private LinearLayout llShare;
    private LinearLayout llMore;
    private LinearLayout llDefault;
    private LinearLayout llNotification;
    private LinearLayout llAlarm;
    private LinearLayout llContact;
    private LinearLayout llDelete;
    private LinearLayout llPrivacy;
    private Handler mHandler = new Handler();
    private InterstitialAd iAd;
    /**
     * Action waiting for the interstitial to close; showIAd sets it, and it is cleared after it
     * runs so it cannot run twice.
     */
    private Runnable mAdAction;
    /**
     * Listener for the single interstitial: on close it runs any pending action, then requests the
     * next ad.
     */
    private AdListener iAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();

            if (mAdAction != null) {
                mAdAction.run();
                // Cleared so a later close without a new showIAd call runs nothing.
                mAdAction = null;
            }

            // Loading again after a close keeps an ad ready for the next showIAd call.
            loadIAd();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
    };

    /**
     * songInfoPosition must be a valid index into Util.getAllSong, because onCreate calls get on
     * it with no check.
     */
    public static void startMe(Context context, int songInfoPosition) {
        Intent intent = new Intent(context, RingtoneActionsActivity.class);
        intent.putExtra(EXTRA_SONG_INFO_POSITION, songInfoPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_ringtone_actions);

        bindComponents();
        addListeners();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(this);
        }
        // A missing extra falls back to index 0, the first song in the list.
        songInfoPosition = getIntent().getIntExtra(EXTRA_SONG_INFO_POSITION, 0);
        songInfo = Util.getAllSong(this).get(songInfoPosition);
        initAd();
    }

    /**
     * Every row goes to onClick below, which picks the action by view id.
     */
    private void addListeners() {
        llFollow.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llDefault.setOnClickListener(this);
        llAlarm.setOnClickListener(this);
        llContact.setOnClickListener(this);
        llDelete.setOnClickListener(this);
        llNotification.setOnClickListener(this);
    }

    /**
     * Looks rows up in the layout set in onCreate, so it must run after setContentView;
     * addListeners needs these fields to be non-null.
     */
    private void bindComponents() {
        llFollow = findViewById(R.id.llFollowUs);
        llRate = findViewById(R.id.llRateApp);
        llShare = findViewById(R.id.llShare);
        llMore = findViewById(R.id.llMoreRingtones);
        llContact = findViewById(R.id.llContactRingtone);
        llNotification = findViewById(R.id.llNotificationRingtone);
        llAlarm = findViewById(R.id.llAlarmRingtone);
        llDelete = findViewById(R.id.llDeleteRingtone);
        llDefault = findViewById(R.id.llDefaultRingtone);
        llPrivacy = findViewById(R.id.llPrivacy);

    }

    /**
     * Loads a banner into the layout's ad view and creates one interstitial that uses iAdListener,
     * then starts loading it.
     */
    private void initAd() {
        AdView bAd = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        bAd.loadAd(adRequest);

        iAd = new InterstitialAd(this);
        iAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        iAd.setAdListener(iAdListener);

        loadIAd();

    }

    /**
     * Requests only when no ad is loaded, so calls from showIAd and from the close listener do not
     * replace an ad that is already ready.
     */
    private void loadIAd() {
        if (!iAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            iAd.loadAd(adRequest);
        }
    }

    // Runs the action once the interstitial is closed, or right away if none is loaded yet.
    private void showIAd(Runnable action) {
        mAdAction = action;

        if (iAd.isLoaded()) {
            iAd.show();
        } else {
            // With no ad ready, a load starts for next time and the action runs at once instead of
            // waiting.
            loadIAd();
            mAdAction.run();
            mAdAction = null;
        }
    }

    /**
     * The intent opens after the interstitial closes, or at once if none is loaded.
     */
    private void showIAdAndStartIntent(final Intent intent) {
        showIAd(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Default, notification, alarm and delete act at once and show a toast; contact, share,
        // follow and rate wait on the interstitial; more and privacy open directly with no ad.
        switch (v.getId()) {
            case R.id.llDefaultRingtone:
                Util.setDefaultRingtone(this, songInfo);
                Toast.makeText(this, "Ringtone set successfully", Toast.LENGTH_LONG).show();
                break;
            case R.id.llNotificationRingtone:
                Util.setDefaultNotice(this, songInfo);
                Toast.makeText(this, "Notification set successfully", Toast.LENGTH_LONG).show();
                break;
            case R.id.llAlarmRingtone:
                Util.setDefaultAlarm(this, songInfo);
                Toast.makeText(this, "Alarm set successfully", Toast.LENGTH_LONG).show();
                break;
            case R.id.llContactRingtone: {
                Intent intent = new Intent(this, SelectContactActivity.class);
                // SelectContactActivity gets the same list index under the key "position", not the
                // song object.
                intent.putExtra("position", songInfoPosition);

                showIAdAndStartIntent(intent);
            }
            break;
            case R.id.llDeleteRingtone:
                Util.deleteRingtone(this, songInfo);
                Toast.makeText(this, "Ringtone deleted from SD card", Toast.LENGTH_LONG).show();
                break;
            case R.id.llMoreRingtones: {
                // Tries the store app's market scheme first; if no activity can handle it, the
                // catch opens the web page instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:ExampleDev"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev")));
                }
            }
            break;
            case R.id.llShare: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");

                // A chooser lets the user pick the sharing app each time.
                showIAdAndStartIntent(Intent.createChooser(sendIntent, "Share App"));
            }
            break;
            case R.id.llFollowUs: {
                try {
                    // getPackageInfo throws when the social app is not installed, which sends
                    // control to the catch and its web page; otherwise the app's own page scheme
                    // opens.
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);

                    showIAdAndStartIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
                } catch (Exception e) {
                    showIAdAndStartIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleDevPage")));
                }
            }
            break;
            case R.id.llPrivacy: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/exampledev")));
            }
            break;
            case R.id.llRateApp: {
                // The whole store-or-web fallback runs inside the Runnable, so it happens only
                // after the ad closes.
                showIAd(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + getPackageName()));

                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                });
            }
            break;
        }
    }
}

/*
 * Drives the real activities under Robolectric and checks what each screen starts, stores or
 * toasts. The shared actions screen is built for song index 1. open clicks a view, runs the tasks
 * already queued on the main looper, where an ad-close callback would start the next activity, and
 * returns the next started intent. click reduces that outcome to the opened data uri or, when
 * nothing started, the latest toast. The shadow content resolver and package manager are used to
 * check stored sounds and contact updates, and to control which app or web page gets chosen.
 */
package com.Talnoren.azanmp3free.adhanalarm;

import static android.media.RingtoneManager.*;
import static com.Talnoren.azanmp3free.adhanalarm.RingtoneActionsActivity.EXTRA_SONG_INFO_POSITION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;

import com.Talnoren.azanmp3free.adhanalarm.start.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String APP = "details?id=com.Talnoren.azanmp3free.adhanalarm";
    private static final String RATE = "market://" + APP;
    /**
     * Store links are built from these pieces; for example, STORE + APP is the store's web page
     * for this app.
     */
    private static final String STORE = "https://play.google.com/store/apps/";
    /**
     * This is an instance field, so each test method gets a freshly built actions screen; index 1
     * selects tone low.
     */
    private final RingtoneActionsActivity actions = actions(new Intent().putExtra(EXTRA_SONG_INFO_POSITION, 1));

    private static RingtoneActionsActivity actions(Intent intent) {
        return Robolectric.buildActivity(RingtoneActionsActivity.class, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // The shadow hands each started intent out once, so every call sees only what started
        // since the last one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent open(int id) {
        actions.findViewById(id).performClick();
        // Idling for zero time still runs tasks already posted to the main looper.
        idle(0);
        return next(actions);
    }

    // The page opened, else the toast.
    private String click(int id) {
        Intent started = open(id);
        return started == null ? ShadowToast.getTextOfLatestToast() : started.getDataString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashOpensMainOnceAfterThreeTicksOrATouch() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 2900 ms starts nothing, and 200 ms more (3100 in all) passes the three-second splash
        // delay and opens Main.
        idle(2900);
        assertNull(next(splash));
        idle(200);
        assertEquals(".Main", next(splash).getComponent().getShortClassName());
        // After a touch, Main is expected at once and never again after a further 9000 ms, so the
        // touch replaces the timed launch rather than adding one.
        Robolectric.setupActivity(SplashActivity.class).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull(next(splash));
        idle(9000);
        assertNull(next(splash));
    }

    @Test
    public void mainListsSongsAndTapOpensItsActions() {
        Main main = Robolectric.setupActivity(Main.class);
        assertEquals("tone low", main.getListView().getItemAtPosition(1).toString());
        // The click goes through onListItemClick and the EventBus and ends in an intent that
        // carries position 1.
        main.getListView().performItemClick(null, 1, 1);
        assertEquals(1, next(main).getIntExtra(EXTRA_SONG_INFO_POSITION, 0));
    }

    @Test
    public void actionsScreenShowsTheSongAtItsIndexOrTheFirst() {
        assertEquals("tone low", actions.songInfo.title);
        assertTrue(actions.findViewById(R.id.adView).isShown());
        // Without the extra, the screen falls back to index 0, tone high.
        assertEquals("tone high", actions(new Intent()).songInfo.title);
    }

    @Test
    public void setsRingtoneNotificationAndAlarmSounds() throws Exception {
        // The expected bytes are read straight from tone_low, the song at index 1.
        byte[] sound = actions.getResources().openRawResource(R.raw.tone_low).readAllBytes();
        int[] ids = {R.id.llDefaultRingtone, R.id.llNotificationRingtone, R.id.llAlarmRingtone};
        int[] types = {TYPE_RINGTONE, TYPE_NOTIFICATION, TYPE_ALARM};
        for (int i = 0; i < 3; i++) {
            // Each row must toast a success message and point the matching system default at a
            // media entry holding exactly those bytes.
            assertTrue(click(ids[i]).endsWith(" set successfully"));
            Uri saved = getActualDefaultRingtoneUri(actions, types[i]);
            assertArrayEquals(sound, actions.getContentResolver().openInputStream(saved).readAllBytes());
        }
    }

    @Test
    public void deleteRemovesTheOneSavedCopy() {
        // With nothing saved yet, delete still reports success.
        assertEquals("Ringtone deleted from SD card", click(R.id.llDeleteRingtone));
        Uri saved = Util.saveRingtone(actions, actions.songInfo);
        // Saving twice returns the same uri, so an existing entry is reused rather than
        // duplicated.
        assertEquals(saved, Util.saveRingtone(actions, actions.songInfo));
        click(R.id.llDeleteRingtone);
        // After the delete, the uri no longer matches any row.
        assertEquals(0, actions.getContentResolver().query(saved, null, null, null, null).getCount());
    }

    private List<UpdateStatement> pickContact(int result, Uri contact) {
        // The contact row's started intent, which carries the song position, is used to build the
        // picker activity.
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, open(R.id.llContactRingtone)).setup().get();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Contacts.CONTENT_URI, pick.getData());
        // Feeding the result back runs onActivityResult, and the activity must be finishing
        // afterwards either way.
        shadowOf(select).receiveResult(pick, result, new Intent().setData(contact));
        assertTrue(select.isFinishing());
        return shadowOf(select.getContentResolver()).getUpdateStatements();
    }

    @Test
    public void setsPickedContactsRingtoneAndNothingOnCancel() {
        // A cancelled pick leaves no update statement.
        assertTrue(pickContact(Activity.RESULT_CANCELED, null).isEmpty());
        Uri contact = Uri.withAppendedPath(Contacts.CONTENT_URI, "7");
        UpdateStatement update = pickContact(Activity.RESULT_OK, contact).get(0);
        assertEquals(contact, update.getUri());
        // Saving again returns the uri already stored, which must equal the value written to the
        // contact.
        assertEquals(Util.saveRingtone(actions, actions.songInfo).toString(), update.getContentValues().get(Contacts.CUSTOM_RINGTONE));
        assertEquals("Contact ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }

    private void opensStoreOrWeb(int id, String store, String web) {
        assertEquals(store, click(id));
        // Until checkActivities is on, the shadow starts intents nobody resolves, so the store uri
        // opens. After that, only the web uri resolves, so the screen must fall back to it.
        shadowOf(actions.getApplication()).checkActivities(true);
        shadowOf(actions.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        assertEquals(web, click(id));
    }

    @Test
    public void moreSoundsOpensStoreSearchOrWebPage() {
        opensStoreOrWeb(R.id.llMoreRingtones, "market://search?q=pub:ExampleDev", STORE + "developer?id=ExampleDev");
    }

    @Test
    public void shareOffersStoreLink() {
        // Share starts a chooser whose wrapped send intent carries the store's web link as its
        // text.
        Intent send = open(R.id.llShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE + APP, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void followOpensFacebookAppOrWebPage() {
        // Without the Facebook package the page opens in the browser; once com.facebook.katana is
        // installed, the app uri is used.
        assertEquals("https://www.facebook.com/ExampleDevPage", click(R.id.llFollowUs));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(actions.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/000000000000000", click(R.id.llFollowUs));
    }

    @Test
    public void privacyOpensWebPage() {
        assertEquals("https://sites.google.com/view/exampledev", click(R.id.llPrivacy));
    }

    @Test
    public void rateOpensStoreDetailsOrWebPage() {
        opensStoreOrWeb(R.id.llRateApp, RATE, STORE + APP);
    }

    @Test
    public void eachAdActionRunsOnceAsItsAdCloses() {
        // The click alone starts nothing; the chooser appears only after idling lets the ad-close
        // callback run.
        actions.findViewById(R.id.llShare).performClick();
        assertNull(next(actions));
        idle(0);
        assertEquals(Intent.ACTION_CHOOSER, next(actions).getAction());
        assertEquals(RATE, click(R.id.llRateApp));
        // Nothing further is started, so the earlier share did not run again when the rate
        // action's ad closed.
        assertNull(next(actions));
    }
}

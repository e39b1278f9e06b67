/*
 * Makes no assertions. Three seconds of main-looper time is enough for the splash to start Main,
 * and that started intent then builds a real Main whose list comes from getAllSong.
 */
package com.Talnoren.azanmp3free.adhanalarm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

// Launches the app and prints the song titles shown after the splash.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Main main = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Rows print through SongInfo.toString, so only titles appear, in index order.
        for (int i = 0; i < main.getListView().getCount(); i++) {
            System.out.println(main.getListView().getItemAtPosition(i));
        }
    }
}

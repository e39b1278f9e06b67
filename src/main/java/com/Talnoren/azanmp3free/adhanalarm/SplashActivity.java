/*
 * Shows the splash layout and opens Main either when a Handler runnable, first posted one second
 * after onCreate, has decremented seconds to zero, or at once on a touch. The touch path removes
 * the pending runnable before finishing, so the countdown cannot start Main a second time.
 */
package com.Talnoren.azanmp3free.adhanalarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

public class SplashActivity extends Activity {

    /**
     * Decremented on each run of the runnable; Main opens once it reaches 0.
     */
    protected int seconds = 3;
    Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis();
            seconds--;
            if (seconds > 0) {
                handler.postAtTime(this, millis);
                handler.postDelayed(runnable, 1000);
            } else {
                final Intent it = new Intent(SplashActivity.this, Main.class);
                startActivity(it);
                // Drops any posts still queued so the runnable does not start Main again.
                handler.removeCallbacks(runnable);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashpage);
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the first press moves on; returning true consumes every touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(runnable);
            Intent it = new Intent(this, Main.class);
            startActivity(it);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removing pending runs here stops a queued run from starting Main after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}

/*
 * Opens the system contact picker once and, if a contact comes back, copies the song into the
 * media store. It then writes that entry's uri into the picked contact's custom ringtone column.
 * The activity closes whether or not anything was picked.
 */
package com.Talnoren.azanmp3free.adhanalarm;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.Talnoren.azanmp3free.adhanalarm.start.Util;

// Sets the song at the extra "position" as the ringtone of a contact from the system's picker.
public class SelectContactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity, for example after rotation, has saved state, so the picker is not
        // launched a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // A missing extra falls back to index 0, the first song.
            int position = getIntent().getIntExtra("position", 0);
            Uri ringtone = Util.saveRingtone(this, Util.getAllSong(this).get(position));
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtone.toString());
            // data.getData() is the picked contact's uri, and only its CUSTOM_RINGTONE value is
            // changed.
            getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Contact ringtone set successfully", Toast.LENGTH_LONG).show();
        }
        // A cancelled or empty result skips the update but still closes the screen.
        finish();
    }
}

/*
 * Builds the song list from raw resources and copies a song into the shared media store, so it can
 * become the ringtone, notification or alarm sound or be deleted again. Stored entries are matched
 * by display name, the title plus ".mp3". Because of that match, saveRingtone reuses an existing
 * entry instead of adding another, and deleteRingtone removes every entry with that name. The
 * three setDefault methods differ only in the RingtoneManager type they pass on.
 */
package com.Talnoren.azanmp3free.adhanalarm.start;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore.Audio.Media;

import com.Talnoren.azanmp3free.adhanalarm.R;
import com.Talnoren.azanmp3free.adhanalarm.direct.SongInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class Util {

    public static List<SongInfo> getAllSong(Context context) {
        List<SongInfo> songs = new ArrayList<>();
        // This order fixes each song's index used by the screens: tone_high is 0 and tone_low is
        // 1.
        for (int resId : new int[]{R.raw.tone_high, R.raw.tone_low}) {
            String name = context.getResources().getResourceEntryName(resId);
            // Underscores become spaces, so tone_low is titled "tone low", and that title later
            // names the stored file.
            songs.add(new SongInfo(name.replace('_', ' '), resId));
        }
        return songs;
    }

    public static void setDefaultRingtone(Context context, SongInfo songInfo) {
        setDefault(context, songInfo, RingtoneManager.TYPE_RINGTONE);
    }

    public static void setDefaultNotice(Context context, SongInfo songInfo) {
        setDefault(context, songInfo, RingtoneManager.TYPE_NOTIFICATION);
    }

    public static void setDefaultAlarm(Context context, SongInfo songInfo) {
        setDefault(context, songInfo, RingtoneManager.TYPE_ALARM);
    }

    private static void setDefault(Context context, SongInfo songInfo, int type) {
        // The sound is copied first, then the system default of the given type is pointed at the
        // returned uri.
        RingtoneManager.setActualDefaultRingtoneUri(context, type, saveRingtone(context, songInfo));
    }

    // Saves the song in the Ringtones folder, reusing its entry, and returns its uri.
    public static Uri saveRingtone(Context context, SongInfo songInfo) {
        ContentResolver resolver = context.getContentResolver();
        List<Uri> saved = savedUris(resolver, songInfo);
        if (saved.isEmpty()) {
            ContentValues values = new ContentValues();
            // The display name is also the lookup key in savedUris, so changing this format means
            // entries saved earlier are no longer found.
            values.put(Media.DISPLAY_NAME, songInfo.title + ".mp3");
            values.put(Media.MIME_TYPE, "audio/mpeg");
            values.put(Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            values.put(Media.IS_RINGTONE, true);
            values.put(Media.IS_NOTIFICATION, true);
            values.put(Media.IS_ALARM, true);
            // The new uri joins the list, so the copy below always writes to saved.get(0), whether
            // that entry is new or reused.
            saved.add(resolver.insert(Media.EXTERNAL_CONTENT_URI, values));
        }
        // The bytes are rewritten on every call, even for a reused entry, and both streams are
        // closed by try-with-resources.
        try (InputStream in = context.getResources().openRawResource(songInfo.resId);
             OutputStream out = resolver.openOutputStream(saved.get(0))) {
            FileUtils.copy(in, out);
            return saved.get(0);
        } catch (IOException e) {
            // A failed copy reaches the caller as an unchecked exception.
            throw new UncheckedIOException(e);
        }
    }

    public static void deleteRingtone(Context context, SongInfo songInfo) {
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : savedUris(resolver, songInfo)) {
            resolver.delete(uri, null, null);
        }
    }

    /**
     * Queries by exact display name and reads only _ID. It returns every match, one or none, and a
     * null cursor gives an empty list.
     */
    private static List<Uri> savedUris(ContentResolver resolver, SongInfo songInfo) {
        List<Uri> uris = new ArrayList<>();
        try (Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID},
                Media.DISPLAY_NAME + "=?", new String[]{songInfo.title + ".mp3"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
        return uris;
    }
}

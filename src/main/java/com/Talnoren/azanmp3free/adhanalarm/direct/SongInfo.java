/*
 * Pairs a display title with a raw audio resource id, and toString returns the title that list
 * rows show.
 */
package com.Talnoren.azanmp3free.adhanalarm.direct;

public class SongInfo {

    public final String title;
    public final int resId;

    public SongInfo(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return title;
    }
}

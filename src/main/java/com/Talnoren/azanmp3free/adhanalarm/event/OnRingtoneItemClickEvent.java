/*
 * Event carrying the list position of a tapped ringtone item.
 */
package com.Talnoren.azanmp3free.adhanalarm.event;

public class OnRingtoneItemClickEvent {

    public int position;

}

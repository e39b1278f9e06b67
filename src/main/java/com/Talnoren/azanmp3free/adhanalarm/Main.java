/*
 * Lists the bundled songs and, when a row is tapped, opens the actions screen for that row's
 * index. The tap is posted as an event on the default EventBus and handled by this same activity.
 * The activity is registered only between onStart and onStop, so the handler runs only while the
 * activity is started.
 */
package com.Talnoren.azanmp3free.adhanalarm;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Talnoren.azanmp3free.adhanalarm.event.OnRingtoneItemClickEvent;
import com.Talnoren.azanmp3free.adhanalarm.start.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Main extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each SongInfo row shows its title through toString, in the order getAllSong returns.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Util.getAllSong(this)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        OnRingtoneItemClickEvent event = new OnRingtoneItemClickEvent();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onRingtoneItemClick(OnRingtoneItemClickEvent event) {
        // The position is an index into getAllSong's list, which the actions screen reads back.
        RingtoneActionsActivity.startMe(this, event.position);
    }
}

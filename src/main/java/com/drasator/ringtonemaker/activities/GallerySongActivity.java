/*
 * Queries the media store for music, then fills two lists in the same order: display rows and file
 * paths. A tapped row position indexes the path list, and that path goes to RingEditActivity as
 * key_file_path.
 */
package com.drasator.ringtonemaker.activities;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;


import com.drasator.ringtonemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's songs and opens the chosen one in the ringtone cutter.
 */
public class GallerySongActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds one path per list row, at the same index as the row's text.
     */
    final List<String> songPaths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple;
    }

    @Override
    public void setupScreen() {
        setSupportActionBar(findViewById(R.id.toolbar));
        List<String> songs = new ArrayList<>();
        // Only the music flag filters rows, and TITLE sorts them; columns come back in the order
        // asked, so indexes 0, 1 and 2 are title, duration and path.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves both lists empty, so the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Duration is in milliseconds: a song titled Song lasting 185000 ms shows as "Song
                // 03:05".
                songs.add(cursor.getString(0) + "  " + DateUtils.formatElapsedTime(cursor.getLong(1) / 1000));
                this.songPaths.add(cursor.getString(2));
            }
            // The cursor is closed once both lists are filled.
            cursor.close();
        }
        ListView songList = findViewById(R.id.screen_list);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, songs));
        songList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Works because rows and paths were added together in one loop.
        startActivity(new Intent(this, RingEditActivity.class).putExtra("key_file_path", this.songPaths.get(position)));
    }
}

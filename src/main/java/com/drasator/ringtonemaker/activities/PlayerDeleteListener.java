/*
 * Runs when the player's delete dialog is confirmed.
 */
package com.drasator.ringtonemaker.activities;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes the playing file and plays on; with no file left the player closes.
 */
public class PlayerDeleteListener implements DialogInterface.OnClickListener {
    final PlayerActivity activity;

    public PlayerDeleteListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = this.activity.currentIndex;
        String path = this.activity.recordings.get(index).getPath();
        // If the file cannot be deleted, the list and the playback are left as they were.
        if (!new File(path).delete()) {
            return;
        }
        // Remembers the removed path in the activity's deletedPaths.
        this.activity.deletedPaths.add(path);
        this.activity.recordings.remove(index);
        this.activity.adapter.notifyItemRemoved(index);
        // Tells the player to refresh its lists, passing true.
        PlayerActivity.dispatchListRefresh(this.activity, this.activity, true);
        if (this.activity.recordings.isEmpty()) {
            this.activity.onBackPressed();
            return;
        }
        // The index is kept, so the next file moves into the slot; with 3 files, deleting index 1
        // plays the old index 2, while deleting index 2 leaves 2 >= 2 and wraps to 0.
        if (index >= this.activity.recordings.size()) {
            this.activity.currentIndex = 0;
        }
        this.activity.startPlayback(this.activity.currentIndex);
    }
}

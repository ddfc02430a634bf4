/*
 * Passes taps on history rows to HistoryActivity, whose recordings, action mode and selection it
 * uses.
 */
package com.drasator.ringtonemaker.activities;

import android.content.Intent;
import android.view.View;

import com.drasator.ringtonemaker.R;
import com.ringtone.common.adapter.RecordingAdapter;
import com.ringtone.common.model.Recording;

/**
 * While selecting, a tap toggles the row; otherwise it opens the file, or sets it as ringtone.
 */
class HistoryItemListener implements RecordingAdapter.ItemClickListener {
    final HistoryActivity activity;

    HistoryItemListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Recording recording = this.activity.recordings.get(position);
        // The static actionMode is non-null only while the selection bar is open.
        if (HistoryActivity.actionMode != null) {
            this.activity.toggleSelection(position);
        } else if (view.getId() == R.id.row_ringtone) {
            // Kept so the row is known when the permission result comes back as request 101.
            this.activity.selectedPosition = position;
            // The result is null while the user is still asked for write-settings permission, or
            // when setting fails.
            this.activity.fileUri = this.activity.setAsRingtoneOrAsk(recording);
        } else {
            // Request code 100 lets HistoryActivity notice the return from the player.
            this.activity.startActivityForResult(new Intent(this.activity, PlayerActivity.class).putExtra("key_file_path", recording.getPath()), 100);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning true consumes the long press, so no normal click follows it.
        this.activity.toggleSelection(position);
        return true;
    }
}

package com.drasator.ringtonemaker.activities;

import android.content.Intent;
import android.view.View;

import com.drasator.ringtonemaker.R;
import com.ringtone.common.adapter.RecordingAdapter;
import com.ringtone.common.model.Recording;

/**
 * Row taps in My creations: while selecting, a tap toggles the row; otherwise the ringtone
 * control sets the row's file as ringtone and a tap elsewhere opens it in the player. A long
 * press starts or changes the selection.
 */
class HistoryItemListener implements RecordingAdapter.ItemClickListener {
    final HistoryActivity activity;

    HistoryItemListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Recording recording = this.activity.recordings.get(position);
        if (HistoryActivity.actionMode != null) {
            this.activity.toggleSelection(position);
        } else if (view.getId() == R.id.row_ringtone) {
            this.activity.selectedPosition = position;
            if (this.activity.canWriteSettings()) {
                this.activity.fileUri = this.activity.setAsRingtone(this.activity, recording.getName(), recording.getPath(), recording.getDuration());
            } else {
                this.activity.requestWriteSettings();
            }
        } else {
            this.activity.startActivityForResult(new Intent(this.activity, PlayerActivity.class).putExtra("key_file_path", recording.getPath()), 100);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        this.activity.toggleSelection(position);
        return true;
    }
}

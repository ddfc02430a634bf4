/*
 * Switches the player to a tapped row in its list; long presses are not handled.
 */
package com.drasator.ringtonemaker.activities;

import android.view.View;

import com.ringtone.common.adapter.RecordingAdapter;

class RecordingItemClickListener implements RecordingAdapter.ItemClickListener {
    final PlayerActivity activity;

    RecordingItemClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The old row is redrawn before the index moves, so it loses its playing look.
        this.activity.adapter.notifyItemChanged(this.activity.currentIndex);
        this.activity.currentIndex = position;
        this.activity.startPlayback(position);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false leaves the long press unhandled.
        return false;
    }
}

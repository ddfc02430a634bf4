/*
 * Handles taps on the player's play/pause button.
 */
package com.drasator.ringtonemaker.activities;

import android.view.View;

/**
 * Pauses while playing, otherwise plays on from where the player stands.
 */
class PlayButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayButtonListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isPlaying()) {
            this.activity.pausePlayback();
        } else if (this.activity.currentIndex >= 0) {
            this.activity.mediaPlayer.start();
            // The level meter resumes along with the sound, so the two stay in step.
            this.activity.vuMeter.resume(true);
            view.setSelected(true);
            // Redraws the current row so its playing state shows.
            this.activity.adapter.notifyItemChanged(this.activity.currentIndex);
            // Restarts the progress updates, which stop on their own once playback is not running.
            this.activity.scheduleProgressUpdate();
        }
    }
}

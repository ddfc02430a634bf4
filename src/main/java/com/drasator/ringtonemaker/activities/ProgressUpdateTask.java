/*
 * Runs on the player's handler and reads the media player's position and duration, both in
 * milliseconds.
 */
package com.drasator.ringtonemaker.activities;

import android.text.format.DateUtils;

/**
 * Shows the player's position and duration and moves the seek bar; runs again while playing.
 */
class ProgressUpdateTask implements Runnable {
    final PlayerActivity activity;

    ProgressUpdateTask(PlayerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        int position = this.activity.mediaPlayer.getCurrentPosition();
        int duration = this.activity.mediaPlayer.getDuration();
        // Milliseconds become whole seconds: 65400 shows as 01:05.
        this.activity.startTimeText.setText(DateUtils.formatElapsedTime(position / 1000));
        this.activity.endTimeText.setText(DateUtils.formatElapsedTime(duration / 1000));
        // The seek calculator turns position and duration into a seek-bar value.
        this.activity.seekBar.setProgress(this.activity.seekCalculator.positionToProgress(position, duration));
        // Scheduling again only while playing makes the loop end by itself after a pause or the
        // end of playback.
        if (this.activity.isPlaying()) {
            this.activity.scheduleProgressUpdate();
        }
    }
}

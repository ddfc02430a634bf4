/*
 * Sets the player's current recording as ringtone, or first asks for the write-settings right.
 */
package com.drasator.ringtonemaker.activities;

import android.view.View;

class RingtoneButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    RingtoneButtonListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // currentUri stays null while the permission screen is open or when setting fails.
        this.activity.currentUri = this.activity.setAsRingtoneOrAsk(this.activity.recordings.get(this.activity.currentIndex));
    }
}

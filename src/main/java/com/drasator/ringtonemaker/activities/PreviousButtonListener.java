package com.drasator.ringtonemaker.activities;

import android.view.View;

/**
 * Asks the player to go back to the previous recording.
 */
class PreviousButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    PreviousButtonListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playPrevious();
    }
}

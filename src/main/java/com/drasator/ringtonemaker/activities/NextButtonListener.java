/*
 * Asks the player to go on to the next recording.
 */
package com.drasator.ringtonemaker.activities;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    NextButtonListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playNext();
    }
}

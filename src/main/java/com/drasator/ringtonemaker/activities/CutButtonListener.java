/*
 * Opens the ringtone cutter on the file the player has selected.
 */
package com.drasator.ringtonemaker.activities;

import android.content.Intent;
import android.view.View;

class CutButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    CutButtonListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Pauses first, so the song does not keep playing behind the editor.
        this.activity.pausePlayback();
        this.activity.startActivity(new Intent(this.activity, RingEditActivity.class)
                .putExtra("key_file_path", this.activity.recordings.get(this.activity.currentIndex).getPath()));
    }
}

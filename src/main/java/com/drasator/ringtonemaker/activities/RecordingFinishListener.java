/*
 * Closes the recording screen when its dialog button is pressed.
 */
package com.drasator.ringtonemaker.activities;

import android.content.DialogInterface;

class RecordingFinishListener implements DialogInterface.OnClickListener {
    final RecordingActivity activity;

    RecordingFinishListener(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

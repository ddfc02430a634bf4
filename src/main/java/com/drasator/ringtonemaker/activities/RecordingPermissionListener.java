/*
 * Requests the recording screen's permissions again from its dialog, with request code 1.
 */
package com.drasator.ringtonemaker.activities;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class RecordingPermissionListener implements DialogInterface.OnClickListener {
    final RecordingActivity activity;

    RecordingPermissionListener(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array is the static REQUIRED_PERMISSIONS of RecordingActivity.
        ActivityCompat.requestPermissions(this.activity, RecordingActivity.REQUIRED_PERMISSIONS, 1);
    }
}

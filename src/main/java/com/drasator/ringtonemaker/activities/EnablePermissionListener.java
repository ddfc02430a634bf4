/*
 * Answers the positive button of the storage-permission dialog in NameRingtoneActivity.
 */
package com.drasator.ringtonemaker.activities;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class EnablePermissionListener implements DialogInterface.OnClickListener {
    final NameRingtoneActivity activity;

    EnablePermissionListener(NameRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Request code 100 is the one whose answer comes back to NameRingtoneActivity.
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }
}

/*
 * The dismiss button of the storage-permission dialog; it closes the dialog and asks for nothing.
 */
package com.drasator.ringtonemaker.activities;

import android.content.DialogInterface;

class NotNowPermissionListener implements DialogInterface.OnClickListener {
    final NameRingtoneActivity activity;

    NotNowPermissionListener(NameRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only closes the dialog, so no permission request is made.
        dialog.cancel();
    }
}

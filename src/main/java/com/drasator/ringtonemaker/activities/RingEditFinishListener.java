/*
 * A dialog button handler that finishes RingEditActivity without dismissing the dialog itself.
 */
package com.drasator.ringtonemaker.activities;

import android.content.DialogInterface;

class RingEditFinishListener implements DialogInterface.OnClickListener {
    final RingEditActivity activity;

    RingEditFinishListener(RingEditActivity ringEditActivity) {
        this.activity = ringEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

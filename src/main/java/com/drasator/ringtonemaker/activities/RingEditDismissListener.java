/*
 * A dialog button handler that dismisses the dialog and then finishes RingEditActivity.
 */
package com.drasator.ringtonemaker.activities;

import android.content.DialogInterface;

class RingEditDismissListener implements DialogInterface.OnClickListener {
    final RingEditActivity activity;

    RingEditDismissListener(RingEditActivity ringEditActivity) {
        this.activity = ringEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}

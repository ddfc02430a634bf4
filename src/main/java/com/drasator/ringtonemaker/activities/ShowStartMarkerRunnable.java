/*
 * Marks the start marker visible in RingEditActivity and draws it fully opaque.
 */
package com.drasator.ringtonemaker.activities;

class ShowStartMarkerRunnable implements Runnable {
    final RingEditActivity activity;

    ShowStartMarkerRunnable(RingEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startVisible = true;
        activity.startMarker.setAlpha(1.0f);
    }
}

/*
 * Marks the end marker visible in RingEditActivity and draws it fully opaque.
 */
package com.drasator.ringtonemaker.activities;

class ShowEndMarkerRunnable implements Runnable {
    final RingEditActivity activity;

    ShowEndMarkerRunnable(RingEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.endVisible = true;
        activity.endMarker.setAlpha(1.0f);
    }

}

/*
 * Refreshes the start and end time fields from startPos and endPos, then reposts timerRunnable
 * every 100 ms.
 */
package com.drasator.ringtonemaker.activities;

class UpdateTextRunnable implements Runnable {
    final RingEditActivity activity;

    UpdateTextRunnable(RingEditActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // A field is rewritten only when its position changed since it was last shown and it lacks
        // focus, so a value being typed is not overwritten.
        if (activity.startPos != activity.lastDisplayedStartPos && !activity.startText.hasFocus()) {
            activity.startText.setText(activity.formatTime(activity.startPos));
            activity.lastDisplayedStartPos = activity.startPos;
        }
        if (activity.endPos != activity.lastDisplayedEndPos && !activity.endText.hasFocus()) {
            activity.endText.setText(activity.formatTime(activity.endPos));
            activity.lastDisplayedEndPos = activity.endPos;
        }
        activity.handler.postDelayed(activity.timerRunnable, 100);
    }
}

/*
 * Scrolls the given view to its bottom when run.
 */
package com.drasator.ringtonemaker.activities;

import android.view.View;
import android.widget.ScrollView;

class ScrollToEndTask implements Runnable {
    final NameRingtoneActivity activity;
    final ScrollView scrollView;

    ScrollToEndTask(NameRingtoneActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    public void run() {
        // FOCUS_DOWN scrolls to the bottom of the content.
        this.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}

/*
 * Tracks the message spinner on NameRingtoneActivity.
 */
package com.drasator.ringtonemaker.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen message's index; index 8 is the custom message.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final NameRingtoneActivity activity;

    SpinnerSelectionListener(NameRingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is stored as-is, so it matches the order of the spinner's entries.
        this.activity.selectedMessageIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

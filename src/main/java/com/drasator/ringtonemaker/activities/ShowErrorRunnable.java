/*
 * Shows a load failure through RingEditActivity's static showError, passing the caught exception
 * and the record_error text; LoadSoundThread posts it when decoding throws.
 */
package com.drasator.ringtonemaker.activities;

import com.drasator.ringtonemaker.R;

class ShowErrorRunnable implements Runnable {
    final LoadSoundThread loader;
    final Exception error;

    ShowErrorRunnable(LoadSoundThread loader, Exception error) {
        this.loader = loader;
        this.error = error;
    }

    public void run() {
        RingEditActivity.showError(loader.activity, error,
                loader.activity.getResources().getText(R.string.record_error));
    }
}

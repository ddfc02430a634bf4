/*
 * Posted by LoadSoundThread, and runs on the thread whose handler receives the post.
 */
package com.drasator.ringtonemaker.activities;

import com.drasator.ringtonemaker.R;

/**
 * The file has no audio that can be decoded: shows the error dialog saying so.
 */
class RecordErrorRunnable implements Runnable {
    final LoadSoundThread loader;

    RecordErrorRunnable(LoadSoundThread loader) {
        this.loader = loader;
    }

    public void run() {
        // No exception is passed, so no stack trace is printed; OK in the dialog then goes to the
        // editor's dismiss listener.
        RingEditActivity.showError(loader.activity, null, loader.activity.getResources().getText(R.string.cannot_decode));
    }
}

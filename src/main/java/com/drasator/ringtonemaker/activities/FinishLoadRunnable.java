/*
 * Posted by LoadSoundThread after a successful load; calls back the activity's onSoundFileLoaded.
 */
package com.drasator.ringtonemaker.activities;

class FinishLoadRunnable implements Runnable {
    final LoadSoundThread loader;

    FinishLoadRunnable(LoadSoundThread loader) {
        this.loader = loader;
    }

    public void run() {
        loader.activity.onSoundFileLoaded();
    }
}

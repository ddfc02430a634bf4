package com.drasator.ringtonemaker.activities;

/**
 * Shows the loading error as the screen's title.
 */
class TitleUpdateRunnable implements Runnable {
    final LoadSoundThread loader;

    TitleUpdateRunnable(LoadSoundThread loader) {
        this.loader = loader;
    }

    public void run() {
        loader.activity.setTitle(loader.activity.errorInfo);
    }
}

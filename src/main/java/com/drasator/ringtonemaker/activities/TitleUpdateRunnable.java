/*
 * Sets the editor's title to its errorInfo text.
 */
package com.drasator.ringtonemaker.activities;

class TitleUpdateRunnable implements Runnable {
    final LoadSoundThread loader;

    TitleUpdateRunnable(LoadSoundThread loader) {
        this.loader = loader;
    }

    public void run() {
        loader.activity.setTitle(loader.activity.errorInfo);
    }
}

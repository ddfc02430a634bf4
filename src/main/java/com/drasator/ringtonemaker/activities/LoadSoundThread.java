/*
 * Decodes a sound source off the UI thread for RingEditActivity, storing the SoundFile and an
 * AudioEditor built from it in the activity's fields. The progress dialog is dismissed on every
 * exit path. A null SoundFile posts RecordErrorRunnable. An exception saves its text in errorInfo,
 * updates the title through runOnUiThread and posts ShowErrorRunnable. On success the activity
 * finishes if finishRequested was set during loading; otherwise FinishLoadRunnable is posted to
 * its handler.
 */
package com.drasator.ringtonemaker.activities;

import com.drasator.ringtonemaker.edit.AudioEditor;
import com.drasator.ringtonemaker.edit.SoundFile;
import com.drasator.ringtonemaker.edit.SoundFile.SoundFileSource;

class LoadSoundThread extends Thread {
    final RingEditActivity activity;
    final SoundFileSource source;

    LoadSoundThread(RingEditActivity activity, SoundFileSource source) {
        this.activity = activity;
        this.source = source;
    }

    public void run() {
        try {
            this.activity.soundFile = SoundFile.create(this.source);
            if (this.activity.soundFile == null) {
                this.activity.progressDialog.dismiss();
                this.activity.handler.post(new RecordErrorRunnable(this));
                return;
            }
            this.activity.audioEditor = new AudioEditor(this.activity.soundFile);
        } catch (final Exception exception) {
            this.activity.progressDialog.dismiss();
            exception.printStackTrace();
            this.activity.errorInfo = exception.toString();
            this.activity.runOnUiThread(new TitleUpdateRunnable(this));
            this.activity.handler.post(new ShowErrorRunnable(this, exception));
            return;
        }
        this.activity.progressDialog.dismiss();
        if (this.activity.finishRequested) {
            this.activity.finish();
        } else {
            this.activity.handler.post(new FinishLoadRunnable(this));
        }
    }
}

/*
 * Passes the audio editor's completion callback on to RingEditActivity.onPlaybackComplete.
 */
package com.drasator.ringtonemaker.activities;

import com.drasator.ringtonemaker.edit.AudioEditor;

class RingEditCompletionListener implements AudioEditor.CompletionListener {
    final RingEditActivity activity;

    RingEditCompletionListener(RingEditActivity ringEditActivity) {
        this.activity = ringEditActivity;
    }

    @Override
    public void onCompletion() {
        this.activity.onPlaybackComplete();
    }
}

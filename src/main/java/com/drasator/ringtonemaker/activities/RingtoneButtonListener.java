package com.drasator.ringtonemaker.activities;

import android.view.View;

import com.ringtone.common.model.Recording;

class RingtoneButtonListener implements View.OnClickListener {
    final PlayerActivity activity;

    RingtoneButtonListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.canWriteSettings()) {
            Recording recording = this.activity.recordings.get(this.activity.currentIndex);
            this.activity.currentUri = this.activity.setAsRingtone(this.activity, recording.getName(), recording.getPath(), recording.getDuration());
        } else {
            this.activity.requestWriteSettings();
        }
    }
}

/*
 * Redraws the player's whole list when the broadcast it is registered for arrives.
 */
package com.drasator.ringtonemaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshBroadcastReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    RefreshBroadcastReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every row is rebound, since the broadcast does not say which rows changed.
        this.activity.adapter.notifyDataSetChanged();
    }
}

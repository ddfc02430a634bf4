/*
 * Reacts to phone-state broadcasts using one TorchBlinkTask kept in a static field. The ringing
 * state creates and starts the task, and any other state stops it and clears the field.
 */
package com.drasator.ringtonemaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

/**
 * While a call rings and flash on call is on, the torch blinks; any other state stops it.
 */
public class CallFlashReceiver extends BroadcastReceiver {
    /**
     * Static, as each broadcast gets a new receiver.
     */
    static TorchBlinkTask blinkTask;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            // The null check keeps repeated ringing broadcasts from starting a second task, and
            // the preference is read on each call.
            if (blinkTask == null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FlashOnCallActivity.KEY_FLASH_ON_CALL, false)) {
                // The application context outlives this receiver, which is done once onReceive
                // returns.
                blinkTask = new TorchBlinkTask(context.getApplicationContext());
                // Calling run directly turns the torch on at once, and the task then reposts
                // itself.
                blinkTask.run();
            }
        } else if (blinkTask != null) {
            blinkTask.stop();
            blinkTask = null;
        }
    }
}

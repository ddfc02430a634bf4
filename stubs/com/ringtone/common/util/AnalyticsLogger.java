package com.ringtone.common.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each event is written to the log.
 */
public class AnalyticsLogger {

    public static void logEvent(Context context, String event) {
        Log.i("AnalyticsLogger", event);
    }
}

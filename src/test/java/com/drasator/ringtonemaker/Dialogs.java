package com.drasator.ringtonemaker;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Reads and answers the latest dialog as a user would.
 */
public class Dialogs {

    public static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message() {
        return ((TextView) latest().findViewById(android.R.id.message)).getText().toString();
    }

    public static void click(int button) {
        latest().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

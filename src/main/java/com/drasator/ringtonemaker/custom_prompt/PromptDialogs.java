/*
 * Shows a yes/no alert whose positive button does something only for one tag shown in the player
 * screen.
 */
package com.drasator.ringtonemaker.custom_prompt;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.drasator.ringtonemaker.activities.PlayerActivity;
import com.drasator.ringtonemaker.activities.PlayerDeleteListener;

public class PromptDialogs {

    /**
     * "page_player_delele": the player's delete prompt, whose positive answer deletes the playing
     * file. No closes the dialog.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, String positive, String tag) {
        // Stays null for any other tag or screen, so the positive button then just closes the
        // dialog, like No.
        DialogInterface.OnClickListener onPositive = null;
        // Both checks are needed because the listener takes the activity as a PlayerActivity.
        if ("page_player_delele".equals(tag) && activity instanceof PlayerActivity) {
            onPositive = new PlayerDeleteListener((PlayerActivity) activity);
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton("No", null)
                .show();
    }
}

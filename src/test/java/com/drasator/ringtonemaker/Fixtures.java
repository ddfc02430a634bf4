/*
 * Sets up the test world for Robolectric tests: a fresh output folder, real WAV files the shadow
 * media player knows, and steps that play out screen changes, permission refusals and dialog
 * clicks. wav writes to whatever outputDirectory holds, so reset should run first. The dialog
 * helpers act on the latest shown dialog, then idle the main looper so posted work runs.
 */
package com.drasator.ringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drasator.ringtonemaker.edit.AudioEditor;
import com.ringtone.common.util.StorageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Files, screens and dialogs as the device and the user meet them.
 */
public class Fixtures {

    /**
     * Points the output folder at this test's external storage, and empties it.
     */
    public static void reset() {
        // Reads the external storage path afresh on each call rather than keeping the value set
        // when the class loaded.
        StorageUtils.outputDirectory = Environment.getExternalStorageDirectory() + "/RingtoneMaker/";
        File[] files = new File(StorageUtils.outputDirectory).listFiles();
        // Only files directly in the folder are deleted. A missing folder gives null, and nothing
        // is removed.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * A 22050 Hz mono WAV file, whose duration the media player reads.
     */
    public static File wav(String name, long lastModified, short[] samples) throws IOException {
        StorageUtils.createDirectory(StorageUtils.outputDirectory);
        File file = new File(StorageUtils.outputDirectory, name);
        ByteBuffer data = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.asShortBuffer().put(samples);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AudioEditor.wavHeader(22050, 1, samples.length * 2));
            out.write(data.array());
        }
        file.setLastModified(lastModified);
        // The duration in milliseconds comes from 22050 samples per second; for example, 11025
        // samples register 500 ms, with no preparation delay.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(samples.length * 1000 / 22050, 0);
        // Registered under both the path and the file Uri, so the player finds the file whichever
        // way it is opened.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), info);
        return file;
    }

    /**
     * Lets the main thread run until the condition holds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up without failing after 250 tries of 20 ms, about 5 s.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the screen that a finished activity opened, as Android would.
     */
    public static Activity follow(Activity from) throws Exception {
        assertTrue(from.isFinishing());
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds the class named by the started intent and hands it that intent.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /**
     * Refuses the last permission request and answers the permission dialog with the button.
     */
    public static ShadowActivity.PermissionsRequest refuse(Activity activity, int code, int button) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        int[] refused = new int[request.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED, given for every requested permission.
        Arrays.fill(refused, -1);
        activity.onRequestPermissionsResult(code, request.requestedPermissions, refused);
        // The denial must bring up the dialog with the allow-permission text before the button is
        // pressed.
        assertEquals(activity.getString(R.string.allow_permission_text), message());
        click(button);
        return request;
    }

    public static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted to the main looper before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

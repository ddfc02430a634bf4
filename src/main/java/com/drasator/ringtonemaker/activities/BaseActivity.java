/*
 * Gives every screen the same start-up order: onCreate sets the layout from getLayoutId and then
 * calls setupScreen, so subclasses look up their views there. It also holds the work several
 * screens share: ad views from the AdsManager instance, making a recording the default ringtone
 * through the media store, a file-info dialog, sharing a file through this app's FileProvider, and
 * short toasts. setAsRingtoneOrAsk is the entry point for ringtones, because setting the default
 * ringtone writes system settings and needs that right first.
 */
package com.drasator.ringtonemaker.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ringtone.common.model.Recording;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;

import app.adshandler.AdsManager;

/**
 * Base of every screen, with what the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    /**
     * Runs from onCreate, after the layout is set.
     */
    public abstract void setupScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupScreen, which finds views inside it.
        setContentView(getLayoutId());
        setupScreen();
    }

    public View getBannerAdView() {
        // Asks the shared AdsManager instance for an ad view tied to this screen.
        return AdsManager.getInstance().getAdView(this);
    }

    public View getNativeAdView() {
        return AdsManager.getInstance().getAdView(this);
    }

    public void showFullScreenAd() {
        AdsManager.getInstance().showFullAds(this);
    }

    public boolean canWriteSettings() {
        // Before API 23 the write-settings right comes with the install, so it counts as granted;
        // from 23 the user grants it on a system screen.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
    }

    /**
     * Without the right to write settings, opens their screen instead and gives null; the answer
     * comes back as request 101.
     */
    Uri setAsRingtoneOrAsk(Recording recording) {
        if (canWriteSettings()) {
            return setAsRingtone(this, recording.getName(), recording.getPath(), recording.getDuration());
        }
        // The package: URI opens this app's own entry on the write-settings screen.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), 101);
        return null;
    }

    /**
     * Registers the file with the media store as a ringtone and makes it the default one. From API
     * 29 the store holds its own copy, in the Ringtones folder.
     */
    public Uri setAsRingtone(Context context, String name, String path, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // Before API 29 the row points at the existing file through DATA; from 29 no path is given
        // and the store makes a new file in Ringtones named by DISPLAY_NAME.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, path);
        } else {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the new entry is empty until the source bytes are copied in; on an I/O
            // failure the error text is shown and null is returned before the default ringtone
            // changes.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                Files.copy(new File(path).toPath(), out);
            } catch (IOException e) {
                showMessage(e.getMessage());
                return null;
            }
        }
        // Writes system settings, which is why callers go through setAsRingtoneOrAsk.
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        showMessage(name + " is set as ringtone");
        return uri;
    }

    public void showFileInfo(Context context, Recording recording) {
        // Duration is in milliseconds and size in bytes: 75000 ms shows as 01:15 after the
        // division by 1000.
        new AlertDialog.Builder(context)
                .setTitle("File info")
                .setMessage("Name: " + recording.getName()
                        + "\nPath: " + recording.getPath()
                        + "\nSize: " + Formatter.formatShortFileSize(context, recording.getSize())
                        + "\nDuration: " + DateUtils.formatElapsedTime(recording.getDuration() / 1000)
                        + "\nDate: " + new Date(recording.getLastModified()))
                .setPositiveButton("OK", null)
                .show();
    }

    public void shareFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        // The authority is the package name plus .provider and must match this app's declared
        // FileProvider; the file must lie in a folder that provider shares, or getUriForFile
        // throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        // Lets the receiving app read the content URI for this share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share Sound File"));
    }

    public void showMessage(String message) {
        // Always uses this activity as the toast context, even when the caller passed a different
        // context to setAsRingtone.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Loads the sound on a LoadSoundThread behind a cancellable progress dialog. Once loading ends,
 * onSoundFileLoaded selects the whole file, attaches the two text fields and places the start and
 * end markers. Typed times set startPos and endPos in milliseconds, clamped to the sound's length.
 * Play previews the selected span through audioEditor. Save writes that span as a new WAV file,
 * broadcasts a list refresh and opens the completion screen. audioEditor stays null until loading
 * has set it, and every click does nothing until then.
 */
package com.drasator.ringtonemaker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drasator.ringtonemaker.R;
import com.drasator.ringtonemaker.edit.AudioEditor;
import com.drasator.ringtonemaker.edit.SoundFile;
import com.ringtone.common.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The ringtone cutter for the file given as "key_file_path". Positions are in milliseconds.
 */
public class RingEditActivity extends BaseActivity implements View.OnClickListener, TextWatcher, DialogInterface.OnCancelListener {
    SoundFile soundFile;
    AudioEditor audioEditor;
    ProgressDialog progressDialog;
    final Handler handler = new Handler();
    String errorInfo;
    /**
     * volatile so a write from onCancel on the main thread is seen by other threads without
     * locking.
     */
    volatile boolean finishRequested;
    int startPos;
    int endPos;
    /**
     * -1 is never a clamped position, so it differs from any real start or end.
     */
    int lastDisplayedStartPos = -1;
    int lastDisplayedEndPos = -1;
    EditText startText;
    EditText endText;
    ImageView startMarker;
    ImageView endMarker;
    boolean startVisible;
    boolean endVisible;
    final Runnable timerRunnable = new UpdateTextRunnable(this);
    private View playButton;
    private String sourcePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ring_edit;
    }

    @Override
    public void setupScreen() {
        setSupportActionBar(findViewById(R.id.toolbar));
        this.sourcePath = getIntent().getStringExtra("key_file_path");
        setTitle(new File(this.sourcePath).getName());
        this.startText = findViewById(R.id.start_text);
        this.endText = findViewById(R.id.end_text);
        this.startMarker = findViewById(R.id.start_marker);
        this.endMarker = findViewById(R.id.end_marker);
        this.playButton = findViewById(R.id.edit_play);
        this.playButton.setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);
        // The dialog is cancelable, with this activity as its cancel listener.
        this.progressDialog = ProgressDialog.show(this, null, "Loading...", true, true, this);
        new LoadSoundThread(this, new SoundFile.SoundFileSource(this.sourcePath)).start();
    }

    /**
     * Seconds with two decimals: 1500 gives "1.50".
     */
    String formatTime(int positionMs) {
        // The hundredths are truncated, not rounded: 1999 gives "1.99".
        return String.format("%d.%02d", positionMs / 1000, positionMs % 1000 / 10);
    }

    void onSoundFileLoaded() {
        this.audioEditor.setCompletionListener(new RingEditCompletionListener(this));
        this.startPos = 0;
        // The first selection spans the whole file, from 0 to its length.
        this.endPos = this.soundFile.getDurationMs();
        // The watchers are added only now, because parseTime needs soundFile.
        this.startText.addTextChangedListener(this);
        this.endText.addTextChangedListener(this);
        moveMarkers();
        // Posted to the main handler, so these run after this method returns, in the order they
        // were posted.
        this.handler.post(new ShowStartMarkerRunnable(this));
        this.handler.post(new ShowEndMarkerRunnable(this));
        this.handler.post(this.timerRunnable);
    }

    void onPlaybackComplete() {
        this.playButton.setSelected(false);
    }

    static void showError(Activity activity, Exception exception, CharSequence message) {
        if (exception != null) {
            exception.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", new RingEditDismissListener((RingEditActivity) activity))
                .setCancelable(false)
                .show();
    }

    private void moveMarkers() {
        // The end marker's width is subtracted so it stays inside the parent at the end: with a
        // parent 1000 px wide and a 40 px marker, the track is 960 px.
        int width = ((View) this.startMarker.getParent()).getWidth() - this.endMarker.getWidth();
        // A floor of 1 avoids a division by zero for a sound of zero length.
        int duration = Math.max(this.soundFile.getDurationMs(), 1);
        // Positions map linearly: a start of 15000 in a 60000 ms file on a 960 px track sits at
        // 240 px.
        this.startMarker.setTranslationX((float) width * this.startPos / duration);
        this.endMarker.setTranslationX((float) width * this.endPos / duration);
    }

    /**
     * A typed time in seconds; text that is not a number leaves the position where it is.
     */
    private int parseTime(EditText text, int current) {
        try {
            // Seconds become milliseconds: "2.5" gives 2500, "-1" is clamped to 0, and a value
            // past the end becomes the duration.
            int position = Math.round(Float.parseFloat(text.getText().toString()) * 1000);
            return Math.max(0, Math.min(position, this.soundFile.getDurationMs()));
        } catch (NumberFormatException e) {
            return current;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields are parsed again whichever one changed, so the two positions stay current
        // together.
        this.startPos = parseTime(this.startText, this.startPos);
        this.endPos = parseTime(this.endText, this.endPos);
        moveMarkers();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void onClick(View view) {
        if (this.audioEditor == null) {
            return;
        }
        if (view.getId() == R.id.edit_save) {
            saveRingtone();
        } else if (this.audioEditor.isPlaying()) {
            this.audioEditor.stop();
            this.playButton.setSelected(false);
        } else if (this.endPos > this.startPos) {
            this.audioEditor.play(this.startPos, this.endPos);
            this.playButton.setSelected(true);
        }
    }

    private void saveRingtone() {
        // Only the last extension is stripped: "song.mp3" becomes "song cut " plus a timestamp
        // plus ".wav", and a name without a dot is kept whole.
        String name = new File(this.sourcePath).getName().replaceFirst("\\.[^.]*$", "")
                + " cut " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date()) + ".wav";
        File file = new File(StorageUtils.outputDirectory, name);
        // The output folder is created before saving, so the new file has a place to go.
        StorageUtils.createDirectory(StorageUtils.outputDirectory);
        try {
            this.audioEditor.save(this.startPos, this.endPos, file);
        } catch (IOException e) {
            showError(this, e, getResources().getText(R.string.record_error));
            return;
        }
        // Listeners registered in this process for this action can reload their lists.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("custom-event-name").putExtra("listRefresh", true));
        startActivity(new Intent(this, CreateCompleteActivity.class)
                .putExtra("key_creation_file_name", name).putExtra("key_creation_file_path", file.getAbsolutePath()));
    }

    /**
     * Cancelling the progress dialog closes the editor once loading ends.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.finishRequested = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timer so it does not run after the screen is gone, then stops any
        // preview.
        this.handler.removeCallbacks(this.timerRunnable);
        if (this.audioEditor != null) {
            this.audioEditor.stop();
        }
    }
}

/*
 * Lists the audio files in the recording directory as Recording items in a RecyclerView, newest
 * first, and lets the user select, delete and share them. loadRecordings rebuilds the recordings
 * list from disk, and updateRecordingCount pushes that list into the adapter and refreshes the
 * count label; the refresh paths call both. Selection runs through toggleSelection, which keeps
 * the static actionMode in step with the adapter's selected count, and deleteSelected removes
 * files and then reloads. A local broadcast receiver registered in setupScreen and removed in
 * onDestroy lets other parts of the app trigger refresh.
 */
package com.drasator.ringtonemaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasator.ringtonemaker.R;
import com.drasator.ringtonemaker.app.RecordingFileManager;

import com.ringtone.common.adapter.RecordingAdapter;
import com.ringtone.common.model.Recording;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    /**
     * Static, so it is shared by every HistoryActivity instance; null means no selection mode is
     * showing.
     */
    public static ActionMode actionMode;
    List<Recording> recordings = new ArrayList<>();
    RecordingAdapter adapter;
    Uri fileUri;
    /**
     * Index into recordings read when request 101 returns, so it must still point at a valid entry
     * at that time.
     */
    int selectedPosition;
    private TextView spaceLeftText;
    private RecyclerView recyclerView;
    private RecordingFileManager recordingManager;
    /**
     * Any value other than defaultState (0) makes DateComparator sort newest first.
     */
    private int sortOrder = 1;
    private final int defaultState = 0;

    @Override
    public int getLayoutId() {

        return R.layout.activity_history;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("HistoryActivity.onActivityResult " + resultCode + " " + requestCode);
        // Any OK result reloads the list, and request 100 also reloads on a non-OK result.
        if (resultCode == RESULT_OK) {
            refresh();
        } else if (requestCode == 100) {
            loadRecordings();
            adapter.notifyDataSetChanged();
            updateRecordingCount();
        }
        // Checked separately from the branches above, so it runs whatever the result code. The
        // recording at selectedPosition is set as ringtone only on Android M or later when
        // canWriteSettings returns true.
        if (requestCode == 101) {
            Recording selectedRecording = recordings.get(selectedPosition);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && canWriteSettings()) {
                fileUri = setAsRingtone(HistoryActivity.this, selectedRecording
                        .getName(), selectedRecording.getPath(), selectedRecording.getDuration());
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow, acts as back, and the item still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupScreen() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Order matters: recordingManager must exist before loadRecordings, and both adapter and
        // spaceLeftText must be set before updateRecordingCount uses them.
        recordingManager = new RecordingFileManager(this);
        loadRecordings();
        recyclerView = this.findViewById(R.id.recycler_view);
        adapter = new RecordingAdapter(HistoryActivity.this, recordings, new HistoryItemListener(this));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        spaceLeftText = this.findViewById(R.id.space_left);

        updateRecordingCount();
        LinearLayout linearLayout = findViewById(R.id.adsbanner);
        linearLayout.addView(getBannerAdView());
        showFullScreenAd();

        // Any local broadcast with this action reloads the list through refresh.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("custom-event-name"));

    }


    /**
     * Clears and refills recordings from the files in the recording directory, skipping
     * subdirectories, then sorts them.
     */
    private void loadRecordings() {
        recordings.clear();
        for (File f : recordingManager.listFiles(recordingManager.getRecordingDirectory())) {
            if (f.isFile()) {
                Uri uri = Uri.fromFile(f);
                // MediaPlayer.create returns null for files it cannot open as media; those are
                // logged and left out, so the list holds only files with a readable duration. The
                // player is released right after reading the duration in milliseconds, which frees
                // its native resources.
                MediaPlayer mediaPlayer = MediaPlayer.create(HistoryActivity.this, uri);
                if (mediaPlayer != null) {
                    int duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    Recording recording = new Recording();
                    recording.setName(f.getName());
                    recording.setPath(f.getAbsolutePath());
                    recording.setDuration(duration);
                    recording.setSize(f.length());
                    recording.setLastModified(f.lastModified());
                    recordings.add(recording);
                }else {
                    Log.e("",f.toString());
                }
            }
        }
        Collections.sort(recordings, new DateComparator());
    }

    /**
     * Removes the file and its list entry; if the file is already gone, the list and adapter are
     * left unchanged.
     */
    final void deleteRecording(int i) {
        File file = new File(recordings.get(i).getPath());
        if (file.exists()) {
            file.delete();
            recordings.remove(i);
            adapter.notifyItemRemoved(i);
        }
    }


    final void updateRecordingCount() {
        adapter.setItems(recordings);
        // The recording count is the adapter's item count minus its extra items. For example, 6
        // items with 1 extra shows 4 recordings, using the plural form for 4.
        int extraItemCount = adapter.extraItems.size();
        int recordingCount = adapter.getItemCount() - extraItemCount;
        spaceLeftText.setText(getResources().getQuantityString(R.plurals.total_recordings, recordingCount, recordingCount));
        adapter.notifyDataSetChanged();

    }

    /**
     * Orders by lastModified: ascending when sortOrder equals defaultState, otherwise descending.
     * Example with sortOrder 1: lhs at 2000 and rhs at 1000 reach the second branch and return -1,
     * so the newer lhs comes first.
     */
    class DateComparator implements Comparator<Recording> {

        @Override
        public int compare(Recording lhs, Recording rhs) {
            long lhsDate = lhs.getLastModified();
            long rhsDate = rhs.getLastModified();
            if (sortOrder == defaultState) {
                if (lhsDate < rhsDate) {
                    return -1;
                } else if (lhsDate == rhsDate) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (lhsDate < rhsDate) {
                    return 1;
                } else if (lhsDate == rhsDate) {
                    return 0;
                } else {
                    return -1;
                }
            }
        }
    }

    public void deleteSelected() {
        SparseBooleanArray selectedItems = adapter.getSelectedItems();
        // SparseBooleanArray keys are kept in ascending order, so walking from the end deletes the
        // highest positions first. Removing an item then never shifts the indices of the items
        // still to be deleted.
        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            if (selectedItems.valueAt(i)) {
                deleteRecording(selectedItems.keyAt(i));
            }
        }
        Toast.makeText(this, selectedItems.size() + " Item Deleted.", Toast.LENGTH_SHORT).show();
        loadRecordings();
        updateRecordingCount();
        if (actionMode != null)
            actionMode.finish();
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * Reloads from disk, then notifies the adapter and recounts. Any exception is printed rather
     * than passed on to the receiver or result handler.
     */
    public void refresh() {
        System.out.println("<<<checking HistoryActivity.refresh");

        try{
            loadRecordings();
            adapter.notifyDataSetChanged();
            updateRecordingCount();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void toggleSelection(int position) {
        adapter.toggleItem(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;

        // The action mode starts with the first checked item and finishes when the last one is
        // unchecked; otherwise the existing mode is kept.
        if (hasCheckedItems && actionMode == null)
            // there are some selected items, start the actionMode
            actionMode = startSupportActionMode(new HistoryActionModeCallback(this));
        else if (!hasCheckedItems && actionMode != null)
            // there no selected items, finish the actionMode
            actionMode.finish();

        if (actionMode != null)
            actionMode.setTitle(adapter.getSelectedCount() + " selected");

        // invalidate makes the callback prepare its menu again for the new selection count.
        if (actionMode != null)
            actionMode.invalidate();
    }

    /**
     * Drops the static reference so the next toggleSelection starts a new action mode instead of
     * reusing a finished one.
     */
    public void clearActionMode() {
        if (actionMode != null)
            actionMode = null;
    }

    /**
     * Shares the given paths as content URIs from the FileProvider whose authority is the package
     * name plus ".provider". The read grant flag lets the chosen app open them. getUriForFile
     * throws if a path lies outside the provider's configured roots.
     */
    public void shareFiles(List<String> selectedlist) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download this cool " + getString(R.string.app_name) + " app from https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("audio/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<Uri> files = new ArrayList<>();

        for (String path : selectedlist) {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(HistoryActivity.this, getPackageName() + ".provider", file);
            files.add(uri);
        }
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(sendIntent, "Share Sound File"));
    }

}

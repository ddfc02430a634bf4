/*
 * Lists the audio files in the recording directory newest-first and plays one at a time with a
 * media player, a seek bar and a VU meter. setupScreen scans first and then builds the list and
 * controls, because startPlayback uses them all. currentIndex is the shared cursor read by the
 * adapter, the menu actions and ringtone setting. Previous and next wrap around the list. A local
 * broadcast with action "custom-event-name" carries the "listRefresh" flag from sendListRefresh to
 * refreshReceiver, which is registered in setupScreen and unregistered in onDestroy. The paths in
 * deletedPaths are returned to the caller when Back is pressed.
 */
package com.drasator.ringtonemaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ringtone.common.adapter.RecordingAdapter;
import com.ringtone.common.model.Recording;
import com.ringtone.common.util.AnalyticsLogger;
import com.ringtone.common.util.ProgressConverter;
import com.drasator.ringtonemaker.R;
import com.drasator.ringtonemaker.app.RecordingFileManager;
import com.drasator.ringtonemaker.custom_prompt.PromptDialogs;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    private RecordingFileManager fileStore;
    ProgressConverter seekCalculator;
    Handler handler = new Handler();
    RecordingAdapter adapter;
    ArrayList<String> deletedPaths = new ArrayList<>();
    /**
     * Stays -1 while there is no recording; the newest when no recording matches the intent's path.
     */
    public int currentIndex = -1;
    Uri currentUri;
    MediaPlayer mediaPlayer;
    public BroadcastReceiver refreshReceiver = new RefreshBroadcastReceiver(this);
    List<Recording> recordings = new ArrayList<>();
    SeekBar seekBar;
    private RecyclerView recyclerView;
    TextView endTimeText;
    TextView startTimeText;
    private ImageButton playButton;
    private Runnable progressUpdater = new ProgressUpdateTask(this);
    private Toolbar toolbar;
    VuMeterView vuMeter;

    // Orders recordings by descending last-modified value
    class NewestFirstComparator implements Comparator<Recording> {
        @Override
        public int compare(Recording recording, Recording other) {
            long first = recording.getLastModified();
            long second = other.getLastModified();
            if (first < second) {
                return 1;
            }
            return first == second ? 0 : -1;
        }
    }

    /**
     * The old row is refreshed before the index moves, so it redraws as not current. Index 0 wraps
     * to the last item; with three recordings, 0 becomes 2. On an empty list the index becomes -1,
     * and startPlayback then does nothing.
     */
    final void playPrevious() {
        this.adapter.notifyItemChanged(this.currentIndex);
        if (this.currentIndex > 0) {
            this.currentIndex--;
        } else {
            this.currentIndex = this.recordings.size() - 1;
        }
        startPlayback(this.currentIndex);
    }

    private void scanRecordings() {
        // Subdirectories are skipped. A temporary MediaPlayer is created only to read the duration
        // and is released at once. A file it cannot open gives null, is logged and left out of the
        // list.
        for (File file : this.fileStore.listFiles(this.fileStore.getRecordingDirectory())) {
            if (file.isFile()) {
                MediaPlayer player = MediaPlayer.create(this, Uri.fromFile(file));
                if (player != null) {
                    int duration = player.getDuration();
                    player.release();
                    Recording recording = new Recording();
                    recording.setName(file.getName());
                    recording.setPath(file.getAbsolutePath());
                    recording.setDuration(duration);
                    recording.setSize(file.length());
                    recording.setLastModified(file.lastModified());
                    this.recordings.add(recording);
                } else {
                    Log.e("", file.toString());
                }
            }
        }
        Collections.sort(this.recordings, new NewestFirstComparator());
        // The loop does not stop at the first match, so if several recordings share the intent's
        // path, the last index found is kept.
        for (Recording recording : this.recordings) {
            if (getIntent().getStringExtra("key_file_path").equals(recording.getPath())) {
                this.currentIndex = this.recordings.indexOf(recording);
                System.out.println("<<<PlayerActivity.scan " + this.currentIndex + " " + recording.getPath());
            }
        }
        if (this.currentIndex < 0 && !this.recordings.isEmpty()) {
            this.currentIndex = 0;
        }
    }

    private void setupCutAndRingtoneButtons() {
        findViewById(R.id.recording_cut).setOnClickListener(new CutButtonListener(this));
        findViewById(R.id.recording_ringtone).setOnClickListener(new RingtoneButtonListener(this));
    }

    private void setupPlayerControls() {
        this.vuMeter = findViewById(R.id.vumeter);
        this.seekBar = findViewById(R.id.recording_player_seek);
        this.startTimeText = findViewById(R.id.recording_player_start);
        this.endTimeText = findViewById(R.id.recording_player_end);
        ImageView previousButton = findViewById(R.id.recording_previous);
        ImageView nextButton = findViewById(R.id.recording_next);
        this.playButton = findViewById(R.id.recording_player_play);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.adapter = new RecordingAdapter(this, this.recordings, new RecordingItemClickListener(this));
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.playButton.setOnClickListener(new PlayButtonListener(this));
        previousButton.setOnClickListener(new PreviousButtonListener(this));
        nextButton.setOnClickListener(new NextButtonListener(this));
    }

    /**
     * Nothing happens unless audio is playing. Pausing resets the play button and redraws the
     * current row.
     */
    final void pausePlayback() {
        if (this.mediaPlayer.isPlaying()) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
                this.vuMeter.pause();
                this.playButton.setSelected(false);
                this.adapter.notifyItemChanged(this.currentIndex);
            }
        }
    }

    /**
     * The last index wraps to 0; with three recordings, 2 becomes 0. An empty list also yields 0,
     * and startPlayback then returns without effect.
     */
    final void playNext() {
        this.adapter.notifyItemChanged(this.currentIndex);
        if (this.currentIndex < this.recordings.size() - 1) {
            this.currentIndex++;
        } else {
            this.currentIndex = 0;
        }
        System.out.println("PlayerActivity.playNext " + this.currentIndex);
        startPlayback(this.currentIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of request 101. On API 23 and above, the current recording is set as ringtone
        // once canWriteSettings reports true.
        if (requestCode == 101 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (canWriteSettings()) {
                this.currentUri = setAsRingtone(this, this.recordings.get(this.currentIndex).getName(), this.recordings.get(this.currentIndex).getPath(), this.recordings.get(this.currentIndex).getDuration());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the paths deleted on this screen as "deletedList" with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("deletedList", this.deletedPaths);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.adapter.notifyItemChanged(this.currentIndex);
        this.playButton.setSelected(false);
        this.vuMeter.stop(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending progress task is removed before the player is released, so it cannot touch
        // the player afterwards.
        this.handler.removeCallbacks(this.progressUpdater);
        this.mediaPlayer.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every action that opens a dialog or a share sheet pauses playback first. Unknown items
        // return false, so they are left to other handlers.
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_delete) {
            AnalyticsLogger.logEvent(this, "AN_PLAYER_PAGE_DELETE");
            pausePlayback();
            PromptDialogs.showConfirmDialog(this, "Delete Audio", "Are you sure want to delete?", "Yes", "page_player_delele");
            showFullScreenAd();
            return true;
        } else if (itemId == R.id.action_info) {
            AnalyticsLogger.logEvent(this, "AN_PLAYER_PAGE_INFO");
            pausePlayback();
            showFileInfo(this, this.recordings.get(this.currentIndex));
            showFullScreenAd();
            return true;
        } else if (itemId != R.id.action_share) {
            return false;
        } else {
            AnalyticsLogger.logEvent(this, "AN_PLAYER_PAGE_SHARE");
            pausePlayback();
            shareFile(this, new File(this.recordings.get(this.currentIndex).getPath()));
            showFullScreenAd();
            return true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Updates stop while the user drags, so the updater does not move the thumb under their
        // finger.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        this.handler.removeCallbacks(this.progressUpdater);
        // The progress runs on the 0–100 scale set in startPlayback. The converter maps it against
        // the current duration to a position, and updates then resume.
        this.mediaPlayer.seekTo(this.seekCalculator.progressToPosition(bar.getProgress(), this.mediaPlayer.getDuration()));
        scheduleProgressUpdate();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar must already be assigned, which setupScreen does before startPlayback calls
        // this method.
        super.setTitle(title);
        this.toolbar.setTitle(title);
    }

    public boolean isPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    public void scheduleProgressUpdate() {
        // Each call posts the updater once, 100 ms later. onStartTrackingTouch and onDestroy
        // remove it.
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    /**
     * A static entry point that lets other code in the package reach the private sendListRefresh.
     */
    static void dispatchListRefresh(PlayerActivity activity, Context context, Boolean refresh) {
        activity.sendListRefresh(context, refresh);
    }

    @Override
    public void setupScreen() {
        this.mediaPlayer = new MediaPlayer();
        this.seekCalculator = new ProgressConverter();
        this.fileStore = new RecordingFileManager(this);
        // The scan must come before setupPlayerControls, because the adapter is built over the
        // recordings list it fills.
        scanRecordings();
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupCutAndRingtoneButtons();
        setupPlayerControls();
        this.seekBar.setOnSeekBarChangeListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        startPlayback(this.currentIndex);
        ((LinearLayout) findViewById(R.id.bottom_area)).addView(getBannerAdView());
        LocalBroadcastManager.getInstance(this).registerReceiver(this.refreshReceiver, new IntentFilter("custom-event-name"));
    }

    /**
     * Does nothing on an empty list. Otherwise the index must be within the list's bounds. reset
     * lets the player take a new data source whatever state it was in, and prepare runs
     * synchronously before start. The seek bar is rescaled to 0–100, and the list scrolls to the
     * current row. Player errors are printed, and the controls keep their earlier state.
     */
    public void startPlayback(int index) {
        if (this.recordings.size() > 0) {
            Recording recording = this.recordings.get(index);
            try {
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(recording.getPath());
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                this.vuMeter.resume(true);
                setTitle(recording.getName());
                this.playButton.setSelected(true);
                this.seekBar.setProgress(0);
                this.seekBar.setMax(100);
                scheduleProgressUpdate();
                this.adapter.notifyItemChanged(this.currentIndex);
                this.recyclerView.smoothScrollToPosition(this.currentIndex);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendListRefresh(Context context, Boolean refresh) {
        // This action string must match the IntentFilter registered in setupScreen.
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("listRefresh", refresh);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

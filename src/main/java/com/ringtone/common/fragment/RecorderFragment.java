/*
 * Shows a record button that toggles between recording and stopped and tells RecordingService
 * which. While recording, it updates an elapsed-time label once a second. The fragment keeps its
 * own flag and never reads the service's.
 */
package com.ringtone.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drasator.ringtonemaker.R;
import com.drasator.ringtonemaker.services.RecordingService;

/**
 * Starts and stops RecordingService's recording, showing the elapsed time.
 */
public class RecorderFragment extends Fragment implements View.OnClickListener, Runnable {
    private final Handler handler = new Handler();
    private TextView timeText;
    private Button recordButton;
    private boolean recording;
    private long startTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recorder, container, false);
        this.timeText = view.findViewById(R.id.recorder_time);
        this.recordButton = view.findViewById(R.id.recorder_button);
        this.recordButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each tap flips the flag and sends the matching action. The service ignores an action
        // that matches its own state.
        this.recording = !this.recording;
        getActivity().startService(new Intent(getActivity(), RecordingService.class)
                .setAction(this.recording ? RecordingService.ACTION_RECORD : RecordingService.ACTION_STOP));
        this.recordButton.setText(this.recording ? "Stop" : "Record");
        this.recordButton.setSelected(this.recording);
        // Cancels any pending tick first so only one chain of updates runs. On stop, the label
        // keeps its last time.
        this.handler.removeCallbacks(this);
        if (this.recording) {
            this.startTime = SystemClock.elapsedRealtime();
            run();
        }
    }

    @Override
    public void run() {
        this.timeText.setText(DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - this.startTime) / 1000));
        // Reposts itself each second; for example, 75 s after the start the label reads 01:15.
        this.handler.postDelayed(this, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks so they no longer touch the destroyed view.
        this.handler.removeCallbacks(this);
    }
}

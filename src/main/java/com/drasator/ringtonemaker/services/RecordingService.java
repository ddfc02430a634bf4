/*
 * Records the microphone on its own thread, writing 44100 Hz mono 16-bit samples straight into a
 * WAV file named after the start time, down to milliseconds. onStartCommand starts on
 * ACTION_RECORD and stops on ACTION_STOP, and ignores either when the volatile recording flag
 * already matches. The thread loops until stopRecording clears that flag. Stopping waits for the
 * thread to rewrite the header and close the file before broadcasting a list refresh.
 */
package com.drasator.ringtonemaker.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drasator.ringtonemaker.edit.AudioEditor;
import com.ringtone.common.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records the microphone into a WAV file in the output folder, from ACTION_RECORD to ACTION_STOP.
 */
public class RecordingService extends Service {
    public static final String ACTION_RECORD = "record";
    public static final String ACTION_STOP = "stop";
    private static final int SAMPLE_RATE = 44100;
    private volatile boolean recording;
    private Thread recordThread;

    /**
     * Sends no action, so it only starts the service and records nothing.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, RecordingService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which matches no action.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_RECORD.equals(action) && !this.recording) {
            startRecording();
        } else if (ACTION_STOP.equals(action) && this.recording) {
            stopRecording();
        }
        return START_STICKY;
    }

    private void startRecording() {
        StorageUtils.createDirectory(StorageUtils.outputDirectory);
        final File file = new File(StorageUtils.outputDirectory,
                "Voice " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS").format(new Date()) + ".wav");
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        this.recording = true;
        this.recordThread = new Thread(() -> {
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // A header with zero data length holds the first 44 bytes until the real length is
                // known.
                out.write(AudioEditor.wavHeader(SAMPLE_RATE, 1, 0));
                byte[] buffer = new byte[bufferSize];
                audioRecord.startRecording();
                while (this.recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // read returns a negative error code on failure, and that code is skipped
                    // rather than written.
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                // The header's lengths are known only now.
                out.seek(0);
                // Everything past the 44 header bytes is sample data. For example, 10 s of mono
                // 16-bit at 44100 Hz is 882000 bytes.
                out.write(AudioEditor.wavHeader(SAMPLE_RATE, 1, (int) out.length() - 44));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                audioRecord.stop();
                audioRecord.release();
            }
        });
        this.recordThread.start();
    }

    private void stopRecording() {
        this.recording = false;
        try {
            // Waiting here makes sure the file is complete before the refresh below is sent.
            this.recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("custom-event-name").putExtra("listRefresh", true));
    }
}

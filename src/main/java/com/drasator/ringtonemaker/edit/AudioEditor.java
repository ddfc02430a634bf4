/*
 * Cuts a range out of a SoundFile's decoded samples to play it or to write it as a WAV file. Both
 * play and save turn millisecond bounds into indexes into the interleaved sample array through
 * toSampleIndex, so a range always covers whole frames. Playback keeps the live AudioTrack in
 * audioTrack, which isPlaying, stop and the completion callback all check. A later play or a stop
 * replaces or clears it, and the finished write then reports nothing. RecordingService also uses
 * wavHeader.
 */
package com.drasator.ringtonemaker.edit;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays or saves the part of a SoundFile between two positions in milliseconds.
 */
public class AudioEditor {
    private final SoundFile soundFile;
    private CompletionListener completionListener;
    private AudioTrack audioTrack;

    /**
     * Called on the main thread when a part has played to its end.
     */
    public interface CompletionListener {
        void onCompletion();
    }

    public AudioEditor(SoundFile soundFile) {
        this.soundFile = soundFile;
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Converts milliseconds to frames, then multiplies by the channel count. For example, 1500 ms
     * at 44100 Hz stereo gives 66150 frames, which is index 132300. The long keeps positionMs
     * times the rate from overflowing int past about 48.7 s at 44100 Hz.
     */
    private int toSampleIndex(int positionMs) {
        return (int) ((long) positionMs * this.soundFile.getSampleRate() / 1000) * this.soundFile.getChannels();
    }

    public boolean isPlaying() {
        return this.audioTrack != null;
    }

    public void play(int startMs, int endMs) {
        final int start = toSampleIndex(startMs);
        final int length = toSampleIndex(endMs) - start;
        int channelMask = this.soundFile.getChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int bufferSize = AudioTrack.getMinBufferSize(this.soundFile.getSampleRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, this.soundFile.getSampleRate(), channelMask,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        this.audioTrack = track;
        track.play();
        // The blocking write runs off the main thread. Once every sample is handed to the track,
        // the result is posted back to the main thread.
        new Thread(() -> {
            track.write(this.soundFile.getSamples(), start, length);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Reports completion only if this track is still the current one, so a stop or a
                // newer play in the meantime is not taken as the end. The listener must be set by
                // then.
                if (this.audioTrack == track) {
                    stop();
                    this.completionListener.onCompletion();
                }
            });
        }).start();
    }

    public void stop() {
        if (this.audioTrack != null) {
            this.audioTrack.stop();
            this.audioTrack.release();
            this.audioTrack = null;
        }
    }

    public void save(int startMs, int endMs, File file) throws IOException {
        int start = toSampleIndex(startMs);
        int length = toSampleIndex(endMs) - start;
        // Uses two bytes per 16-bit sample in little-endian order, as WAV data needs. For example,
        // one second of 22050 Hz mono is 44100 bytes.
        ByteBuffer data = ByteBuffer.allocate(length * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.asShortBuffer().put(this.soundFile.getSamples(), start, length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wavHeader(this.soundFile.getSampleRate(), this.soundFile.getChannels(), length * 2));
            out.write(data.array());
        }
    }

    /**
     * The 44-byte header of a 16-bit PCM WAV file with dataLength bytes of samples.
     */
    public static byte[] wavHeader(int sampleRate, int channels, int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: the 36 remaining header bytes plus
        // the data.
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        header.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}

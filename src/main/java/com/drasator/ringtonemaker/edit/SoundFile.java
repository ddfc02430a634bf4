/*
 * Decodes a file's first audio track into one in-memory array of 16-bit samples. create drives a
 * MediaExtractor and a MediaCodec decoder in one loop: it feeds compressed samples in and copies
 * decoded bytes out until the decoder flags end of stream, then frees both and packs the bytes
 * into shorts. Sample rate and channel count are first taken from the track and are replaced by
 * the decoder's output format if it reports one.
 */
package com.drasator.ringtonemaker.edit;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A sound file decoded to 16-bit PCM, in any format the device's decoders read.
 */
public class SoundFile {
    private int sampleRate;
    private int channels;
    private short[] samples;

    public static class SoundFileSource {
        final String path;

        public SoundFileSource(String path) {
            this.path = path;
        }
    }

    /**
     * Null when the file has no audio track.
     */
    public static SoundFile create(SoundFileSource source) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(source.path);
        MediaFormat format = null;
        // Stops at the first track whose MIME type starts with audio/ and selects it, so the
        // extractor reads only that track.
        for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
            }
        }
        if (format == null) {
            extractor.release();
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        soundFile.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                // Waits up to 10 ms (the timeout is in microseconds) for a free input buffer. When
                // none is free, the loop goes on to drain output.
                int inputIndex = codec.dequeueInputBuffer(10000);
                if (inputIndex >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(inputIndex), 0);
                    // A negative size means the extractor has no more samples. An empty buffer
                    // flagged end of stream tells the decoder to flush.
                    if (size < 0) {
                        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int outputIndex = codec.dequeueOutputBuffer(info, 10000);
            // The decoder's output rate or channel count may differ from the track's, so these
            // overwrite the first values.
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                soundFile.sampleRate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                soundFile.channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            } else if (outputIndex >= 0) {
                ByteBuffer output = codec.getOutputBuffer(outputIndex);
                byte[] chunk = new byte[info.size];
                // Only info.size bytes starting at info.offset are valid in the output buffer.
                output.position(info.offset);
                output.get(chunk);
                pcm.write(chunk);
                codec.releaseOutputBuffer(outputIndex, false);
                // The loop ends only when the decoder passes the end-of-stream flag out, after all
                // input has been consumed.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        codec.stop();
        codec.release();
        extractor.release();
        // The bytes are read as little-endian shorts, and an odd trailing byte is dropped.
        soundFile.samples = new short[pcm.size() / 2];
        ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(soundFile.samples);
        return soundFile;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getChannels() {
        return this.channels;
    }

    /**
     * Interleaved samples, channels per frame.
     */
    public short[] getSamples() {
        return this.samples;
    }

    public int getDurationMs() {
        // Samples divided by channels gives frames, then milliseconds. For example, 88200 stereo
        // samples at 44100 Hz give 1000 ms.
        return (int) ((long) this.samples.length / this.channels * 1000 / this.sampleRate);
    }
}

package com.drasator.ringtonemaker;

import android.net.Uri;
import android.os.Environment;

import com.drasator.ringtonemaker.edit.AudioEditor;
import com.ringtone.common.util.StorageUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test files in the output folder, and the device's media player reading their durations.
 */
public class Fixtures {

    /**
     * Points the output folder at this test's external storage, and empties it.
     */
    public static void reset() {
        StorageUtils.outputDirectory = Environment.getExternalStorageDirectory() + "/RingtoneMaker/";
        File[] files = new File(StorageUtils.outputDirectory).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * A 22050 Hz mono WAV file; the media player reads its duration as a device would.
     */
    public static File wav(String name, long lastModified, short[] samples) throws IOException {
        StorageUtils.createDirectory(StorageUtils.outputDirectory);
        File file = new File(StorageUtils.outputDirectory, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AudioEditor.wavHeader(22050, 1, samples.length * 2));
            for (short sample : samples) {
                out.write(sample & 0xff);
                out.write(sample >> 8 & 0xff);
            }
        }
        file.setLastModified(lastModified);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(samples.length * 1000 / 22050, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)), info);
        return file;
    }
}

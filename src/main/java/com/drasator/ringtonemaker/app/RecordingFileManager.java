/*
 * Points at the shared output folder and returns a folder's files as a list.
 */
package com.drasator.ringtonemaker.app;

import android.content.Context;

import com.ringtone.common.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordingFileManager {
    public RecordingFileManager(Context context) {
    }

    public File getRecordingDirectory() {
        return new File(StorageUtils.outputDirectory);
    }

    /**
     * An empty list while the folder does not exist yet.
     */
    public List<File> listFiles(File directory) {
        File[] files = directory.listFiles();
        // File.listFiles gives null for a missing or unreadable folder; otherwise the list from
        // Arrays.asList is fixed-size.
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }
}

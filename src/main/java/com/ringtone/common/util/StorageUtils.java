/*
 * Names the shared output folder and creates folders when needed.
 */
package com.ringtone.common.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /**
     * The output folder; it ends with a separator.
     */
    public static String outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "RingtoneMaker" + File.separator;

    public static boolean createDirectory(String path) {
        File directory = new File(path);
        // True if the folder already exists, or if mkdirs created it along with any missing
        // parents.
        return directory.isDirectory() || directory.mkdirs();
    }
}

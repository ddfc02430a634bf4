package com.ringtone.common.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the files it makes.
 */
public class StorageUtils {
    /**
     * The output folder on external storage; it ends with a separator, so a file name can be
     * appended directly.
     */
    public static String outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "RingtoneMaker" + File.separator;

    public static boolean createDirectory(String path) {
        File directory = new File(path);
        return directory.isDirectory() || directory.mkdirs();
    }
}

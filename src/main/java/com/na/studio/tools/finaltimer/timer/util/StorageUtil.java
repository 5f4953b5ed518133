package com.na.studio.tools.finaltimer.timer.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * Returns the folder named after the package under external storage, creating it if needed;
     * null when it can't be created.
     */
    public static File getAppStorageDir(Context context) {
        File storageDir = Environment.getExternalStorageDirectory();
        if (storageDir != null) {
            storageDir = new File(storageDir, context.getPackageName());
            if (!storageDir.exists()) {
                if (!storageDir.mkdir()) {
                    storageDir = null;
                }
            }
        }
        return storageDir;
    }
}

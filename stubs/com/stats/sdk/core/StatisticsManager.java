// Stand-in for the statistics SDK's client that UploadTask calls: the statistics service is not
// rebuilt, so this only logs what an upload would send and sends nothing.
package com.stats.sdk.core;

import android.content.Context;
import android.util.Log;

public class StatisticsManager {

    private static StatisticsManager instance;

    private final String packageName;

    private StatisticsManager(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public void prepare(boolean flag) {
        Log.i("StatisticsManager", "prepare(" + flag + ")");
    }

    public void upload(String product, String channel, boolean flag) {
        Log.i("StatisticsManager", "would upload statistics of " + packageName + ": product " + product
                + ", channel " + channel + " (" + flag + "); nothing is sent");
    }

    public void release() {
        Log.i("StatisticsManager", "release");
    }
}

// Stand-in for the studio's shared start-up library that MyApplication calls once at start:
// that library is not served, and the app needs nothing from it, so init does nothing.
package com.nastudio.core.util;

import android.content.Context;

public class AppInitializer {

    public void init(Context context) {
    }
}

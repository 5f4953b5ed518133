package com.na.studio.tools.finaltimer.timer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.na.studio.tools.finaltimer.R;

/**
 * The settings screen. Its preferences live in the default SharedPreferences, where MainActivity
 * and AlarmNotifier read them.
 */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}

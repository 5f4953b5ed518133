package com.na.studio.tools.finaltimer.timer;

import android.content.DialogInterface;

import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;

/**
 * The theme dialog's row listener: row i is theme group i.
 */
class ThemeChoiceListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ThemeChoiceListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThemeContainer.getInstance(activity).setThemeGroupId(which);
        dialog.dismiss();
    }
}

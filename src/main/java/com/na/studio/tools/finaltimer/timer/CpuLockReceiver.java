package com.na.studio.tools.finaltimer.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainService's receiver for the lock and unlock broadcasts that CountdownTask sends on each state
 * change.
 */
class CpuLockReceiver extends BroadcastReceiver {

    final MainService service;

    CpuLockReceiver(MainService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("MainService.Action_Lockcpu".equals(action)) {
            service.acquireCpuLock();
        } else if ("MainService.Action_Unlockcpu".equals(action)) {
            service.releaseCpuLock();
        }
    }
}

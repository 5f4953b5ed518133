/*
 * Long-running started service that keeps the timers going: onCreate starts the UploadScheduler
 * and prepares a partial wake lock, and each onStartCommand registers the CPU-lock broadcast
 * receiver, starts TaskTimer and holds or drops the CPU lock depending on whether TaskManager
 * reports a running task. onDestroy stops the scheduler, unregisters the receiver and releases the
 * lock.
 */
package com.na.studio.tools.finaltimer.timer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.na.studio.tools.finaltimer.timer.schedule.UploadScheduler;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TaskTimer;

public class MainService extends Service {

    private CpuLockReceiver cpuLockReceiver;
    private UploadScheduler uploadScheduler;
    private PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("MainService", "onCreate");
        super.onCreate();
        uploadScheduler = UploadScheduler.getInstance(this);
        uploadScheduler.start();
        PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running while the screen may turn off; without reference
        // counting, one release frees it however often it was acquired.
        wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MainService");
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i("MainService", "onStartCommand");
        registerCpuReceiver();
        TaskTimer.getInstance().start();
        updateCpuLock();
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("MainService", "onDestroy");
        super.onDestroy();
        uploadScheduler.stop();
        unregisterCpuReceiver();
        releaseCpuLock();
    }

    private void registerCpuReceiver() {
        // onStartCommand runs for each start request, so every call after the first lands here and
        // a single registration is kept.
        if (cpuLockReceiver != null) {
            Log.w("MainService", "duplex register");
            return;
        }
        cpuLockReceiver = new CpuLockReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainService.Action_Lockcpu");
        filter.addAction("MainService.Action_Unlockcpu");
        registerReceiver(cpuLockReceiver, filter);
    }

    private void unregisterCpuReceiver() {
        if (cpuLockReceiver == null) {
            Log.w("MainService", "illegal unregister");
            return;
        }
        unregisterReceiver(cpuLockReceiver);
    }

    final void acquireCpuLock() {
        if (wakeLock == null) {
            return;
        }
        wakeLock.acquire();
    }

    final void releaseCpuLock() {
        if (wakeLock == null) {
            return;
        }
        wakeLock.release();
    }

    private void updateCpuLock() {
        boolean shouldLock = TaskManager.getInstance(this).hasRunningTask();
        if (shouldLock) {
            acquireCpuLock();
        } else {
            releaseCpuLock();
        }
    }
}

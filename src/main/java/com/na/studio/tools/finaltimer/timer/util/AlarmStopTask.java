/*
 * Runs stopAlarm on the given notifier when posted, ending the alarm's vibration and ringtone.
 */
package com.na.studio.tools.finaltimer.timer.util;

class AlarmStopTask implements Runnable {

    private final AlarmNotifier notifier;

    AlarmStopTask(AlarmNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        notifier.stopAlarm();
    }
}

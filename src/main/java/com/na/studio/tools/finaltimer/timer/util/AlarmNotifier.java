/*
 * Raises a finished timer's alarm and shows each task's ongoing status notification. startAlarm
 * reads the preferences and starts repeating vibration and a looping ringtone; unless the user
 * chose to alarm until interaction, it posts AlarmStopTask to the main looper, which calls
 * stopAlarm after four seconds. One instance shares the vibrator, notification manager and media
 * player across calls. The same int id from the task id is used to post and later cancel a task's
 * notification.
 */
package com.na.studio.tools.finaltimer.timer.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.MainActivity;
import com.na.studio.tools.finaltimer.timer.RemoteService;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TimeDigits;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;

public class AlarmNotifier {
    private static AlarmNotifier sInstance;

    private Context mContext;
    private Vibrator mVibrator;
    private NotificationManager mNotificationManager;

    private MediaPlayer mMediaPlayer;


    private AlarmNotifier(Context context) {
        mContext = context;
        initServices();
    }

    private void initServices() {
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Keeps the Context from the first call for the life of the process; later calls ignore their
     * argument.
     */
    public synchronized static AlarmNotifier getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new AlarmNotifier(context);
        }
        return sInstance;
    }

    private void startVibration() {
        // Wait 500 ms, vibrate 1000 ms, wait 500 ms; repeat index 0 loops the whole pattern until
        // stopVibration cancels it.
        long[] pattern = {500, 1000, 500 };   // 停止 开启 停止

        mVibrator.vibrate(pattern, 0); //重复开启vibrator振动。从第0个元素开始   
    }

    private void stopVibration() {
        mVibrator.cancel();
    }

    /**
     * Uses the ringtone path saved in preferences, falling back to the system default alarm
     * ringtone; an empty path, "Silent" or an alarm stream volume of 0 means no sound is played.
     */
    private void playRingtone() {
        if (null != mMediaPlayer) {
            Logger.warn("AlarmManager", "playRingtone, mMediaPlayer has been initialized");
            return;
        }

        mMediaPlayer = new MediaPlayer();
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(mContext,
                RingtoneManager.TYPE_ALARM);
        String ringtoneUriDefault = "";
        if (ringtoneUri != null) {
            ringtoneUriDefault = ringtoneUri.toString();
        }

        String setPath = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("com.gau.go.launcherex.gowidget.timer.choosesound", ringtoneUriDefault);
        if (setPath.isEmpty() || setPath.equals("Silent")) {
            return;
        }

        Uri notification = Uri.parse(setPath);
        AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        float rate = (float) audioManager
                .getStreamVolume(AudioManager.STREAM_ALARM);
        if (0 == rate) {
            return;
        }
        try {
            mMediaPlayer.setDataSource(mContext, notification);
            // Stream type must be set before prepare, and looping keeps the sound going until
            // stopRingtone or the auto-stop task ends it.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mMediaPlayer.setVolume(rate, rate);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releasing and clearing the player lets the next playRingtone build a new one instead of
     * logging a warning and returning.
     */
    private void stopRingtone() {
        if (null != mMediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();

            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    public void startAlarm() {
        boolean configVibration, configSound, configAutoHideAlarm;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        configVibration = settings.getBoolean("com.gau.go.launcherex.gowidget.timer.vibrate", true);
        configSound = settings.getBoolean("com.gau.go.launcherex.gowidget.timer.playsound", true);
        // The preference is inverted: by default it is false, so the alarm stops on its own unless
        // the user asks to ring until interaction.
        configAutoHideAlarm = !settings.getBoolean(
                "com.gau.go.launcherex.gowidget.timer.alarmuntilinteraction",
                false);

        if (configVibration) {  // 振动提示
            startVibration();
        }

        if (configSound) { // 声音提示
            playRingtone();
        }

        if (configAutoHideAlarm) {  // 自动隐藏提示
            Handler handler = new Handler(Looper.getMainLooper()); // 内部Handler实现定时关闭提示音
            handler.postDelayed(new AlarmStopTask(this), 4000L);
        }
    }

    public void stopAlarm() {
        stopVibration();
        stopRingtone();
    }

    /**
     * Looks up the task and its style; if either is missing it logs a warning and posts nothing.
     */
    public void showNotification(long taskId) {
        CountdownTask timeTask = TaskManager.getInstance(mContext).findTaskById(taskId);
        if (null == timeTask) {
            Logger.warn("AlarmManager", "showNotification, timeTask is null!, id:" + taskId);
            return;
        }

        TimerStyle profile = timeTask.getProfile();
        if (null == profile) {
            Logger.warn("AlarmManager", "showNotification, mThemeBean is null!, id:" + taskId);
            return;
        }

        int id = (int) taskId;

        Notification notification = new Notification();
        notification.icon = profile.drawableNotifyIcon;
        // State 3 is the finished state, as buildStatusText shows: only then is a ticker set and
        // the done icon shown.
        if (timeTask.getState() == 3) {
            notification.tickerText = buildStatusText(timeTask);
        }

        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
                R.layout.notification);
        remoteViews.setTextViewText(R.id.tv_label, timeTask.getLabel());
        remoteViews.setTextViewText(R.id.tv_status, buildStatusText(timeTask));
        remoteViews.setImageViewResource(R.id.iv_status,
                (timeTask.getState() == 3) ? profile.drawableNotifyIconDone : profile.drawableNotifyIconDoing);

        Intent intentLaunchMain = new Intent(mContext, MainActivity.class);
        intentLaunchMain.putExtra("extra_fragment_timetask_id", taskId);
        intentLaunchMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A per-task action makes each task's intent differ from the others', so request code 0
        // with FLAG_UPDATE_CURRENT does not overwrite another task's pending intent or its task id
        // extra.
        intentLaunchMain.setAction(String.valueOf(taskId));
        PendingIntent pendingIntentLaunchMain = PendingIntent.getActivity(mContext, 0,
                intentLaunchMain,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Before Honeycomb the stop button is hidden and only tapping the notification opens the
        // main screen; later versions add a stop button that sends the stop action and task id to
        // RemoteService.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            remoteViews.setViewVisibility(R.id.tv_stop, View.INVISIBLE);
            notification.contentIntent = pendingIntentLaunchMain;
        } else {
            Intent intentStop = new Intent(mContext, RemoteService.class);
            intentStop.putExtra("extra_action", "com.gau.go.launcherex.gowidget.timer.action.timertask.stop");
            intentStop.putExtra("extra_timetask_id", taskId);
            intentStop.setAction(String.valueOf(taskId));
            PendingIntent pendingIntentStop = PendingIntent.getService(mContext, 0,
                    intentStop, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.tv_stop, pendingIntentStop);
            notification.contentIntent = pendingIntentLaunchMain;
        }

        notification.contentView = remoteViews;
        // Plain assignment replaces any earlier flags, leaving only the ongoing flag, so the
        // notification can't be swiped away and stays until cancelNotification.
        notification.flags = Notification.FLAG_ONGOING_EVENT; // 设置为ongoing，不允许滑动删除
        mNotificationManager.notify(id, notification);
    }

    public void cancelNotification(long taskId) {
        mNotificationManager.cancel((int) taskId);
    }

    /**
     * 根据任务状态和剩余时间，生成用于在通知中显示的状态字串。
     */
    private String buildStatusText(CountdownTask timeTask) {
        String text = "";
        if (3 == timeTask.getState()) {
            text = mContext.getString(R.string.notify_time_out);
        } else {
            // When both hours and minutes from the remaining seconds are 0, the "nearly timed out"
            // text is shown instead of the formatted remaining time.
            int timeRemained = timeTask.getTimeRemained();
            TimeDigits digits = TaskManager.splitSeconds(timeRemained);
            int hour = digits.getHourValue();
            int minutes = digits.getTotalMinutes();
            if (hour > 0 || minutes > 0) {
                text = mContext.getString(R.string.notify_time_remain_format, hour, minutes);
            } else {
                text = mContext.getString(R.string.notify_time_out_nearly);
            }
        }
        return text;
    }


}

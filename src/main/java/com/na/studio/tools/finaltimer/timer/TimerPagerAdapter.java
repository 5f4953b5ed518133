package com.na.studio.tools.finaltimer.timer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.na.studio.tools.finaltimer.timer.fragment.TimerFragment;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

/**
 * One TimerFragment per task held by TaskManager. The item id of page i is the id of task i, which
 * MainActivity matches against the intent's task id.
 */
public class TimerPagerAdapter extends FragmentPagerAdapter {

    public TimerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return TimerFragment.newInstance(position, getItemId(position));
    }

    @Override
    public int getCount() {
        return TaskManager.getInstance(MyApplication.getInstance()).getTasks().size();
    }

    @Override
    public long getItemId(int position) {
        return TaskManager.getInstance(MyApplication.getInstance()).getTasks().get(position).getTaskId();
    }
}

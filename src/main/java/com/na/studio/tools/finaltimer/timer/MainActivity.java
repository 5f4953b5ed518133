/*
 * Main timer screen: a ViewPager of timer fragments, a row of Indicator dots that follows the
 * selected page, a toolbar tinted from the current theme, and an animated panel of three theme
 * buttons plus a close button. While resumed it observes ThemeContainer; each change re-applies
 * the theme, gives every CountdownTask its matching TimerStyle and refreshes RemoteService and the
 * app widgets. The start page comes from a fragment-id extra, read in onCreate and in onNewIntent,
 * and onDestroy saves all tasks.
 */
package com.na.studio.tools.finaltimer.timer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.appwidget.Widget;
import com.na.studio.tools.finaltimer.timer.custom.Indicator;
import com.na.studio.tools.finaltimer.timer.style.ThemeContainer;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.task.CountdownTask;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Observer {

    private ViewPager pager;
    private TimerPagerAdapter pagerAdapter;

    private LinearLayout indicatorLayout;
    private LinearLayout settingLayout;
    private Toolbar toolbar;
    private LinearLayout themeChangeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it sits between
        // super.onCreate and the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On KitKat and later the status bar is made translucent by setting the flag straight on
        // the window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }
        setContentView(R.layout.activity_main);

        initViews();

        // This runs after initViews has already passed 1 to pager.setCurrentItem, so the page index
        // taken from the intent is the one that wins.
        int index = getPageIndexFromIntent(getIntent());
        pager.setCurrentItem(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is re-applied on each resume because changes made while paused reach no
        // observer here; observing starts right after and stops in onPause.
        applyTheme(ThemeContainer.getInstance(this).getThemes());
        ThemeContainer.getInstance(MyApplication.getInstance()).addObserver(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The screen is kept awake only when this boolean preference is set; it defaults to false.
        boolean shouldLock = preferences.getBoolean("com.gau.go.launcherex.gowidget.timer.stateawake", false);
        if (shouldLock) {
            acquireWakeLock();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int index = getPageIndexFromIntent(intent);
        pager.setCurrentItem(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
        ThemeContainer.getInstance(MyApplication.getInstance()).deleteObserver(this);
        // The hide animation runs on every pause, whether or not the panel is open.
        hideThemePanel();
    }

    @Override
    protected void onDestroy() {
        // Tasks are persisted when the activity is destroyed, in addition to the save done by the
        // exit menu item.
        TaskManager.getInstance(MyApplication.getInstance()).saveAll();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_theme:
                // Here the theme item opens the animated button panel instead of BaseActivity's
                // list dialog; every other item falls through to BaseActivity.
                showThemePanel();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        themeChangeLayout = (LinearLayout) findViewById(R.id.theme_change);
        themeChangeLayout.setOnClickListener(this);

        settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TimerPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        indicatorLayout = (LinearLayout) findViewById(R.id.lin_indicator);
        // One Indicator is added per adapter page, in page order, so child i of indicatorLayout
        // stands for page i, which onPageSelected and applyTheme rely on.
        int count = pagerAdapter.getCount();
        int size = getResources().getDimensionPixelSize(R.dimen.pageitem_indicator_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.pageitem_indicator_margin);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            Indicator indicator = new Indicator(this);
            indicator.setLayoutParams(params);
            indicatorLayout.addView(indicator);
        }

        pager.setCurrentItem(1);

        // This must follow setContentView, because it looks up the panel views and measures a
        // button.
        initThemeButtons();
        afterInit();
    }

    private void afterInit() {
    }

    /**
     * Returns 1 when the extra is missing (-1) or matches no getItemId(i). If several entries
     * match, the last one wins.
     */
    private int getPageIndexFromIntent(Intent intent) {
        int index = 1;
        long fragmentId = intent.getLongExtra("extra_fragment_timetask_id", -1);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (fragmentId == pagerAdapter.getItemId(i)) index = i;
        }
        return index;
    }

    // page selected: highlight the matching indicator
    @Override
    public void onPageSelected(int position) {
        // For a position inside 0..count-1 exactly one dot ends up selected; a position outside
        // that range clears them all.
        final int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            Indicator indicator = (Indicator) indicatorLayout.getChildAt(i);
            if (i == position) {
                indicator.setSelected(true);
            } else {
                indicator.setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * themes needs at least one entry per indicator, since entry i styles dot i.
     */
    private void applyTheme(ArrayList<TimerStyle> themes) {
        final int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ((Indicator) indicatorLayout.getChildAt(i)).applyConfig(themes.get(i));
        }
        // The toolbar takes the second style's colorLoopText at alpha 50 of 255, about 20%
        // opacity; for theme group 1 the later check replaces it with a fixed dark grey.
        if (themes != null && themes.size() > 1) {
            toolbar.setBackgroundColor(themes.get(1).colorLoopText);
            toolbar.getBackground().setAlpha(50);
        }
        if (ThemeContainer.getInstance(MyApplication.getInstance()).getGroupId() == 1) {
            toolbar.setBackgroundColor(Color.parseColor("#2a2a2a"));
            toolbar.getBackground().setAlpha(50);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open theme panel and leaves the activity only when the panel is not
        // visible.
        if (themeFrame.getVisibility() == View.VISIBLE) {
            hideThemePanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The theme panel frame and its four buttons, set up once in initThemeButtons.
     */
    FrameLayout themeFrame;
    ToggleButton themeButton0;
    ToggleButton themeButton1;
    ToggleButton themeButton2;
    Button closeButton;

    /**
     * themeButton0's measured width, used for all four buttons; half of it becomes a negative
     * bottom margin.
     */
    private int buttonWidth;

    // distances the theme buttons travel when the panel opens
    private int horizontalOffset;
    private int verticalOffset;

    // the screen width
    private int screenWidth;
    /**
     * A single params object, bottom-centred with a negative bottom margin, handed to all four
     * buttons.
     */
    FrameLayout.LayoutParams themeButtonParams;

    @Deprecated
    private void initThemeButtons() {
        themeFrame = (FrameLayout) findViewById(R.id.frame_theme);
        themeButton0 = (ToggleButton) findViewById(R.id.bn_theme0);
        themeButton1 = (ToggleButton) findViewById(R.id.bn_theme1);
        themeButton2 = (ToggleButton) findViewById(R.id.bn_theme2);
        closeButton = (Button) findViewById(R.id.bn_close);

        // The panel starts hidden; showThemePanel reads this visibility to tell whether it is
        // already open.
        themeFrame.setVisibility(View.INVISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Both offsets scale with screen width; for 1080 pixels, horizontalOffset = (int)(1080 *
        // 0.368) = 397 and verticalOffset = (int)(1080 * 0.0944) = 102.
        horizontalOffset = (int) (screenWidth * 0.36805555f);
        verticalOffset = (int) (screenWidth * 0.094444446f);

        // No layout pass has run yet in onCreate, so the button is measured here for its width.
        themeButton0.measure(0, 0);
        // A measure spec of 0 is UNSPECIFIED with size 0, so this yields the button's own
        // preferred width.
        buttonWidth = themeButton0.getMeasuredWidth();
        themeButtonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With a 100-pixel button the bottom margin is -50, so all four buttons stack at the
        // bottom centre with half of each below the frame.
        themeButtonParams.setMargins(0, 0, 0, -buttonWidth / 2);
        themeButton0.setLayoutParams(themeButtonParams);
        themeButton1.setLayoutParams(themeButtonParams);
        themeButton2.setLayoutParams(themeButtonParams);
        closeButton.setLayoutParams(themeButtonParams);

        themeButton0.setOnClickListener(this);
        themeButton1.setOnClickListener(this);
        themeButton2.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Deprecated
    private void showThemePanel() {
        // Opening is ignored when the panel is already visible, so repeated taps do not restart
        // the animations.
        if (themeFrame.getVisibility() == View.VISIBLE) {
            return;
        }
        themeFrame.setVisibility(View.VISIBLE);
        int groupId = ThemeContainer.getInstance(this).getGroupId();
        // The button of the current theme group is checked before the buttons move out.
        switchThemeButtonFocus(groupId);

        double angle = 45;
        // factor is the arc cosine of 45 degrees converted to radians, acos(0.785), roughly 0.667;
        // with horizontalOffset 300, xOff is 200 and yOff is -200.
        double factor = Math.acos(Math.toRadians(angle));
        int xOff = (int) (horizontalOffset * factor);
        int yOff = -xOff;

        AnimationSet theme0Set = new AnimationSet(false);
        AnimationSet theme1Set = new AnimationSet(false);
        AnimationSet theme2Set = new AnimationSet(false);
        AnimationSet closeSet = new AnimationSet(false);

        // Button 0 moves up and left by xOff, button 2 up and right, the middle one straight up by
        // horizontalOffset and the close button up by verticalOffset, all fading in over 500 ms;
        // each view goes with its margin arguments to ThemeButtonAnimationListener.
        theme0Set.addAnimation(createTranslateAnimation(-xOff, yOff, 0, 0, xOff,
                (int) (horizontalOffset * factor - buttonWidth / 2), themeButton0, 500));
        theme0Set.addAnimation(createAlphaAnimation(0, 1, false, 500));

        theme1Set.addAnimation(createTranslateAnimation(0, -horizontalOffset, 0, 0, 0,
                horizontalOffset - buttonWidth / 2, themeButton1, 500));
        theme1Set.addAnimation(createAlphaAnimation(0, 1, false, 500));

        theme2Set.addAnimation(createTranslateAnimation(xOff, yOff, xOff, 0, 0,
                (int) (horizontalOffset * factor - buttonWidth / 2), themeButton2, 500));
        theme2Set.addAnimation(createAlphaAnimation(0, 1, false, 500));

        closeSet.addAnimation(createTranslateAnimation(0, -verticalOffset, 0, 0, 0,
                verticalOffset - buttonWidth / 2, closeButton, 500));
        closeSet.addAnimation(createAlphaAnimation(0, 1, false, 500));

        themeButton0.startAnimation(theme0Set);
        themeButton1.startAnimation(theme1Set);
        themeButton2.startAnimation(theme2Set);
        closeButton.startAnimation(closeSet);
    }

    @Deprecated
    private void hideThemePanel() {

        double angle = 45;
        // xOff is computed as in showThemePanel, so each button translates back by the distance it
        // moved out, paired with the starting bottom margin of -buttonWidth / 2.
        int xOff = (int) (horizontalOffset * Math.acos(Math.toRadians(angle)));

        AnimationSet theme0Set = new AnimationSet(false);
        AnimationSet theme1Set = new AnimationSet(false);
        AnimationSet theme2Set = new AnimationSet(false);
        AnimationSet closeSet = new AnimationSet(false);

        theme0Set.addAnimation(createTranslateAnimation(xOff, xOff, 0, 0, 0, -buttonWidth / 2, themeButton0, 500));
        theme0Set.addAnimation(createAlphaAnimation(1, 0, false, 500));

        theme1Set.addAnimation(createTranslateAnimation(0, horizontalOffset, 0, 0, 0, -buttonWidth / 2, themeButton1,
                500));
        theme1Set.addAnimation(createAlphaAnimation(1, 0, false, 500));

        theme2Set.addAnimation(createTranslateAnimation(-xOff, xOff, 0, 0, 0, -buttonWidth / 2, themeButton2, 500));
        theme2Set.addAnimation(createAlphaAnimation(1, 0, false, 500));

        closeSet.addAnimation(createTranslateAnimation(0, verticalOffset, 0, 0, 0, -buttonWidth / 2, closeButton, 500));
        // Only the close button's fade is created with hide set to true; the three theme buttons
        // pass false.
        closeSet.addAnimation(createAlphaAnimation(1, 0, true, 500));

        themeButton0.startAnimation(theme0Set);
        themeButton1.startAnimation(theme1Set);
        themeButton2.startAnimation(theme2Set);
        closeButton.startAnimation(closeSet);

    }

    @Deprecated
    private void animateThemeSelection(int index) {
        switchThemeButtonFocus(index);
        switch (index) {
            case 0:
                // The chosen button grows to 2.5 times its size while the other three shrink to a
                // tenth; indexes other than 0 to 2 only reach switchThemeButtonFocus.
                themeButton0.startAnimation(createScaleAnimation(2.5f, 2.5f));
                themeButton1.startAnimation(createScaleAnimation(.1f, .1f));
                themeButton2.startAnimation(createScaleAnimation(.1f, .1f));
                closeButton.startAnimation(createScaleAnimation(.1f, .1f));
                break;
            case 1:
                themeButton1.startAnimation(createScaleAnimation(2.5f, 2.5f));
                themeButton0.startAnimation(createScaleAnimation(.1f, .1f));
                themeButton2.startAnimation(createScaleAnimation(.1f, .1f));
                closeButton.startAnimation(createScaleAnimation(.1f, .1f));
                break;
            case 2:
                themeButton2.startAnimation(createScaleAnimation(2.5f, 2.5f));
                themeButton0.startAnimation(createScaleAnimation(.1f, .1f));
                themeButton1.startAnimation(createScaleAnimation(.1f, .1f));
                closeButton.startAnimation(createScaleAnimation(.1f, .1f));
                break;

            default:
                break;
        }
    }

    @Deprecated
    private void switchThemeButtonFocus(int groupId) {
        // Values above 2 return here with a warning; negative values reach the default branch and
        // are only logged, leaving the check states unchanged.
        if (groupId > 2) {
            Log.w("MainActivity", "switchThemeButtonFocus:index out of bound!");
            return;
        }
        switch (groupId) {
            case 0:
                themeButton0.setChecked(true);
                themeButton1.setChecked(false);
                themeButton2.setChecked(false);
                break;
            case 1:
                themeButton1.setChecked(true);
                themeButton0.setChecked(false);
                themeButton2.setChecked(false);
                break;

            case 2:
                themeButton2.setChecked(true);
                themeButton0.setChecked(false);
                themeButton1.setChecked(false);
                break;

            default:
                Log.e("MainActivity", "error index:" + groupId);
                break;
        }
    }

    private Animation createScaleAnimation(float xop, float yop) {
        // Scales from full size to the given factors around a pivot at half the view's width and
        // 45% of its height, over 500 ms.
        ScaleAnimation anim = new ScaleAnimation(1, xop, 1, yop, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.45f);
        anim.setInterpolator(this, android.R.anim.accelerate_decelerate_interpolator);
        anim.setDuration(500);
        // With fillAfter false the scaled size is not kept once the animation ends.
        anim.setFillAfter(false);
        return anim;
    }

    private Animation createAlphaAnimation(float xop, float yop, boolean hide, long duration) {
        // Fades from alpha xop to yop; hide is passed on to FadeAnimationListener.
        AlphaAnimation anim = new AlphaAnimation(xop, yop);
        anim.setDuration(duration);
        anim.setAnimationListener(new FadeAnimationListener(this, hide));
        return anim;
    }

    private Animation createTranslateAnimation(int xOff, int yOff, int mLeft, int mTop, int mRight, int mBottom,
                                               View v, long duration) {
        // Moves the view from its place by xOff and yOff pixels; the four margins and the view go
        // to ThemeButtonAnimationListener.
        TranslateAnimation anim = new TranslateAnimation(0, xOff, 0, yOff);
        anim.setAnimationListener(new ThemeButtonAnimationListener(this, mLeft, mTop, mRight, mBottom, v));
        anim.setDuration(duration);
        return anim;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_change:
                // Dialog id 0 is the theme list built in BaseActivity.onCreateDialog.
                showDialog(0);
                break;
            case R.id.setting_layout:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;

            case R.id.bn_theme0:
                // Each theme button stores its group in ThemeContainer before playing the
                // selection animation, which also re-checks the buttons.
                ThemeContainer.getInstance(this).setThemeGroupId(0);
                animateThemeSelection(0);
                break;
            case R.id.bn_theme1:
                ThemeContainer.getInstance(this).setThemeGroupId(1);
                animateThemeSelection(1);
                break;
            case R.id.bn_theme2:
                ThemeContainer.getInstance(this).setThemeGroupId(2);
                animateThemeSelection(2);
                break;
            case R.id.bn_close:
                hideThemePanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // update theme
        ArrayList<TimerStyle> themes = ThemeContainer.getInstance(MyApplication.getInstance()).getThemes();
        // themes must have at least as many entries as there are tasks, because task i takes style
        // i.
        ArrayList<CountdownTask> tasks = TaskManager.getInstance(this).getTasks();
        applyTheme(themes);
        // update timer styles
        for (int i = 0; i < tasks.size(); i++) {
            CountdownTask task = tasks.get(i);
            task.setProfile(themes.get(i));
            // After its style changes each task is refreshed in RemoteService by its id; all
            // widgets are refreshed once after the loop.
            RemoteService.refreshTask(MyApplication.getInstance(), task.getTaskId());
        }
        Widget.refreshAll(MyApplication.getInstance());
    }

}

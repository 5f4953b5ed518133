/*
 * Large countdown timer view that shows an hour digit, two minute digits and two second digits in
 * animated switchers around a circle slide, with one control button below. Display updates are
 * posted as TimeUpdateTask runnables, which are skipped while the view is editable or animating.
 * Tapping a digit group requests task state 2, enters edit mode and points the slide at that
 * field. The slide then reports values through onValueSet, and carry or borrow steps into the next
 * larger field through onIncrement and onDecrement. Pressing the control in edit mode starts the
 * slide's countdown; onReset applies the edited digits as the task total, and onStart, fired when
 * AnimThread fills the circle, moves the task to state 1. Outside edit mode the control cycles the
 * task through states 0 to 3.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.na.studio.tools.finaltimer.R;
import com.na.studio.tools.finaltimer.timer.style.TimerStyle;
import com.na.studio.tools.finaltimer.timer.task.TaskManager;
import com.na.studio.tools.finaltimer.timer.task.TimeDigits;
import com.na.studio.tools.finaltimer.timer.util.FlashlightPrefs;

public class TimeLoopBig extends TimeLoopBase
                         implements View.OnClickListener,
                                    AnimStateListener,
                                    TimeEditListener {

    /**
     * The work runs later on the handler; TimeUpdateTask drops the update if edit mode or the
     * start animation is active at that moment.
     */
    @Override
    protected void refreshDisplay() {
    	handler.post(new TimeUpdateTask(this,  timeTask));
    }

    private LinearLayout timeLayout;
    private TextSwitcherWrapper hourUnit,
                         minuteDecade,
                         minuteUnit,
                         secondDecade,
                         secondUnit;
    TextView controlView;
    private ImageView arrowView;
    private ImageView haloCircle;
    private ImageView haloCircleSolid;

    private TimerStyle timeStyle;
    private Animation twinkleAnim;

    private TextView hourUnitView;
    private TextView minuteUnitView;
    private TextView secondUnitView;

    /**
     * Shared by all five digit switchers; each switcher inflates its child views from
     * textview_time_big through it.
     */
    private final ViewSwitcher.ViewFactory viewFactory = new TimeViewFactory(this);

    public TimeLoopBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		initViews();
    }

    public TimeLoopBig(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TimeLoopBig(Context context) {
        this(context, null);
    }
    /**
     * Wires the digit switchers to the shared factory and to this click handler, and registers
     * this view as the slide's start and edit listener. It selects no field, since 0 matches none
     * of the FIELD constants, and hides the halos.
     */
    private void initViews() {
        timeLayout = (LinearLayout) findViewById(R.id.lin_time);
        hourUnit = (TextSwitcherWrapper) findViewById(R.id.tsw_time_hour_unit);
        minuteDecade = (TextSwitcherWrapper) findViewById(R.id.tsw_time_minute_decade);
        minuteUnit = (TextSwitcherWrapper) findViewById(R.id.tsw_time_minute_unit);
        secondDecade = (TextSwitcherWrapper) findViewById(R.id.tsw_time_second_decade);
        secondUnit = (TextSwitcherWrapper) findViewById(R.id.tsw_time_second_unit);

        hourUnitView = (TextView) findViewById(R.id.tv_unit_hour);
        minuteUnitView = (TextView) findViewById(R.id.tv_unit_minute);
        secondUnitView = (TextView) findViewById(R.id.tv_unit_second);

        controlView = (TextView) findViewById(R.id.tv_control);
        haloCircle = (ImageView) findViewById(R.id.iv_halocircle);
        haloCircleSolid = (ImageView) findViewById(R.id.iv_halocircle_solid);
        arrowView = (ImageView) findViewById(R.id.iv_arraw);

        hourUnit.setFactory(viewFactory);
        minuteDecade.setFactory(viewFactory);
        minuteUnit.setFactory(viewFactory);
        secondDecade.setFactory(viewFactory);
        secondUnit.setFactory(viewFactory);

        hourUnit.setOnClickListener(this);
        minuteDecade.setOnClickListener(this);
        minuteUnit.setOnClickListener(this);
        secondDecade.setOnClickListener(this);
        secondUnit.setOnClickListener(this);
        controlView.setOnClickListener(this);

        circleSlide.setStartListener(this);
        circleSlide.setListener(this);
        selectedIndex = 0;
        twinkleAnim = AnimationUtils.loadAnimation(context, R.anim.twinkle);
        clearAnimations();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frame_timeloop_big;
    }
    /**
     * It is used to update color and circle progress knob
     * @param style style
     */
    @Override
    public void applyConfig(TimerStyle style){
        this.timeStyle = style;
        int textColor = timeStyle.colorLoopText;
        int editColor = timeStyle.colorLoopTextEdit;
        int unitColor = timeStyle.colorLoopTextUnit;
        // colorRefText is a color state list resource id, not a color value.
        ColorStateList controlTextSelector = context.getResources().getColorStateList(timeStyle.colorRefText);

        hourUnit.setColor(textColor);
        hourUnit.setEditColor(editColor);
        minuteDecade.setColor(textColor);
        minuteDecade.setEditColor(editColor);
        minuteUnit.setColor(textColor);
        minuteUnit.setEditColor(editColor);
        secondDecade.setColor(textColor);
        secondDecade.setEditColor(editColor);
        secondUnit.setColor(textColor);
        secondUnit.setEditColor(editColor);

        hourUnitView.setTextColor(unitColor);
        minuteUnitView.setTextColor(unitColor);
        secondUnitView.setTextColor(unitColor);

        controlView.setTextColor(controlTextSelector);

        circleSlide.applyConfig(style);

        haloCircle.setBackgroundResource(style.drawableHalo);
        haloCircleSolid.setBackgroundResource(style.drawableHaloSolid);
        arrowView.setBackgroundResource(style.drawableArrow);

        // Re-highlights the selected field in the new colors; with selectedIndex 0 both wrappers
        // are null, so nothing is highlighted.
        Pair<TextSwitcherWrapper, TextSwitcherWrapper> fields = getFieldWrappers(selectedIndex);
        if (fields.first != null) {
            fields.first.setHighlighted(true);
            fields.first.updateChildrenText();
        }
        if (fields.second != null) {
            fields.second.setHighlighted(true);
            fields.second.updateChildrenText();
        }

        postInvalidate();
        // Reposts the digits, progress and control label; TimeUpdateTask skips this while in edit
        // mode.
        refreshDisplay();
    }


    private int prevState;
    @Override
    public void onClick(View v) {
        // Not available while animating
        if (animating && circleSlide.isAnimating()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_control:
                // In edit mode the control starts the slide's countdown; otherwise it steps the
                // task state and relabels the button.
                if (editable) {
                    confirmEdit();
                } else {
                    cycleState();
                    updateControlText(timeTask.getState());
                }
                break;
            // The tens and ones switchers of a group select the same field; selectField ignores a
            // click on the field that is already selected.
            case R.id.tsw_time_minute_decade:
            case R.id.tsw_time_minute_unit:
                selectField(FIELD_MINUTE, false);
                break;
            case R.id.tsw_time_second_decade:
            case R.id.tsw_time_second_unit:
                selectField(FIELD_SECOND, false);
                break;
            case R.id.tsw_time_hour_unit:
                selectField(FIELD_HOUR, false);
                break;
            default:
            	break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Update control button text according to task state
     * @param state int of state
     */
    final void updateControlText(int state) {
    	int id;
    	// States 0 and 2 show the start label, 1 and 3 show stop, and unknown states show start;
    	// edit mode always forces start, because the button then confirms the edit.
    	switch (state) {
			case 0:
			case 2: {
				id = R.string.ctrl_start;
				break;
			}
			case 1:
			case 3: {
				id = R.string.ctrl_stop;
				break;
			}
			default: {
				id = R.string.ctrl_start;
				break;
			}
		}

    	if (editable) {
    		id = R.string.ctrl_start;
    	}
        controlView.setText(context.getString(id));
    }

	/**
	 * Show the given digits in the time fields
	 * @param digits parameter for time display
	 */
    void setDigits(TimeDigits digits) {
        // Only the switcher texts change; the edit values such as hour and minuteDecadeValue stay
        // untouched, because loadTime is what sets those.
        hourUnit.setText(String.valueOf(digits.getHours()));
        minuteDecade.setText(String.valueOf(digits.getMinuteTens()));
        secondDecade.setText(String.valueOf(digits.getSecondTens()));
        minuteUnit.setText(String.valueOf(digits.getMinuteOnes()));
        secondUnit.setText(String.valueOf(digits.getSecondOnes()));
    }

    /**
     * Package-private because TimeUpdateTask reads editListener, editable and animating; animating
     * stays true from onReset until onStart.
     */
    EditableListener editListener;
    boolean editable;
    boolean animating;
    /**
     * Maps state 0 or 2 to 1, state 1 to 2, and state 3 to 0. From state 3 the task is reset, the
     * halo animations are cleared and the display is refreshed before the move to state 0, so a
     * finished countdown returns to state 0 on the next press.
     */
    private void cycleState() {
        if (editable) {
          Log.w("TimeLoopBig", "isEditable true, return!");
          return;
        }
        int prevState = timeTask.getState();
        int nextState;
        switch (prevState) {
            case 0:
            case 2:
                nextState = 1;
                break;
            case 1:
                nextState = 2;
                break;
            case 3:// reset
                nextState = 0;
                timeTask.reset();
                clearAnimations();
                refreshDisplay();
                break;
            default:
                nextState = prevState;
        }
        timeTask.transitionTo(nextState);
        // editable is always false here because of the early return above, so listeners receive
        // false.
        if (editListener != null) {
            editListener.onEditableChanged(editable);
        }
    }

    /**
     * Edit values for the time being set. loadTime fills them, setFieldValue changes them and
     * resetValues zeroes them.
     */
    private int hour;
    private int minuteDecadeValue;// minute tens
    private int secondDecadeValue;
    private int minuteUnitValue;
    private int secondUnitValue;
	/**
	 * The selected field, one of the FIELD constants, or 0 for none.
	 */
	private int selectedIndex;
    /**
     * Enters edit mode or moves within it: a digit click passes anim false, while restoreState
     * passes true to rebuild an edit session it has already marked editable.
     */
    private void selectField(int field, boolean anim) {
        // No editing is allowed once the task is in state 3; in that state the control only resets
        // the task.
        if (timeTask.getState() == 3) {
            Log.v("TimeLoopBig", "illegal timetask state, STATE_END");
            return;
        }

		if (field == selectedIndex) {
			Log.v("TimeLoopBig", "duplex set editable state");
			return;
		}

		clearUnitAnim();
        prevState = timeTask.getState();
        // Requests state 2, which restoreState requires for an edit session to survive.
        timeTask.transitionTo(2);

        // The arrow hint keeps showing until resetEditState first clears the first-time flag.
        boolean isFirstTime = FlashlightPrefs.getBoolean("extra_is_firsttime_init", true);
        if (isFirstTime) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }

        Pair<TextSwitcherWrapper, TextSwitcherWrapper> prevFields = getFieldWrappers(selectedIndex);
        if (prevFields.first != null) {
            prevFields.first.setHighlighted(false);
        }
        if (prevFields.second != null) {
            prevFields.second.setHighlighted(false);
        }

        // The first selection, or a restore, loads the fields. A restore shows the task's stored
        // edit time, while a plain click loads the remaining time into the fields without
        // rewriting the switchers.
        if (!editable || anim) {
            editable = true;
            timeTask.setEditing(editable);
            if (editListener != null) {
                editListener.onEditableChanged(editable);
            }
            if (anim) {
                setDigits(loadTime(timeTask.getEditTime()));
            } else {
                loadTime(timeTask.getTimeRemained());
            }
        }

        selectedIndex = field;
        timeTask.setEditField(selectedIndex);

        Pair<TextSwitcherWrapper, TextSwitcherWrapper> fields = getFieldWrappers(selectedIndex);
        if (fields.first != null) {
            fields.first.setHighlighted(true);
        }
        if (fields.second != null) {
            fields.second.setHighlighted(true);
        }

        // Points the slide at the new field, giving its maximum (10 for hours, 60 otherwise) and
        // its current value; for example, minute digits 4 and 7 give 47.
        circleSlide.setEditable(editable);
        circleSlide.setMaxValue(getFieldMax(selectedIndex));
        int value = getCurrentValue();
        circleSlide.setTime(value);
        updateControlText(timeTask.getState());
    }

    /**
     * Leave edit mode and apply the edited time as the task total
     */
    private void resetEditState() {
        editable = false;
        timeTask.setEditing(editable);
        arrowView.setVisibility(View.GONE);

        Pair<TextSwitcherWrapper, TextSwitcherWrapper> prevFields = getFieldWrappers(selectedIndex);
        if (prevFields.first != null) {
            prevFields.first.setHighlighted(false);
        }
        if (prevFields.second != null) {
            prevFields.second.setHighlighted(false);
        }

		selectedIndex = 0;
        timeTask.setEditField(selectedIndex);

		circleSlide.setEditable(editable);
        // The total must be computed before resetValues zeroes the digits. For example, 1 h, 25
        // min and 7 s gives 3600 + 1500 + 7 = 5107 seconds, and the consumed time restarts at 0.
        int timeSec = computeTotalSeconds();
        timeTask.setTimeTotal(timeSec);
        timeTask.setTimeConsumedBounded(0);
		resetValues();
		updateControlText(timeTask.getState());
        // Clearing the first-time flag turns off the arrow hint and the minute twinkle in later
        // restores.
        FlashlightPrefs.putBoolean("extra_is_firsttime_init", false);
		if (editListener != null) {
			editListener.onEditableChanged(editable);
		}
    }

	/**
	 * Leaves edit mode like resetEditState, but discards the edited digits; the task total,
	 * consumed time and first-time flag stay as they were.
	 */
	private void finishEdit() {
		editable = false;
		timeTask.setEditing(editable);
		arrowView.setVisibility(View.GONE);

		Pair<TextSwitcherWrapper, TextSwitcherWrapper> prevFields = getFieldWrappers(selectedIndex);
		if (prevFields.first != null) {
			prevFields.first.setHighlighted(false);
		}
		if (prevFields.second != null) {
			prevFields.second.setHighlighted(false);
		}

		selectedIndex = 0;
        timeTask.setEditField(selectedIndex);

		circleSlide.setEditable(editable);
		resetValues();
		updateControlText(timeTask.getState());
		if (editListener != null) {
			editListener.onEditableChanged(editable);
		}
	}

    /**
     * Confirm the edit, user clicks the control button
     */
    private void confirmEdit() {
    	// Only starts the slide's countdown; edit mode is left later in resetEditState, reached
    	// through onReset, not here.
    	circleSlide.startCountdown();
    }

    /**
     * index for field value
     * @return mapping of selected field 1  2  3 to 0  1  2, otherwise 0. Read as a field id, it
     * names the next larger field, so a drag across 12 o'clock carries into it or borrows from it.
     */
    private int getFieldIndex() {
        int valueIndex = 0;
        // No selection (0) and hour both give 0, which the step callbacks treat as having no field
        // to carry into.
        switch (selectedIndex) {
            case FIELD_HOUR: {
                valueIndex = 0;
                break;
            }
            case FIELD_MINUTE: {
                valueIndex = 1;
                break;
            }
            case FIELD_SECOND: {
                valueIndex = 2;
                break;
            }
        }
        return valueIndex;
    }

	/**
	 * Get time index field where animated transitions will be applied
	 * @param field
	 *            int
	 * @return Pair<TextSwitcherWrapper, TextSwitcherWrapper> results
	 */
    private Pair<TextSwitcherWrapper, TextSwitcherWrapper> getFieldWrappers(int field) {
        // Hour has one digit, so only the second slot is set; 0 or an unknown field returns two
        // nulls, and callers check each slot for null.
        TextSwitcherWrapper field1 = null;
        TextSwitcherWrapper field2 = null;

        switch (field) {
            case FIELD_HOUR: {
                field2 = hourUnit;
                break;
            }
            case FIELD_MINUTE: {
                field1 = minuteDecade;
                field2 = minuteUnit;
                break;
            }
            case FIELD_SECOND: {
                field1 = secondDecade;
                field2 = secondUnit;
                break;
            }
        }
        return new Pair<>(field1, field2);
    }

    /**
     * Get int value for the currently selected field
     * @return int
     */
    private int getCurrentValue() {
        return getValueForField(selectedIndex);
    }

    /**
     * Get value for a field
     * @param field int
     * @return int
     */
    private int getValueForField(int field) {
        int value = 0;

        // For example, tens 3 and ones 5 give 35; an unknown field gives 0.
        switch (field) {
            case FIELD_HOUR: {
                value = hour;
                break;
            }
            case FIELD_MINUTE: {
                value = minuteDecadeValue * 10 + minuteUnitValue;
                break;
            }
            case FIELD_SECOND: {
                value = secondDecadeValue * 10 + secondUnitValue;
                break;
            }
        }

        return value;
    }

    /**
     * Split the given seconds into the field values
     * @param seconds time in seconds
     * @return the split digits
     */
    private TimeDigits loadTime(int seconds) {
        TimeDigits timeDigits = TaskManager.splitSeconds(seconds);
        hour = timeDigits.getHours();
        minuteDecadeValue = timeDigits.getMinuteTens();
        minuteUnitValue = timeDigits.getMinuteOnes();
        secondDecadeValue = timeDigits.getSecondTens();
        secondUnitValue = timeDigits.getSecondOnes();

        // Only the fields change, not the views; computeTotalSeconds is called here for its side
        // effect of storing the new edit time on the task.
        computeTotalSeconds();
        return timeDigits;
    }

    /**
     * Compute the seconds of the current field values and store them as the task edit time
     * @return total seconds
     */
    private int computeTotalSeconds() {
    	int totalSeconds = hour * 60 * 60;
    	totalSeconds += (minuteDecadeValue * 10 + minuteUnitValue) * 60;
    	totalSeconds += secondDecadeValue * 10 + secondUnitValue;
        // Every call writes the edit time to the task, so the visibility checks in onValueSet and
        // restoreState update it too.
        timeTask.setEditTime(totalSeconds);
	    return totalSeconds;
    }

	private void resetValues() {
		hour = 0;
        minuteDecadeValue = 0;
        secondDecadeValue = 0;
        minuteUnitValue = 0;
		secondUnitValue = 0;
	}


	/**
	 * Writes into whichever field is selected; with none selected (0), setFieldValue matches no
	 * case and does nothing.
	 */
	private void refreshField(int value) {
        setFieldValue(selectedIndex, value);
    }

    /**
     * set the specified field to value
     * @param field int
     * @param value int
     */
    private void setFieldValue(int field, int value) {
        // Updates both the stored digits and the switcher texts; for example, minute value 47
        // splits into tens 4 and ones 7. No range check is made here.
        switch (field) {
            case FIELD_HOUR: {
            	hour = value;
                hourUnit.setText(String.valueOf(hour));
                break;
            }
            case FIELD_MINUTE: {
                minuteDecadeValue = value / 10;
                minuteUnitValue = value % 10;
                minuteDecade.setText(String.valueOf(minuteDecadeValue));
                minuteUnit.setText(String.valueOf(minuteUnitValue));
                break;
            }
            case FIELD_SECOND: {
            	secondDecadeValue = value / 10;
            	secondUnitValue = value % 10;
            	secondDecade.setText(String.valueOf(secondDecadeValue));
            	secondUnit.setText(String.valueOf(secondUnitValue));
                break;
            }
        }
    }

    /**
     * The ids start at 1 so that 0 can mean no selection, and they rise from hour to second so
     * that getFieldIndex maps a field to the next larger one.
     */
    private static final int FIELD_HOUR = 1;
    private static final int FIELD_SECOND = 3;
    private static final int FIELD_MINUTE = 2;
    /**
     * Edit start and edit end need no work in this view.
     */
    @Override
	public void onEditStart(int field) {
	}
	@Override
	public void onEditEnd(int field) {
	}

	/**
	 * Borrows from the next larger field: with seconds selected, minutes at 10 become 9. Nothing
	 * happens at 0, or when hours or no field is selected.
	 */
	@Override
	public void onDecrement(int field) {
	        int valueIndex = getFieldIndex();

	        if (valueIndex != 0) {
	            int value = getValueForField(valueIndex);
	            if (value > 0) {
	                value--;

	                setFieldValue(valueIndex, value);
	            }
	        }
	}

	@Override
	public void onIncrement(int field) {
	        int valueIndex = getFieldIndex();
	        if (valueIndex != 0) {
	            int value = getValueForField(valueIndex);

	            if (value < getFieldMax(valueIndex) - 1) {
	                value++;

	                setFieldValue(valueIndex, value);
	            }
	        }
	}

    /**
     * The exclusive upper bound of a field, which is also sent to the slide as its maximum; -1 for
     * no field.
     */
    private int getFieldMax(int field) {
    	int maximum = -1;
        switch (field) {
            case FIELD_HOUR: {
                maximum = 10;
                break;
            }
            case FIELD_MINUTE: {
                maximum = 60;
            	break;
            }
            case FIELD_SECOND: {
                maximum = 60;
                break;
            }
        }

        return maximum;
    }

	/**
	 * The slide reports a new value for the selected field; the control is hidden while the edited
	 * total is 0 seconds, since there is nothing to start.
	 */
	@Override
	public void onValueSet(int value) {
        refreshField(value);
        if (computeTotalSeconds() <= 0) {
            controlView.setVisibility(View.INVISIBLE);
        } else {
            controlView.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * animating is set first so that posted TimeUpdateTask runs are ignored until onStart; then
	 * the edited digits become the task total.
	 */
	@Override
	public void onReset() {
	    animating = true;
	    resetEditState();
	}

	/**
	 * Called when AnimThread fills the circle; it clears animating so display updates are no
	 * longer skipped, and moves the task to state 1.
	 */
	@Override
	public void onStart() {
	    animating = false;
        timeTask.transitionTo(1);
        refreshDisplay();
	}

    /**
     * Start the twinkle animation shown when the countdown has ended
     */
    public void startCountdownAnim() {
        // Clearing first lets the twinkle restart from its beginning when this is called again.
        haloCircle.clearAnimation();
        haloCircleSolid.clearAnimation();
        timeLayout.clearAnimation();

        // Style group 0 twinkles the halo images; other groups hide them, fill the arc completely
        // and twinkle the slide instead. The time digits twinkle in both cases, all sharing one
        // Animation.
        if (timeStyle.groupId == 0) {
        	haloCircle.setVisibility(View.VISIBLE);
        	haloCircleSolid.setVisibility(View.VISIBLE);
        	haloCircle.startAnimation(twinkleAnim);
        	haloCircleSolid.startAnimation(twinkleAnim);
        } else {
            haloCircle.setVisibility(View.INVISIBLE);
            haloCircleSolid.setVisibility(View.INVISIBLE);
        	circleSlide.setProgress(1.0f);
        	circleSlide.startAnimation(twinkleAnim);
        }
        timeLayout.startAnimation(twinkleAnim);
    }

    /**
     * Stop the twinkle animations and hide the halo circles
     */
    public void clearAnimations() {
        haloCircle.clearAnimation();
        haloCircleSolid.clearAnimation();
        haloCircle.setVisibility(View.INVISIBLE);
        haloCircleSolid.setVisibility(View.INVISIBLE);
        timeLayout.clearAnimation();
        circleSlide.clearAnimation();
    }

    /**
     * Twinkles the minute digits as a hint; restoreState runs it only on first use outside edit
     * mode, and selectField stops it.
     */
    private void startUnitAnim() {
        minuteDecade.clearAnimation();
        minuteUnit.clearAnimation();
        minuteDecade.startAnimation(twinkleAnim);
        minuteUnit.startAnimation(twinkleAnim);
    }

    private void clearUnitAnim() {
        minuteDecade.clearAnimation();
        minuteUnit.clearAnimation();
    }

	/**
	 * Refresh display if not editing
     */
	public void refreshIfNotEditable() {
		if (editable) {
			return;
		}
		clearAnimations();
		refreshDisplay();
	}

    public void refresh() {
        refreshDisplay();
    }

    public void setEditListener(EditableListener l) {
		editListener = l;
	}

	public boolean isEditable() {
		return editable;
	}

    /**
     * Restore edit and animation states according to the time task states
     */
    public void restoreState() {
        Pair<TextSwitcherWrapper, TextSwitcherWrapper> fields = getFieldWrappers(selectedIndex);
        if (fields.first != null) {
            fields.first.setHighlighted(true);
            fields.first.updateChildrenText();
        }
        if (fields.second != null) {
            fields.second.setHighlighted(true);
            fields.second.updateChildrenText();
        }

        boolean isFirstTime = FlashlightPrefs.getBoolean("extra_is_firsttime_init", true);
        // editable comes from the task, so selectField is passed anim true; that flag is then its
        // only way to re-enter edit mode and show the stored edit time.
        editable = timeTask.isEditing();
        if (editable) {
            int pos = timeTask.getEditField();
            // If pos equals selectedIndex, including 0 for no field, selectField returns without
            // any change.
            if (pos >= 0 && pos <= 3) {
                this.selectField(pos, true);
            }
        }
        if (isFirstTime && editable) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        if (timeTask.getState() == 3) {
            startCountdownAnim();
        } else {
            clearAnimations();
        }
        if (isFirstTime && ! editable) {
            startUnitAnim();
        } else {
            clearUnitAnim();
        }
        // An edit session survives only while the task is in state 2; otherwise edit mode is
        // dropped without applying the edited digits.
        if (editable && timeTask.getState() != 2) {
            finishEdit();
        }
        // The control stays usable if the task is valid or the edited digits add up to more than 0
        // seconds.
        if (timeTask.isValid() || this.computeTotalSeconds() > 0) {
            controlView.setVisibility(View.VISIBLE);
        } else {
            controlView.setVisibility(View.INVISIBLE);
        }
        // refresh based on task state
        refreshDisplay();
    }

    public void onDetach() {
    }
}

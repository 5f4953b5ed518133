/*
 * Wraps a TextSwitcher with in and out animations loaded from resources, a normal text colour and
 * a separate edit colour. The text, colour, highlight state and animation resource ids are kept in
 * fields. This lets leaving highlight restore the animations, the last recorded colour and the
 * current text on every TextView child at once. The pendingFirst flag is shared by setText,
 * showNext and showPrevious, and whichever of them runs first consumes it.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.na.studio.tools.finaltimer.R;

/**
 * TextSwitcher that shows its first text without animation and ignores repeats of the same text.
 * While highlighted it switches with no animation and uses editColor.
 */
public class TextSwitcherWrapper extends TextSwitcher {

    private Context context;

    private int inAnimationRes;
    private int outAnimationRes;
    private Animation twinkleAnim;
    private CharSequence text;
    /**
     * True until the first setText or the first showNext or showPrevious call. A first setText
     * shows its text without animation, and a first show call switches nothing.
     */
    private boolean pendingFirst;
    private boolean highlighted;
    private int currentColor = Color.WHITE;
    private int editColor = 0xFFC4362A;

    public TextSwitcherWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.pendingFirst = true;
        initAnimations();
    }

    public TextSwitcherWrapper(Context context) {
        this(context, null);
    }

    private void initAnimations() {
        inAnimationRes = R.anim.bottomin;
        outAnimationRes = R.anim.topout;
        twinkleAnim = AnimationUtils.loadAnimation(context, R.anim.twinkle);

        setInAnimation(context, inAnimationRes);
        setOutAnimation(context, outAnimationRes);
    }

    private void resetColor() {
        applyColor(editColor, false);
    }

    private void applyColor(int color, boolean updateColor) {
        // Only setColor records the colour. resetColor paints editColor but keeps currentColor,
        // so leaving highlight restores the last colour set.
        if(updateColor) currentColor = color;

        // Only children present at this moment are coloured. TextViews added later keep their own
        // colour.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        }
    }

    /**
     * Runs when highlight ends. It repaints with the recorded colour and writes the stored text
     * into every child, so all children show the same text.
     */
    private void applyColorAndText() {
        applyColor(currentColor, false);

        int count = getChildCount();
        for(int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if(v instanceof TextView) {
                ((TextView) v).setText(text);
            }
        }
    }

    @Override
    public void setText(CharSequence text) {
        // A null text is dropped and the stored text is left as it was.
        if (text == null) return;

        if (pendingFirst) {
            this.text = text;
            // setCurrentText replaces the visible child's text without switching children, so no
            // animation runs.
            setCurrentText(this.text);
            pendingFirst = false;
        }
        else if (!text.equals(this.text)) {
            this.text = text;
            // super.setText puts the text in the next child and switches to it. It runs whatever
            // in and out animations are set at that moment, which is none while highlighted.
            super.setText(this.text);
        }
    }

    /**
     * Writes the stored text into every TextView child without switching. Before any setText the
     * stored text is null.
     */
    public void updateChildrenText() {
        int count = getChildCount();
        for(int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if(v instanceof TextView) {
                ((TextView) v).setText(text);
            }
        }
    }

    @Override
    public void showNext() {
        // A show call made before any text is set only clears the flag. A later setText then takes
        // the animated path instead of the first-text path.
        if (pendingFirst) {
            pendingFirst = false;
            return;
        }

        super.showNext();
    }

    @Override
    public void showPrevious() {
        if (pendingFirst) {
            pendingFirst = false;
            return;
        }

        super.showPrevious();
    }

    public void setColor(int color) {
        // While highlighted the colour is only recorded; leaving highlight paints it.
        if (highlighted) currentColor = color;
        else applyColor(color, true);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (this.highlighted) {
            // With both animations cleared, setText switches instantly while editing.
            setInAnimation(null);
            setOutAnimation(null);
            resetColor();
        }
        else {
            // The animations are reloaded from the stored resource ids because highlighting
            // cleared them.
            setInAnimation(context, inAnimationRes);
            setOutAnimation(context, outAnimationRes);

            applyColorAndText();
        }

    }

    /**
     * Takes effect at the next setHighlighted(true). The current display is not repainted.
     */
    public void setEditColor(int editColor) {
        this.editColor = editColor;
    }
}

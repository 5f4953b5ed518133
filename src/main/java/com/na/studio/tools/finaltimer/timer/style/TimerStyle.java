package com.na.studio.tools.finaltimer.timer.style;

import java.io.Serializable;

/**
 * One themebean of theme_properties.xml, filled by ThemeContainer.loadThemes. Colours are ARGB
 * values; the drawable* fields and colorRefText are resource ids.
 */
public class TimerStyle implements Serializable {
	public int groupId;
	public int id;
	public String groupName;

	public int colorBg;
	public int colorIndicatorStroke;
	public int colorIndicatorFill;
	public int colorLoopFore;
	public int colorLoopBg;
	public int colorLoopText;
	public int colorLoopTextUnit;
	public int colorLoopTextEdit;
	public int colorLoopBarOuter;
	public int colorLoopBarInner;
	public int colorWidget1x1TextNone;

	public int drawableHalo;
	public int drawableHaloSolid;
	public int drawableArrow;
	public int drawableReset;
	public int colorRefText;
	public int drawableNotifyIcon;
	public int drawableNotifyIconDone;
	public int drawableNotifyIconDoing;
	public int drawableWidget1x1BgOn;
	public int drawableWidget1x1BgOff;
}

/*
 * SoundPool load callback that clears the slide's soundLoaded flag when a sample fails to load; a
 * successful load leaves the flag as it is.
 */
package com.na.studio.tools.finaltimer.timer.custom;

import android.media.SoundPool;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
	final TimeCircleSlide slide;
	SoundLoadCompleteListener(TimeCircleSlide circle) {
		slide = circle;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// a non-zero status means loading failed
		if (status != 0) {
			slide.soundLoaded = false;
		}
	}
}

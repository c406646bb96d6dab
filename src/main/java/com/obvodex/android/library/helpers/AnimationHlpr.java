/*
 * Builds a blink effect as an AnimationSet of two alpha animations, one fading from a start
 * opacity to a target and one fading back. The no-argument method passes fixed defaults to the
 * configurable builder.
 */
package com.obvodex.android.library.helpers;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationHlpr {
	private static final float CLICK_FROM_ALPHA_VALUE = 1.0f;
	private static final float CLICK_TO_ALPHA_VALUE = 0.3f;

	/**
	 * Defaults: opacity goes from 1.0 to 0.3 over 50 ms and back over 50 ms, with both phases at
	 * start offset 0.
	 */
	public static AnimationSet getBlinkAnimation() {
		return getBlinkAnimation2(CLICK_FROM_ALPHA_VALUE, CLICK_TO_ALPHA_VALUE, 0, 50,
                0, 50);
	}

	public static AnimationSet getBlinkAnimation2(float fromAlphaValue, float toAlphaValue,
			int fadeOutStartOffSet, int fadeOutDuration, int fadeInStartOffset, int fadeInDuration) {
		// Fade out, then fade back in
		Animation fadeOutAnimation = new AlphaAnimation(fromAlphaValue, toAlphaValue);
		fadeOutAnimation.setDuration(fadeOutDuration);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setStartOffset(fadeOutStartOffSet);

		Animation fadeInAnimation = new AlphaAnimation(toAlphaValue, fromAlphaValue);
		fadeInAnimation.setDuration(fadeInDuration);
		fadeInAnimation.setInterpolator(new AccelerateInterpolator());
		fadeInAnimation.setStartOffset(fadeInStartOffset);

		// false lets each child keep its own AccelerateInterpolator instead of sharing the set's
		// interpolator.
		AnimationSet blinkAnimation = new AnimationSet(false);
		blinkAnimation.addAnimation(fadeOutAnimation);
		blinkAnimation.addAnimation(fadeInAnimation);
		blinkAnimation.setRepeatCount(1);
		return blinkAnimation;
	}
}

/*
 * Maps animation progress to a shake. Up to 0.4 the value eases out from 0 to 1, and up to 0.8 it
 * eases back to 0. After that a small sine bump peaks at 0.1 near 0.925. Tension 1 gives quadratic
 * easing, and larger tension gives steeper easing.
 */
package com.evrotia.goscreenlock.theme.zero.info;

import android.view.animation.Interpolator;

public class ShakeInterpolator implements Interpolator {

	private float mTension = 1f;

	public ShakeInterpolator(float tension) {
		super();
		mTension = tension;
	}

	@Override
	public float getInterpolation(float input) {
		float result = 0.0f;
		// In the first half, using EaseOutQuad to make the translation.
		if (input < 0.4f) {
			result = firstHalf(input);
		} else if (input < 0.8) {
			result = secondHalf(input);
		} else if (input < 1.0) {
			result = (float) Math.sin(Math.PI * ((float) (input - 0.8) * 4f)) * 0.1f;
		}

		return result;
	}

	private float firstHalf(float input) {
		float result = 0.0f;
		// Stretches 0 to 0.4 onto 0 to 1. For example, input 0.2 becomes 0.5, which gives 0.75 at
		// tension 1.
		input *= 2.5f;
		if (mTension == 1f) {
			result = 1 - (1 - input) * (1 - input);
		} else {
			result = (float) (1.0 - Math.pow((1 - input), 2 * mTension));
		}

		return result;
	}

	private float secondHalf(float input) {
		float result = 0.0f;
		input = (float) ((input - 0.4f) * 2.5);
		if (mTension == 1f) {
			result = 1 - (1 - input) * (1 - input);
		} else {
			result = (float) (1.0 - Math.pow((1 - input), 2 * mTension));
		}

		return 1f - result;
	}

}

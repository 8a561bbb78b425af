/*
 * Maps animation progress to a curve that rises quadratically to about 1, dips to 0.82, climbs
 * back to 1 and then holds.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class SingleBounceInterpolator implements Interpolator {
	public SingleBounceInterpolator() {
	}

	public SingleBounceInterpolator(Context context, AttributeSet attrs) {
	}

	private static float bounce(float t) {
		return t * t * 8.0f;
	}

	@Override
	public float getInterpolation(float t) {
		// 先加速上升，再回弹一次后停在 1
		t *= 0.655f;

		// Scaling by 0.655 puts t = 1 at 0.655, inside the hold; t = 0.5 gives about 0.858.
		float b = 0.82f;
		if (t < 0.3535f) {
			return bounce(t);
		} else if (t < 0.6535f) {
			return bounce(t - 0.5035f) + b;
		} else {
			return 1.0f;
		}
	}

}

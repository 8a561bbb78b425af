/*
 * Maps progress to a curve that climbs from about 0 to 1, falls to about 0, bounces up to 0.18 and
 * settles at 0.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class TapBounceInterpolator implements Interpolator {
	public TapBounceInterpolator() {
	}

	public TapBounceInterpolator(Context context, AttributeSet attrs) {
	}

	private static float bounce(float t) {
		return t * t * 8.0f;
	}

	@Override
	public float getInterpolation(float t) {
		// 从 1 开始：先下降，再弹起一次，最后落到 0
		t *= 1.0085f;
		// At t = 0 this gives 1 − 8 × 0.3535², about 0.0003; after the shift, t = 1 becomes 0.655
		// and returns 0.
		if (t < (0.3535f)) {
			return 1.0f - bounce(t - (0.3535f));
		}
		t -= (0.3535f);
		if (t < (0.3535f)) {
			return 1.0f - (bounce(t));
		} else if (t < (0.6535f)) {
			return 1.0f - (bounce(t - 0.5035f) + 0.82f);
		}
		return 0f;
	}
}

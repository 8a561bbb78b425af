/*
 * Static pass-throughs that set a View's alpha and X or Y translation through the View's own
 * setters.
 */
package com.evrotia.goscreenlock.theme.zero.util;

import android.view.View;

/**
 * View的透明度与平移
 */
public class ViewHelper {

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void setTranslationX(View view, float x) {
		view.setTranslationX(x);
	}

	public static void setTranslationY(View view, float y) {
		view.setTranslationY(y);
	}
}

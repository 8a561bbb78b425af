/*
 * Static screen metrics that default to density 1 and 480x800 until resetDensity copies the
 * current display values and the system navigation bar height.
 */
package com.evrotia.goscreenlock.theme.zero.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕密度、尺寸与dip换算
 */
public class DrawUtils {
	public static float sDensity = 1.0f;
	public static int sWidthPixels = 480;
	public static int sHeightPixels = 800;
	private static int sNavBarHeight = 0;

	/**
	 * 从DisplayMetrics重新读取密度和屏幕尺寸
	 */
	public static void resetDensity(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		sDensity = dm.density;
		sWidthPixels = dm.widthPixels;
		sHeightPixels = dm.heightPixels;
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		// A missing system dimension yields id 0, leaving the height at 0.
		sNavBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(float dipValue) {
		// Adding 0.5 rounds to nearest: 10 dip at density 1.5 gives 15.5, cast to 15.
		return (int) (dipValue * sDensity + 0.5f);
	}

	/** 虚拟按键栏高度(px) */
	public static int getNavBarHeight() {
		return sNavBarHeight;
	}
}

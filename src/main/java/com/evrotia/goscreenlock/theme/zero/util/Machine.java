/*
 * Flags computed once at class load from the SDK level: KitKat or later, API 18 or later.
 */
package com.evrotia.goscreenlock.theme.zero.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class Machine {
	public static final boolean s_IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	public static final boolean s_IS_SDK_ABOVE_18 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
}

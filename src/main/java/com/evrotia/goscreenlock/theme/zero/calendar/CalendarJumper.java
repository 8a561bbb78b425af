/*
 * Lazily created singleton that builds an Intent for the device's default calendar app.
 */
package com.evrotia.goscreenlock.theme.zero.calendar;

import android.content.Context;
import android.content.Intent;

/**
 * 日历跳转
 */
public class CalendarJumper {
	private static CalendarJumper sJumper;

	private CalendarJumper() {
	}

	/**
	 * synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized CalendarJumper getJumper() {
		if (sJumper == null) {
			sJumper = new CalendarJumper();
		}
		return sJumper;
	}

	/**
	 * 打开系统日历程序的Intent
	 * @param context
	 * @return
	 */
	public Intent getMainIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_CALENDAR);
		// NEW_TASK lets callers holding a non-Activity context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}

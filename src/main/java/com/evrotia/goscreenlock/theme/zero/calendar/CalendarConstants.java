package com.evrotia.goscreenlock.theme.zero.calendar;

import android.net.Uri;
import android.provider.CalendarContract;

/**
 * 日历相关常量
 */
public class CalendarConstants {
	/**
	 * 日历事件的URI, 加上事件id即为该事件
	 */
	public static final Uri CALENDER_EVENT_URL = CalendarContract.Events.CONTENT_URI;
}

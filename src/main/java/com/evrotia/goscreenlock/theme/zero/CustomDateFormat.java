/*
 * Formats a Date with a caller-supplied SimpleDateFormat pattern in the locale of the context's
 * current configuration.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按锁屏主程序传来的格式(如"yyyy/MM/dd")格式化日期
 */
public class CustomDateFormat {

	public static String format(String pattern, Date date, Context context) {
		return new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale).format(date);
	}
}

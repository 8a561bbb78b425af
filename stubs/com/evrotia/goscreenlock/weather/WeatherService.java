package com.evrotia.goscreenlock.weather;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the host lock-screen app's weather service (started by the theme with the action
 * "com.evrotia.goscreenlock.weatherservice"): after fetching the weather it stores the current
 * weather in its database (WeatherProvider), temperatures in Fahrenheit, stamped with the time
 * it was stored. After an automatic location it clears the theme's manual-to-auto flag (column 8,
 * "is_man_to_auto", of the theme's weather settings provider), and when a fetch ends it sends the
 * theme the done broadcast.
 */
public class WeatherService {

	public static void saveCurrentWeather(Context context, String cityId, String cityName,
			int weatherType, float currF, float highF, float lowF) {
		ContentValues values = new ContentValues();
		values.put("cityid", cityId);
		values.put("cityname", cityName);
		values.put("weathertype", weatherType);
		values.put("currtemp", currF);
		values.put("hightemp", highF);
		values.put("lowtemp", lowF);
		values.put("buildtime", System.currentTimeMillis());
		context.getContentResolver().insert(WeatherProvider.CONTENT_URI, values);
	}

	/** 自动定位完成：清除主题设置里的手动转自动标记 */
	public static void locatedAutomatically(Context context) {
		ContentValues values = new ContentValues();
		values.put("is_man_to_auto", "0");
		context.getContentResolver().insert(
				Uri.parse("content://com.evrotia.goscreenlock.theme.zero.weathersetting/setting"), values);
	}

	/** 获取天气结束，通知主题 */
	public static void sendDone(Context context, boolean succeeded) {
		Intent intent = new Intent("com.evrotia.goscreenlock.defaulttheme.weatherdfilter");
		intent.putExtra("issucced", succeeded);
		context.sendBroadcast(intent);
	}
}

package com.evrotia.goscreenlock.weather;

import android.content.ContentValues;
import android.content.Context;

/**
 * Stand-in for the host lock-screen app's weather service (started by the theme with the action
 * "com.evrotia.goscreenlock.weatherservice"): after fetching the weather it stores the current
 * weather in its database (WeatherProvider), temperatures in Fahrenheit, stamped with the time
 * it was stored.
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
}

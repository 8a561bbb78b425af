/*
 * Reports weather-related statistics events by broadcasting them. Each static method builds an
 * Intent on the shared action and tags it with an upload type, plus the app, ad and tab
 * identifiers. It then hands the Intent to the context's sendBroadcast, so any receiver registered
 * for that action gets the data.
 */
package com.evrotia.goscreenlock.theme.zero.statistics;

import android.content.Context;
import android.content.Intent;

public class RecomAppStatistics {
	//天气工具跳天气广告
	public static final String RECOMAPPSTATISTICS_20CLICK_WEATHER_TYPE = "upload20ClickWeather";
	public static final String RECOMAPPSTATISTICS_20ENTER_WEATHER_TYPE = "upload20EnterWeather";
	
	/**
	 * All events share this one action string, so a receiver can only tell them apart by reading
	 * the UPLOAD_TYPE extra.
	 */
	public static final String ACTION_RECOMAPPSTATISTICS = "com.evrotia.goscreenlock.recomappstatistics";
	public static final String UPLOAD_TYPE = "type";
	public static final String APP_ID = "app_id";
	public static final String ADV_ID = "advId";
	public static final String TAB_ID = "tabId";
	/**
	 * The two upload methods differ only in the UPLOAD_TYPE value. All three identifier extras are
	 * put as given, null included.
	 */
	public static void upload20ClickWeatherData(Context context, String appId, String advId, String tabId) {
		Intent intent = new Intent(ACTION_RECOMAPPSTATISTICS);
		intent.putExtra(UPLOAD_TYPE, RECOMAPPSTATISTICS_20CLICK_WEATHER_TYPE);
		intent.putExtra(APP_ID, appId);
		intent.putExtra(ADV_ID, advId);
		intent.putExtra(TAB_ID, tabId);
		context.sendBroadcast(intent);
	}
	
	public static void upload20EnterWeatherData(Context context, String appId, String advId, String tabId) {
		Intent intent = new Intent(ACTION_RECOMAPPSTATISTICS);
		intent.putExtra(UPLOAD_TYPE, RECOMAPPSTATISTICS_20ENTER_WEATHER_TYPE);
		intent.putExtra(APP_ID, appId);
		intent.putExtra(ADV_ID, advId);
		intent.putExtra(TAB_ID, tabId);
		context.sendBroadcast(intent);
	}
}

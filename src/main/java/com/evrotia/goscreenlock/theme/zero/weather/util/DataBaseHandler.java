/*
 * Reads the newest current-weather row from another app's content provider and copies its city,
 * weather type, temperatures and build time into a WeatherDataBean, returning null when no row can
 * be read.
 */
package com.evrotia.goscreenlock.theme.zero.weather.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evrotia.goscreenlock.theme.zero.weather.bean.WeatherDataBean;

/**
 * 读取锁屏主程序天气服务保存的当前天气(温度为华氏度)，只读
 */
public class DataBaseHandler {
	/** 锁屏主程序天气数据库的当前天气表 */
	public static final Uri CURRENT_WEATHER_URI = Uri
			.parse("content://com.evrotia.goscreenlock.weather/currentweather");

	private Context mContext;

	public DataBaseHandler(Context context) {
		mContext = context;
	}

	/**
	 * 最新的一条当前天气，没有时返回null
	 */
	public WeatherDataBean query() {
		WeatherDataBean bean = null;
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(CURRENT_WEATHER_URI, null, null, null,
					"buildtime DESC");
			// A null cursor (no provider) or an empty table leaves bean null.
			if (cursor != null && cursor.moveToFirst()) {
				bean = new WeatherDataBean();
				bean.setmCityId(cursor.getString(cursor.getColumnIndex("cityid")));
				bean.setmCityName(cursor.getString(cursor.getColumnIndex("cityname")));
				bean.setmWeatherType(cursor.getInt(cursor.getColumnIndex("weathertype")));
				bean.setmWeatherCurrT(cursor.getFloat(cursor.getColumnIndex("currtemp")));
				bean.setmWeatherHighT(cursor.getFloat(cursor.getColumnIndex("hightemp")));
				bean.setmWeatherLowT(cursor.getFloat(cursor.getColumnIndex("lowtemp")));
				bean.setmBuildTime(cursor.getLong(cursor.getColumnIndex("buildtime")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return bean;
	}
}

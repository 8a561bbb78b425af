/*
 * Holds one weather record (city id and name, an integer weather type, current, high and low
 * temperatures as floats, a week-date string and a build time) plus a list of forecast records of
 * the same type. Week date, build time and the forecast list have setters only.
 * getWeatherPreByteArray turns the forecast list into Java-serialized bytes, and writes an empty
 * list when none was set.
 */
package com.evrotia.goscreenlock.theme.zero.weather.bean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一条天气数据(城市、天气类型、当前/最高/最低温度)，以及天气预测列表
 */
public class WeatherDataBean implements Serializable {
	/**
	 * The serialized bytes deserialize only into a class declaring this same serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	private String mCityId;
	private String mCityName;
	private int mWeatherType;
	private float mWeatherCurrT;
	private float mWeatherHighT;
	private float mWeatherLowT;
	private String mWeekDate;
	/**
	 * DataBaseHandler fills this from the provider's buildtime column.
	 */
	private long mBuildTime;
	// 天气预测数据
	private ArrayList<WeatherDataBean> mWeaterThemePreList;

	public String getmCityId() {
		return mCityId;
	}

	public void setmCityId(String cityId) {
		mCityId = cityId;
	}

	public String getmCityName() {
		return mCityName;
	}

	public void setmCityName(String cityName) {
		mCityName = cityName;
	}

	public int getmWeatherType() {
		return mWeatherType;
	}

	public void setmWeatherType(int weatherType) {
		mWeatherType = weatherType;
	}

	public float getmWeatherCurrT() {
		return mWeatherCurrT;
	}

	public void setmWeatherCurrT(float weatherCurrT) {
		mWeatherCurrT = weatherCurrT;
	}

	public float getmWeatherHighT() {
		return mWeatherHighT;
	}

	public void setmWeatherHighT(float weatherHighT) {
		mWeatherHighT = weatherHighT;
	}

	public float getmWeatherLowT() {
		return mWeatherLowT;
	}

	public void setmWeatherLowT(float weatherLowT) {
		mWeatherLowT = weatherLowT;
	}

	public void setWeekDate(String weekDate) {
		mWeekDate = weekDate;
	}

	public void setmBuildTime(long buildTime) {
		mBuildTime = buildTime;
	}

	public void setWeaterThemePreList(ArrayList<WeatherDataBean> list) {
		mWeaterThemePreList = list;
	}

	/**
	 * 天气预测列表序列化成字节数组，没有列表时序列化一个空列表
	 */
	public byte[] getWeatherPreByteArray() {
		// A null list is swapped for an empty one, so callers always get bytes for an ArrayList.
		ArrayList<WeatherDataBean> list = mWeaterThemePreList;
		if (list == null) {
			list = new ArrayList<WeatherDataBean>();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Every element is written with its own nested forecast list, so each element must
			// itself be serializable.
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(list);
			// Closing flushes the stream's buffered data into bos; reading toByteArray before that
			// could give incomplete bytes.
			oos.close();
		} catch (IOException e) {
			// The failure is only printed; the bytes returned are whatever reached bos, possibly
			// none.
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
}

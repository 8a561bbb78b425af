/*
 * Plain holder for a manually chosen city: id, name, country, state and time zone strings. Each
 * has a getter and setter with no checks, so any field may be null.
 */
package com.evrotia.goscreenlock.theme.zero.weather.util;

/**
 * 手动选择的城市信息
 */
public class CityBean {
	private String mCityId;
	private String mCityName;
	private String mCountryName;
	private String mStateName;
	private String mTimeZone;

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String cityId) {
		mCityId = cityId;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	public String getCountryName() {
		return mCountryName;
	}

	public void setCountryName(String countryName) {
		mCountryName = countryName;
	}

	public String getStateName() {
		return mStateName;
	}

	public void setStateName(String stateName) {
		mStateName = stateName;
	}

	public String getTimeZone() {
		return mTimeZone;
	}

	public void setTimeZone(String timeZone) {
		mTimeZone = timeZone;
	}
}

package com.sina.tqt.tqtjavalib.protocals.cityinfo;

/**
 * Stand-in for the weather SDK's city-info interface: only the members RootView calls.
 */
public interface CityInfoInterface {
	String getCityCode();

	String getCityName();

	int getConditionYcode();

	float getConditionTemperatureForCurrent();

	DailyWeatherInterface getDailyWeather(String date);

	DailyWeatherInterface[] getDailyWeathers();
}

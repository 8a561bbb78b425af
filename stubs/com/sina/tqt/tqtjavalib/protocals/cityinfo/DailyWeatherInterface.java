package com.sina.tqt.tqtjavalib.protocals.cityinfo;

/**
 * Stand-in for the weather SDK's daily-weather interface: only the members RootView calls.
 */
public interface DailyWeatherInterface {
	int getTemperatureDay();

	int getTemperatureNight();

	int getYcodeDay();

	String getLocDate();
}

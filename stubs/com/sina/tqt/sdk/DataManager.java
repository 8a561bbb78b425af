package com.sina.tqt.sdk;

import com.sina.tqt.tqtjavalib.protocals.cityinfo.CityInfoInterface;

/**
 * Stand-in for the weather SDK's DataManager (no registry serves the SDK): only the member
 * RootView calls. It keeps no cache, so every city code gives null ("no data").
 */
public class DataManager {

	public static CityInfoInterface getCityInfoFromMemoryOrDB(String cityCode) {
		return null;
	}
}

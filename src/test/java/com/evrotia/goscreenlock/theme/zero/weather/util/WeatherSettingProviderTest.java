/*
 * Checks WeatherSettingUtil against its WeatherSettingProvider storage: the getters' defaults when
 * nothing was written, and that partial writes update only their own columns in a single shared
 * row.
 */
package com.evrotia.goscreenlock.theme.zero.weather.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingProviderTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void freshInstallReadsGetterDefaults() {
		// With nothing stored, the getters return these defaults and null for city, city code and
		// background.
		assertEquals(0, WeatherSettingUtil.getTemperateScale(mContext));
		assertEquals(1, WeatherSettingUtil.getLocationWay(mContext));
		assertEquals(1, WeatherSettingUtil.getLocationLastTime(mContext));
		assertEquals(1, WeatherSettingUtil.getIsManToAuto(mContext));
		assertNull(WeatherSettingUtil.getCity(mContext));
		assertNull(WeatherSettingUtil.getTqtCitycode(mContext));
		assertNull(WeatherSettingUtil.getZipThemeBg(mContext));
	}

	@Test
	public void partialInsertKeepsOtherColumns() {
		CityBean city = new CityBean();
		city.setCityId("c1");
		city.setCityName("Paris");
		city.setCountryName("France");
		WeatherSettingUtil.setCity(mContext, city);
		WeatherSettingUtil.setTemperateScale(mContext, 2);
		// resetCity clears the city so getCity returns null, while the scale written after setCity
		// keeps its value.
		WeatherSettingUtil.resetCity(mContext);
		assertNull(WeatherSettingUtil.getCity(mContext));
		assertEquals(2, WeatherSettingUtil.getTemperateScale(mContext));
		// try-with-resources closes the cursor even when an assertion fails.
		try (Cursor c = mContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null)) {
			c.moveToFirst();
			// Three writes still leave one row.
			assertEquals(1, c.getCount());
			// Column 4 becomes an empty string after reset, column 5 keeps the country from
			// setCity, and column 6, never written, stays null.
			assertEquals("", c.getString(c.getColumnIndex(WeatherSettingProvider.COLUMNS[4])));
			assertEquals("France", c.getString(c.getColumnIndex(WeatherSettingProvider.COLUMNS[5])));
			assertNull(c.getString(c.getColumnIndex(WeatherSettingProvider.COLUMNS[6])));
		}
	}
}

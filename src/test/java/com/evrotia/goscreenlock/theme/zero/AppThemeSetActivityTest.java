/*
 * Robolectric tests that click AppThemeSetActivity's setting rows and then check two things: what
 * WeatherSettingUtil reads back, and which radio image each row shows. A row counts as selected
 * when its radio ImageView drawable was created from R.drawable.radio_select. The cases cover the
 * two scale rows (stored as 1 and 2), the five background colours, automatic versus manual city
 * with the man-to-auto flag, the locale-dependent city picker action, reset and save.
 */
package com.evrotia.goscreenlock.theme.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.weather.util.CityBean;
import com.evrotia.goscreenlock.theme.zero.weather.util.WeatherSettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppThemeSetActivityTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * setup runs create, start, resume and makes the window visible, so clicks and drawables
	 * behave as on screen.
	 */
	private ActivityController<AppThemeSetActivity> start() {
		return Robolectric.buildActivity(AppThemeSetActivity.class).setup();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Compares resource ids, so this works only for radios whose drawable was set from a resource.
	 */
	private static boolean selected(Activity a, int rowId, int radioId) {
		ImageView radio = (ImageView) a.findViewById(rowId).findViewById(radioId);
		return shadowOf(radio.getDrawable()).getCreatedFromResId() == R.drawable.radio_select;
	}

	/**
	 * Only the name varies; the id is always c1.
	 */
	private void saveCity(String name) {
		CityBean city = new CityBean();
		city.setCityId("c1");
		city.setCityName(name);
		WeatherSettingUtil.setCity(mContext, city);
	}

	@Test
	public void scaleRowsStoreScaleAndSwapRadios() {
		Activity a = start().get();
		click(a, R.id.theme_f_change);
		assertEquals(1, WeatherSettingUtil.getTemperateScale(mContext));
		// The F row stores 1 and the C row stores 2; exactly one radio shows selected after each
		// click.
		assertTrue(selected(a, R.id.theme_f_change, R.id.radio0) && !selected(a, R.id.theme_c_change, R.id.radio1));
		click(a, R.id.theme_c_change);
		assertEquals(2, WeatherSettingUtil.getTemperateScale(mContext));
		assertTrue(!selected(a, R.id.theme_f_change, R.id.radio0) && selected(a, R.id.theme_c_change, R.id.radio1));
	}

	@Test
	public void colourRowsStoreColourAndSelectOnlyThatRow() {
		Activity a = start().get();
		int[] rows = { R.id.theme_bg_orange, R.id.theme_bg_blue, R.id.theme_bg_green, R.id.theme_bg_purple, R.id.theme_bg_auto };
		String[] colours = { "orange", "blue", "green", "purple", "auto" };
		// After each click, only the clicked row may show selected; the assertion message names
		// the colour row being checked.
		for (int i = 0; i < rows.length; i++) {
			click(a, rows[i]);
			assertEquals(colours[i], WeatherSettingUtil.getZipThemeBg(mContext));
			for (int j = 0; j < rows.length; j++) {
				assertEquals(colours[j], i == j, selected(a, rows[j], R.id.radio_btn));
			}
		}
	}

	@Test
	public void autoCityRowStoresWayAndFlagsOnlyASwitchFromManual() {
		saveCity("Paris");
		// Manual way 0 with the flag cleared, so the click below is a switch from manual to auto.
		WeatherSettingUtil.setLocationWay(mContext, 0);
		WeatherSettingUtil.setIsManToAuto(mContext, 0);
		Activity a = start().get();
		click(a, R.id.theme_city_auto);
		assertEquals(1, WeatherSettingUtil.getLocationWay(mContext));
		assertEquals(1, WeatherSettingUtil.getIsManToAuto(mContext));
		assertTrue(selected(a, R.id.theme_city_auto, R.id.city_auto));
		// With the way already auto, a second click must leave the flag at 0: only a switch from
		// manual sets it.
		WeatherSettingUtil.setIsManToAuto(mContext, 0);
		click(a, R.id.theme_city_auto);
		assertEquals(0, WeatherSettingUtil.getIsManToAuto(mContext));
	}

	@Test
	public void manualCityRowOpensPickerAndShowsChosenCity() {
		ActivityController<AppThemeSetActivity> c = start();
		Activity a = c.get();
		click(a, R.id.theme_city_setting);
		// The manual row sets way 0 at once, before any city is chosen.
		assertEquals(0, WeatherSettingUtil.getLocationWay(mContext));
		assertEquals("com.evrotia.goscreenlock.add_city",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// Resuming with no saved city falls back to automatic, way 1.
		c.pause().resume(); // back without a city
		assertEquals(1, WeatherSettingUtil.getLocationWay(mContext));
		assertTrue(selected(a, R.id.theme_city_auto, R.id.city_auto));

		click(a, R.id.theme_city_setting);
		// Saving a city while the picker is open stands in for the picker returning a choice.
		saveCity("Paris");
		c.pause().resume();
		assertEquals(0, WeatherSettingUtil.getLocationWay(mContext));
		assertTrue(selected(a, R.id.theme_city_setting, R.id.city_setting));
		// The label is the city-setting string, then " : ", then the city name.
		assertEquals(mContext.getString(R.string.weather_city_setting) + " : Paris",
				((TextView) a.findViewById(R.id.weather_city_mansel)).getText().toString());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void manualCityRowOpensChinaPickerOnChineseLocale() {
		click(start().get(), R.id.theme_city_setting);
		assertEquals("com.evrotia.goscreenlock.add_china_city",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void resetRestoresLocaleScaleAutoCityAndAutoColour() {
		saveCity("Paris");
		WeatherSettingUtil.setLocationWay(mContext, 0);
		Activity a = start().get();
		click(a, R.id.theme_c_change);
		click(a, R.id.theme_bg_orange);
		click(a, R.id.theme_reset);
		// 0 = unset, resolved from the locale (English: °F)
		assertEquals(0, WeatherSettingUtil.getTemperateScale(mContext));
		// With the English locale, the unset scale shows the F row as selected.
		assertTrue(selected(a, R.id.theme_f_change, R.id.radio0) && !selected(a, R.id.theme_c_change, R.id.radio1));
		assertEquals(1, WeatherSettingUtil.getLocationWay(mContext));
		// The way was manual before reset, so resetting to auto also sets the man-to-auto flag.
		assertEquals(1, WeatherSettingUtil.getIsManToAuto(mContext));
		assertEquals("auto", WeatherSettingUtil.getZipThemeBg(mContext));
		assertTrue(selected(a, R.id.theme_bg_auto, R.id.radio_btn) && !selected(a, R.id.theme_bg_orange, R.id.radio_btn));
	}

	@Test
	public void saveReturnsThemeChangedAndFinishes() {
		Activity a = start().get();
		click(a, R.id.theme_save);
		// Save must return RESULT_FROM_THEME_SET with both THEME_CHANGED and THEME_APPLY true, and
		// finish the activity.
		assertEquals(AppThemeSetView.RESULT_FROM_THEME_SET, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertTrue(data.getBooleanExtra(AppThemeSetView.THEME_CHANGED, false)
				&& data.getBooleanExtra(AppThemeSetView.THEME_APPLY, false) && a.isFinishing());
	}
}

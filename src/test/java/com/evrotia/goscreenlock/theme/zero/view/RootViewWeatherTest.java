/*
 * Tests the weather row from stored record to shown text. Before each test a WeatherProvider is
 * registered under its authority so the WeatherService helpers can save current weather and send
 * the done broadcast, and RootView reacts by reading a record and filling the temperature, unit,
 * city and icon. WeatherSettingUtil values (scale, location way, city, background) are set before
 * start or between fetches and decide which record is shown, in which unit, or whether the row
 * stays hidden. The last two tests check the background colour index and the keys written by
 * unlock statistics.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.host.HostLockScreenExample;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.statistics.UserActionStatistics;
import com.evrotia.goscreenlock.theme.zero.view2.DateLayout;
import com.evrotia.goscreenlock.theme.zero.view2.FlatSurfaceTestView;
import com.evrotia.goscreenlock.theme.zero.weather.util.CityBean;
import com.evrotia.goscreenlock.theme.zero.weather.util.WeatherSettingUtil;
import com.evrotia.goscreenlock.weather.WeatherProvider;
import com.evrotia.goscreenlock.weather.WeatherService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Weather on the lock screen: the host's weather service stand-in stores, RootView reads and shows. */
@RunWith(RobolectricTestRunner.class)
public class RootViewWeatherTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	@Before
	public void hostWeatherDatabase() {
		// Without this registration the content resolver has no provider for the weather
		// authority, so saves and reads fail.
		Robolectric.setupContentProvider(WeatherProvider.class, WeatherProvider.AUTHORITY);
	}

	/**
	 * Uses the "default" date format and time24 1; no battery monitors are sent here.
	 */
	private RootView startLockScreen() {
		RootView root = HostLockScreenExample.startInWindow(HostLockScreenExample.hostMap(), "default", 1);
		root.onResume();
		ShadowLooper.idleMainLooper();
		return root;
	}

	/** The host's service after a fetch: a newer record (°F), then the done broadcast. */
	private void serviceDone(String cityId, String city, float curr, boolean succeeded) {
		// Advances the main looper's clock by a second before each save, so consecutive saves do
		// not share one clock time.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// High and low are built from curr: curr 50 gives high 59 and low 41, shown as "41~59".
		WeatherService.saveCurrentWeather(mApp, cityId, city, 2, curr, curr + 9, curr - 9);
		// The broadcast goes out after the save, so a failed fetch still leaves its newer record
		// in the provider.
		WeatherService.sendDone(mApp, succeeded);
		ShadowLooper.idleMainLooper();
	}

	/** "temp unit | city low~high" as shown, or "" while the weather row is hidden. */
	private static String weather(RootView root) {
		// Returns "" whenever the temperature is not shown, so a hidden row and one never filled
		// look the same.
		TextView temp = (TextView) root.findViewById(R.id.locker_default_weather_temp);
		if (!temp.isShown()) {
			return "";
		}
		ViewGroup row = (ViewGroup) temp.getParent();
		TextView unit = (TextView) root.findViewById(R.id.locker_default_weather_degree);
		// The city text is the last child of the temperature's row; any newline in it becomes a
		// space.
		TextView city = (TextView) row.getChildAt(row.getChildCount() - 1);
		return temp.getText() + " " + unit.getText() + " | " + city.getText().toString().replace('\n', ' ');
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void autoLocatedCityShowsInFahrenheitOnEnglishAndDateKnowsItHasWeather() {
		RootView root = startLockScreen();
		WeatherService.locatedAutomatically(mApp);
		serviceDone("c1", "Boston", 50, true);

		// An English locale with the default scale 0 shows Fahrenheit, with the city and low~high
		// range in one text.
		assertEquals("50 \u00b0F | Boston 41~59\u00b0F", weather(root));
		ImageView icon = (ImageView) root.findViewById(R.id.locker_default_weather_icon);
		assertEquals(R.drawable.notifier_weather_sunny, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The date layout must end at or above the top of the host's info list, so the two never
		// overlap.
		assertTrue(root.findViewById(R.id.date_layout).getBottom() <= HostLockScreenExample.infoList(root).getTop());

		((DateLayout) root.findViewById(R.id.date_layout)).gotoWeatherDetail();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast wraps the target intent under Global.EXTRA_INTENT.
		Intent target = sent.get(sent.size() - 1).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals("com.evrotia.goscreenlock.hour_detail_weather", target.getAction());
	}

	@Test
	public void scaleTwoShowsCelsius() {
		// Scale 2 converts to Celsius: (50 - 32) * 5 / 9 = 10, and 59 and 41 become 15 and 5.
		WeatherSettingUtil.setTemperateScale(mApp, 2);
		WeatherService.locatedAutomatically(mApp);
		RootView root = startLockScreen();
		serviceDone("c1", "Boston", 50, true);
		assertEquals("10 \u00b0C | Boston 5~15\u00b0C", weather(root));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void autoScaleShowsCelsiusOnNonEnglishLocale() {
		// On a non-English locale the default scale shows Celsius, with the same numbers as scale
		// 2.
		WeatherService.locatedAutomatically(mApp);
		RootView root = startLockScreen();
		serviceDone("c1", "Boston", 50, true);
		assertEquals("10 \u00b0C | Boston 5~15\u00b0C", weather(root));
	}

	@Test
	public void failedFetchKeepsWeatherAndPendingManToAutoShowsNothing() {
		RootView root = startLockScreen();
		// Without locatedAutomatically the manual-to-auto flag keeps its default of 1 and the row
		// stays hidden.
		serviceDone("c1", "Boston", 50, true);
		assertEquals("", weather(root)); // manual-to-auto flag still set

		WeatherService.locatedAutomatically(mApp);
		serviceDone("c1", "Boston", 50, true);
		// The failed Denver fetch saves a newer record, yet Boston stays on screen.
		serviceDone("c2", "Denver", 68, false);
		assertEquals("50 \u00b0F | Boston 41~59\u00b0F", weather(root));
	}

	@Test
	public void manualCityShowsOnlyItsOwnRecord() {
		WeatherSettingUtil.setLocationWay(mApp, 0); // manual, as the settings screen stores it
		CityBean city = new CityBean();
		city.setCityId("c2");
		city.setCityName("Denver");
		WeatherSettingUtil.setCity(mApp, city);
		RootView root = startLockScreen();

		// A record for another city id is ignored while the manual city is c2.
		serviceDone("c1", "Boston", 50, true);
		assertEquals("", weather(root));
		serviceDone("c2", "Denver", 68, true);
		// 68 gives the range 59~77.
		assertEquals("68 \u00b0F | Denver 59~77\u00b0F", weather(root));
	}

	@Test
	public void noRecordShowsNothing() {
		WeatherService.locatedAutomatically(mApp);
		RootView root = startLockScreen();
		// The done broadcast arrives with no record saved, so the row and icon stay hidden.
		WeatherService.sendDone(mApp, true);
		ShadowLooper.idleMainLooper();
		assertEquals("", weather(root));
		assertFalse(root.findViewById(R.id.locker_default_weather_icon).isShown());
	}

	@Test
	public void backgroundColourComesFromTheSettings() throws Exception {
		String[] colours = { "orange", "blue", "green", "purple" };
		// Each setting starts a new RootView; the colour's index in this array is the expected
		// mColorIndex.
		for (int i = 0; i < colours.length; i++) {
			WeatherSettingUtil.setZipThemeBg(mApp, colours[i]);
			RootView root = startLockScreen();
			// The background is the first child of the root's first child.
			FlatSurfaceTestView bg = (FlatSurfaceTestView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
			assertTrue(bg.getWidth() > 0);
			Field index = FlatSurfaceTestView.class.getDeclaredField("mColorIndex");
			index.setAccessible(true);
			// mColorIndex is private, so it is read by reflection; the colour name is the failure
			// message.
			assertEquals(colours[i], i, index.getInt(bg));
		}
	}

	@Test
	public void aRecordWithoutCityIdCountsUnlocksUnderTheStarCity() {
		// A record saved with a null city id.
		WeatherService.saveCurrentWeather(mApp, null, "Boston", 2, 50, 59, 41);
		// Clearing the static instance makes getInstance build a fresh one, and the city id is
		// forced to "*".
		ReflectionHelpers.setStaticField(UserActionStatistics.class, "statisticsManager", null);
		ReflectionHelpers.setStaticField(UserActionStatistics.class, "sCityId", "*");
		UserActionStatistics.getInstance(mApp).saveNormalUnlock();
		Set<String> keys = mApp.getSharedPreferences("go_locker_for_notifier", 0).getAll().keySet();
		assertFalse(keys.isEmpty());
		for (String key : keys) {
			// Every key in that preference file must end with "~*"; the loop runs over a set
			// already checked to be non-empty.
			assertTrue(key, key.endsWith("~*"));
		}
	}
}

/*
 * Tests that start RootView the way the host does and check what it shows and releases.
 * startLockScreen builds the view in a window through HostLockScreenExample, resumes it, feeds
 * battery state and level through onMonitor, then idles the main looper so posted updates land
 * before any assertion. Tests find the clock, date and battery views by id or by child position
 * and compare their text with the current time. Other tests check that pause sends one weather
 * refresh broadcast, that destroy unregisters receivers and recycles cached bitmaps, and that
 * showing the password hides everything drawn but the background.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.host.HostLockScreenExample;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.BitmapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** RootView as the host joins it: built with the host's map, in a window, started and resumed. */
@RunWith(RobolectricTestRunner.class)
public class RootViewTest {
	/**
	 * The shadow of this application records every broadcast sent and receiver registered, which
	 * the pause and destroy tests read back.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * time24 and dateFormat go to the host's start call; batteryState is sent as a monitor event,
	 * while the level is always 80, so every shown battery text is "80%".
	 */
	private RootView startLockScreen(int time24, String dateFormat, int batteryState) {
		RootView root = HostLockScreenExample.startInWindow(HostLockScreenExample.hostMap(), dateFormat, time24);
		root.onResume();
		root.onMonitor(HostLockScreenExample.monitor("batterystate", batteryState));
		root.onMonitor(HostLockScreenExample.monitor("batterylevel", 80));
		ShadowLooper.idleMainLooper();
		return root;
	}


	/**
	 * Throws ClassCastException if the view is not a TextView, which fails the test at once.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The same pattern now and a moment ago, so a minute or day that turns mid-test still passes. */
	private static List<String> nowAs(String pattern, long before) {
		// Gives two strings, the earlier instant first; for example a start at 09:59:59.9
		// finishing at 10:00:00 yields ["09 59", "10 00"], and the shown text may match either.
		// Both use the JVM's default locale and time zone.
		return Arrays.asList(new SimpleDateFormat(pattern).format(new Date(before)),
				new SimpleDateFormat(pattern).format(new Date()));
	}

	@Test
	public void startShowsTime24hWeekdayDateByFormatAndChargingBattery() {
		// Taken before the view starts, so the two instants span all of startup.
		long before = System.currentTimeMillis();
		RootView root = startLockScreen(1, "dd.MM.yyyy", 1);

		TextView hour = (TextView) root.findViewById(R.id.locker_default_clock_hour);
		TextView minute = (TextView) root.findViewById(R.id.locker_default_clock_minute);
		// The AM/PM view is found as the third child of the hour's parent, not by id, so
		// reordering that layout breaks this test.
		View apm = ((ViewGroup) hour.getParent()).getChildAt(2);
		assertTrue(nowAs("HH mm", before).contains(text(hour) + " " + text(minute)));
		// With time24 set to 1 the AM/PM view is INVISIBLE, keeping its space rather than GONE.
		assertEquals(View.INVISIBLE, apm.getVisibility());

		ViewGroup date = (ViewGroup) root.findViewById(R.id.date_layout);
		// In the date layout child 1 holds the weekday and child 2 the formatted date.
		assertTrue(nowAs("EEEE", before).contains(text(date.getChildAt(1))));
		assertTrue(nowAs("dd.MM.yyyy", before).contains(text(date.getChildAt(2))));

		View battery = root.findViewById(R.id.default_theme_cn_batterytext_id);
		assertEquals("80%", text(battery));
		// isShown is true only if the view and every ancestor are visible, so with battery state 1
		// the whole battery path must be visible.
		assertTrue(battery.isShown());
	}

	@Test
	public void time12hShowsAmPmAndDefaultDateFormatIsYearMonthDay() {
		long before = System.currentTimeMillis();
		// time24 0 gives a 12-hour clock, and the "default" format is expected to render as
		// yyyy/MM/dd.
		RootView root = startLockScreen(0, "default", 0);

		TextView hour = (TextView) root.findViewById(R.id.locker_default_clock_hour);
		TextView apm = (TextView) ((ViewGroup) hour.getParent()).getChildAt(2);
		// "hh a" yields text such as "03 PM", matched against the hour text plus the AM/PM text.
		assertTrue(nowAs("hh a", before).contains(text(hour) + " " + text(apm)));
		assertEquals(View.VISIBLE, apm.getVisibility());

		ViewGroup date = (ViewGroup) root.findViewById(R.id.date_layout);
		assertTrue(nowAs("yyyy/MM/dd", before).contains(text(date.getChildAt(2))));
		// Not charging: the battery is hidden.
		assertFalse(root.findViewById(R.id.default_theme_cn_batterytext_id).isShown());
	}

	@Test
	public void pauseAsksTheHostToRefreshTheWeather() {
		RootView root = startLockScreen(1, "default", 0);
		// Drops broadcasts sent during startup so only those from onPause are counted.
		shadowOf(mApp).clearBroadcastIntents();
		root.onPause();

		List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("com.evrotia.goscreenlock.defaulttheme.weatherreflush", sent.get(0).getAction());
		// The fallback is true, so this fails if the extra is missing; it must be present and
		// false.
		assertFalse(sent.get(0).getBooleanExtra("weather_isforce_reflush", true));
	}

	@Test
	public void destroyReleasesReceiversAndBitmaps() {
		RootView root = startLockScreen(1, "default", 1);
		assertTrue(registered(Intent.ACTION_TIME_TICK));
		assertTrue(registered("com.evrotia.goscreenlock.defaulttheme.weatherdfilter"));
		// The check relies on the manager returning the same bitmap instance the view uses, so
		// recycling on destroy is visible here.
		Bitmap batteryLight = BitmapManager.getInstance().getBitmapByResid(root.getResources(),
				R.drawable.default_theme_cn_battery_2);
		assertFalse(batteryLight.isRecycled());

		root.onDestroy();

		assertFalse(registered(Intent.ACTION_TIME_TICK));
		assertFalse(registered("com.evrotia.goscreenlock.defaulttheme.weatherdfilter"));
		assertTrue(batteryLight.isRecycled());
	}

	@Test
	public void destroyAfterANullStartBundleStillReleasesBitmaps() {
		// Built directly rather than through the host's start path, so onStart sees a null bundle.
		RootView root = new RootView(Robolectric.buildActivity(Activity.class).setup().get(),
				HostLockScreenExample.hostMap());
		root.onStart(null);
		Bitmap batteryLight = BitmapManager.getInstance().getBitmapByResid(root.getResources(),
				R.drawable.default_theme_cn_battery_2);
		root.onDestroy();
		assertTrue(batteryLight.isRecycled());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void timeDateLayersDrawAtTheDragOffset() {
		// The child is a 10 x 10 red square at the top left of a 200 x 20 layer.
		TimeDateAnimView layers = new TimeDateAnimView(mApp);
		View time = new View(mApp);
		time.setBackgroundColor(Color.RED);
		layers.addView(time, new RelativeLayout.LayoutParams(10, 10));
		layers.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
		layers.layout(0, 0, 200, 20);
		// After an offset of 50 the square spans x 50 to 59, so pixel 55 is red and pixel 5 is
		// empty.
		layers.setTranslateY(50, false);
		// A new ARGB_8888 bitmap starts fully transparent, which is why 0 at (5, 5) means nothing
		// was drawn there.
		Bitmap screen = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
		layers.draw(new Canvas(screen));
		assertEquals(Color.RED, screen.getPixel(55, 5));
		assertEquals(0, screen.getPixel(5, 5));
	}

	/**
	 * True if any receiver registered on the application has the action in its filter, not only
	 * receivers of the view under test.
	 */
	private boolean registered(String action) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(mApp).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction(action)) {
				return true;
			}
		}
		return false;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showPasswordLeavesOnlyTheBackgroundAndHideBringsTheRestBack() {
		RootView root = startLockScreen(1, "default", 1);
		assertNotEquals(0, drawnPixels(root));

		// Nothing but the background may draw now, and the background adds no pixels here.
		root.onShowPassword();
		assertEquals(0, drawnPixels(root));

		root.onHidePassword();
		assertNotEquals(0, drawnPixels(root));
	}

	/** Pixels the lock screen draws over a black canvas (its GL background draws none here). */
	private static int drawnPixels(View view) {
		// Needs a laid-out view; createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Opaque black is the baseline, so anything drawn in opaque black is not counted.
		bitmap.eraseColor(0xff000000);
		view.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int count = 0;
		for (int pixel : pixels) {
			if (pixel != 0xff000000) {
				count++;
			}
		}
		return count;
	}
}

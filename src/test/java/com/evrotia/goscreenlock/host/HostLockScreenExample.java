package com.evrotia.goscreenlock.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.zero.info.InfoContainer;
import com.evrotia.goscreenlock.theme.zero.view.RootView;
import com.evrotia.goscreenlock.weather.WeatherProvider;
import com.evrotia.goscreenlock.weather.WeatherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host lock-screen app's part, and no more: builds the theme's RootView with the host's map,
 * puts it in a window, starts and resumes it, reports a charging battery and a new SMS, prints every
 * broadcast (and service start) the theme sends back to the host, lets the host's weather service
 * stand-in store the weather and report it done, and saves the screen to target/hosted-lockscreen.png.
 *
 *     mvn -B test -Dtest=HostLockScreenExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostLockScreenExample {

	/** The keys RootView.ConstValus.init reads, with a 720 x 1280 px screen. */
	public static Map<String, Object> hostMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("isdisplaydate", true);
		map.put("dateformat", "default");
		map.put("islocksound", false);
		map.put("isunlocksound", false);
		map.put("isquake", false);
		// istime24 is an int here, and startInWindow passes it as an int too.
		map.put("istime24", 1);
		map.put("call", 0);
		map.put("sms", 0);
		map.put("batterystate", 0);
		map.put("batterylevel", 0);
		map.put("lockbg", 0);
		map.put("isfullscreen", true);
		map.put("isportrait", true);
		// 720 x 1280 px matches the w360dp-h640dp-xhdpi qualifiers: 360 and 640 dp at 2 px per dp.
		map.put("screenheight", 1280);
		map.put("screenwidth", 720);
		map.put("statusbarheight", 50);
		map.put("navbarheight", 0);
		map.put("channelnumber", 200);
		map.put("ischinachannel", false);
		map.put("isusenotifier", true);
		map.put("isusenotifierapp", true);
		map.put("isusenotifierschedual", true);
		map.put("isusenotifiersmsphone", true);
		map.put("isusenotifiernews", true);
		map.put("apparchitecture", 0x0c);
		map.put("isusenotifierprivate", false);
		map.put("bgtype", 0);
		map.put("isUseNofifierCleanUpMemory", true);
		map.put("isNotifierLight", false);
		return map;
	}

	/** Builds RootView with the map in a window, as the host does, and starts it. */
	public static RootView startInWindow(Map<String, Object> map, String dateFormat, int time24) {
		Activity window = Robolectric.buildActivity(Activity.class).setup().get();
		RootView.sIsPreView = false; // the host's process never runs the theme's preview
		RootView lockScreen = new RootView(window, map);
		window.setContentView(lockScreen);
		Bundle start = new Bundle();
		start.putString("dateformat", dateFormat);
		start.putInt("istime24", time24);
		lockScreen.onStart(start);
		return lockScreen;
	}

	@Test
	public void hostRunsTheLockScreen() throws Exception {
		RootView lockScreen = startInWindow(hostMap(), "yyyy-MM-dd", 1);
		lockScreen.onResume();
		// Battery state and level arrive as two separate reports, one type each.
		lockScreen.onMonitor(monitor("batterystate", 1));
		lockScreen.onMonitor(monitor("batterylevel", 80));
		Bundle sms = new Bundle();
		sms.putInt("DRAG_TYPE_KEY", 1);
		sms.putLong("INFO_ID_KEY", 42);
		sms.putString("TITLE_KEY", "Alice");
		sms.putString("CONTENT_KEY", "See you at eight?");
		sms.putString("INFO_NUMBER", "5550100");
		sms.putInt("COUNT_KEY", 1);
		// The SMS fields sit in a nested bundle under INFO_BUNDLE_KEY; the outer bundle carries
		// the type.
		Bundle notification = new Bundle();
		notification.putString("type", "notifycation");
		notification.putBundle("INFO_BUNDLE_KEY", sms);
		lockScreen.onMonitor(notification);
		Application app = RuntimeEnvironment.getApplication();
		// getBroadcastIntents lists every broadcast sent since start, not just the latest.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			System.out.println("theme -> host: broadcast " + intent.getAction() + " " + intent.getExtras());
		}
		// getNextStartedService removes each intent as it returns it, so looping until null drains
		// the queue.
		for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app)
				.getNextStartedService()) {
			System.out.println("theme -> host: startService " + intent.getAction());
		}

		// The host's weather service: located automatically, stores the weather (°F), reports done.
		Robolectric.setupContentProvider(WeatherProvider.class, WeatherProvider.AUTHORITY);
		WeatherService.locatedAutomatically(app);
		// 50, 59 and 41 °F are 10, 15 and 5 °C.
		WeatherService.saveCurrentWeather(app, "c1", "Boston", 2, 50, 59, 41);
		WeatherService.sendDone(app, true);

		// The theme's animations post themselves again every frame: run half a second of frames.
		for (int frame = 0; frame < 30; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			// Animations post again every frame, so the looper may never go idle; the cap of 50
			// tasks per frame keeps the loop finite.
			for (int task = 0; task < 50 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
		}

		// Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
		// out.
		Bitmap screen = Bitmap.createBitmap(lockScreen.getWidth(), lockScreen.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// The theme's own background is a GL surface, which draws nothing here: a dark fill
		// stands for it.
		canvas.drawColor(Color.rgb(0x20, 0x30, 0x48));
		lockScreen.draw(canvas);
		File png = new File("target/hosted-lockscreen.png");
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved to " + png.getAbsolutePath());
	}

	/** The theme's notification list inside view, or null when the theme built none. */
	public static InfoContainer infoList(View view) {
		// The search is depth-first in child order and returns the first match, which may be view
		// itself.
		if (view instanceof InfoContainer) {
			return (InfoContainer) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				InfoContainer found = infoList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A state report for RootView.onMonitor. */
	public static Bundle monitor(String type, int param) {
		// Each report carries one type and one int param.
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("param", param);
		return bundle;
	}
}

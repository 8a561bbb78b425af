/*
 * Drives the lock-screen RootView that HostLockScreenExample builds, sending synthetic touches and
 * ad answers. It then checks the application's recorded broadcasts, the statistics stored in
 * shared preferences, vibration and view visibility. Before each test freshSingletons() drops two
 * process-wide singletons. start() then builds and resumes the view, draws 20 ms of frames and
 * clears the broadcast log, so each test sees only what its own gestures send. Touch events carry
 * their own forward-only clock in mEventTime, while frames() and drawUntil() spend real time.
 * Assertions also read ContentView.sTranslateX and sTranslateY, static translation state shared by
 * the view.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrotia.goscreenlock.host.HostLockScreenExample;
import com.evrotia.goscreenlock.theme.aduntil.AdManager;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.statistics.UserActionStatistics;
import com.evrotia.goscreenlock.theme.zero.util.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Touches and host answers on the lock screen as the host runs it (720 x 1280 px). The theme's
 * animations run on the wall clock, so frames() draws the screen for a while.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureTest {
	/**
	 * Action the tests expect on ad requests. Each request carries an int "apptype" extra, which
	 * the tests compare with 1, 2 or 4.
	 */
	private static final String AD_REQUEST = "com.evrotia.goscreenlock.requestData";
	private final Application mApp = RuntimeEnvironment.getApplication();
	private RootView mRoot;
	private Bitmap mScreen;
	private long mDownTime;
	/**
	 * Event times start at 1000 and grow by each touch's dt. A DOWN stores its time in mDownTime,
	 * so the MOVE and UP events that follow share that down time.
	 */
	private long mEventTime = 1000;

	@Before
	public void freshSingletons() throws Exception {
		// Process-wide singletons would keep an earlier test's context and preferences.
		for (Class<?> c : new Class<?>[] { UserActionStatistics.class, SettingUtils.class }) {
			// Every declared field whose type is the class itself is set to null, whatever its
			// name, so the earlier test's instance is dropped.
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	private void start(boolean quake) {
		Map<String, Object> map = HostLockScreenExample.hostMap();
		// isquake is the only host setting changed from hostMap()'s defaults; the vibration test
		// passes true.
		map.put("isquake", quake);
		mRoot = HostLockScreenExample.startInWindow(map, "default", 1);
		mRoot.onResume();
		ShadowLooper.idleMainLooper();
		// 720 x 1280 px is 360 x 640 dp at xhdpi's factor of 2. The gesture thresholds in the
		// tests are worked out against this size.
		mScreen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		frames(20);
		// Startup broadcasts are discarded, so every count a test makes starts at zero.
		shadowOf(mApp).clearBroadcastIntents();
	}

	/** Draws the lock screen for about ms milliseconds of wall-clock time. */
	private void frames(long ms) {
		// The loop body runs at least once, even for ms = 0. Each pass draws, runs posted
		// main-looper work and sleeps 4 ms, so a call takes at least ms of real time.
		long end = System.currentTimeMillis() + ms;
		Canvas canvas = new Canvas(mScreen);
		do {
			mRoot.draw(canvas);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(4);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Draws until done holds (at most 10 s), then a little longer. */
	private void drawUntil(BooleanSupplier done) {
		// The 10 s cap lets a condition that never holds end in a failed assertion rather than a
		// stuck test. The extra 100 ms lets whatever produced the condition keep drawing a little
		// longer.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			frames(1);
		}
		frames(100);
	}

	private void touch(int action, int x, int y, long dt) {
		// dt is added before the event is built, so a DOWN with dt 500 lands half a second after
		// the previous gesture's last event.
		mEventTime += dt;
		if (action == MotionEvent.ACTION_DOWN) {
			mDownTime = mEventTime;
		}
		MotionEvent event = MotionEvent.obtain(mDownTime, mEventTime, action, x, y, 0);
		mRoot.dispatchTouchEvent(event);
		event.recycle();
		// Draining the looper after every event runs anything the touch handling posted before the
		// next event arrives.
		ShadowLooper.idleMainLooper();
	}

	/** A slow drag right from the blank middle until the rows are moved by translateX. */
	private int dragRight(int translateX) {
		// Moves of 2 px every 40 ms come to about 50 px/s. That is far slower than the flinging
		// test's 3750 px/s, so release depends on distance alone.
		int x = 100;
		touch(MotionEvent.ACTION_DOWN, x, 700, 500);
		// Stops on the view's static translation rather than on x, so the drag ends at the first
		// move that brings sTranslateX to at least translateX.
		while (ContentView.sTranslateX < translateX) {
			touch(MotionEvent.ACTION_MOVE, x += 2, 700, 40);
		}
		// The finger's last x is returned so the caller can release or keep moving from that
		// point.
		return x;
	}

	private void swipeRight(int translateX) {
		touch(MotionEvent.ACTION_UP, dragRight(translateX), 700, 40);
	}

	/** A slow slide up by dy from a point near the bottom of the window. */
	private void slideUp(int x, int dy) {
		// Starts 10 px above the window's bottom edge. It makes dy / 10 moves of 10 px, then one
		// move of dy % 10. For dy = 446 that is 44 moves and a final 6 px; for dy = 450 it is 45
		// moves and a 0 px move.
		int y = mRoot.getHeight() - 10;
		touch(MotionEvent.ACTION_DOWN, x, y, 500);
		for (int i = 0; i < dy / 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x, y -= 10, 40);
		}
		touch(MotionEvent.ACTION_MOVE, x, y -= dy % 10, 40);
		touch(MotionEvent.ACTION_UP, x, y, 40);
	}

	private void tap(View view) {
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2;
		// Adds each ancestor's left and top up to mRoot, turning the view's centre into root
		// coordinates. The view must therefore be a descendant of mRoot.
		for (View v = view; v != mRoot; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		touch(MotionEvent.ACTION_DOWN, x, y, 500);
		touch(MotionEvent.ACTION_UP, x, y, 30);
	}

	private void tapDate() {
		// The date's touch area starts 32 dp in; tap just inside it.
		View date = mRoot.findViewById(R.id.date_layout);
		// 64 px is 32 dp at xhdpi, and the extra 20 px places the tap inside the touch area.
		int x = date.getLeft() + 64 + 20;
		int y = date.getTop() + date.getHeight() / 2;
		touch(MotionEvent.ACTION_DOWN, x, y, 500);
		touch(MotionEvent.ACTION_UP, x, y, 30);
	}

	private List<Intent> sent(String action) {
		List<Intent> list = new ArrayList<Intent>();
		// Keeps the application's recorded broadcasts whose action matches exactly, in the order
		// they were sent.
		for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				list.add(intent);
			}
		}
		return list;
	}

	private List<String> sentActions() {
		List<String> list = new ArrayList<String>();
		// Returns actions in send order, so a test can assert which broadcast came first.
		for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
			list.add(intent.getAction());
		}
		return list;
	}

	/** The count UserActionStatistics stored under the key that starts with prefix (city last). */
	private int statistic(String prefix) {
		int count = 0;
		for (Map.Entry<String, ?> e : mApp.getSharedPreferences("go_locker_for_notifier", 0).getAll()
				.entrySet()) {
			// String.split drops trailing empty strings, so only keys with a non-empty seventh
			// part are counted. A prefix of six parts followed by a city gives 7 parts, but the
			// same key with an empty city gives 6 and is skipped. Each value is cast to Integer.
			if (e.getKey().startsWith(prefix) && e.getKey().split("~").length == 7) {
				count += (Integer) e.getValue();
			}
		}
		return count;
	}

	@Test
	public void swipeRightPastThreeEighthsUnlocksOnceCountsAndStoresIt() {
		start(false);
		// Starting from 1, the first unlock is expected to raise the stored count to 2.
		SettingUtils.getInstance(mApp).setUnLockedCount(1);

		// Ends one pixel past the 270 px at which the next test shows the row springing back.
		swipeRight(271); // 3/8 of 720 is 270
		drawUntil(() -> sent(Global.ACTION_UNLOCK).size() > 0);
		List<Intent> unlocks = sent(Global.ACTION_UNLOCK);
		assertEquals(1, unlocks.size());
		// A plain unlock carries neither an intent to open nor an action name.
		assertNull(unlocks.get(0).getParcelableExtra(Global.EXTRA_INTENT));
		assertNull(unlocks.get(0).getStringExtra(Global.EXTRA_ACTION));
		assertEquals(2, SettingUtils.getInstance(mApp).getUnLockedCount());
		assertEquals(1, statistic("*~unlock~*~*~*~*~"));

		// The next time the screen locks: the count stays at 2.
		mRoot.onResume();
		swipeRight(300);
		drawUntil(() -> sent(Global.ACTION_UNLOCK).size() > 1);
		assertEquals(2, sent(Global.ACTION_UNLOCK).size());
		assertEquals(2, SettingUtils.getInstance(mApp).getUnLockedCount());
		assertEquals(2, statistic("*~unlock~*~*~*~*~"));
	}

	@Test
	public void dragEndingAtThreeEighthsSpringsBack() {
		start(false);
		// Ending exactly on 270 is not enough: the row returns to 0 and no unlock is sent.
		swipeRight(270);
		drawUntil(() -> ContentView.sTranslateX == 0);
		assertEquals(0, ContentView.sTranslateX);
		assertEquals(0, sent(Global.ACTION_UNLOCK).size());
	}

	@Test
	public void fastRightFlingUnlocks() {
		start(false);
		// Five moves of 30 px, 8 ms apart, come to about 3750 px/s. The total travel is only 150
		// px, so the translation stays under 270 and the speed alone must unlock.
		int x = 100;
		touch(MotionEvent.ACTION_DOWN, x, 700, 500);
		for (int i = 0; i < 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x += 30, 700, 8);
		}
		touch(MotionEvent.ACTION_UP, x, 700, 8);
		assertTrue(ContentView.sTranslateX < 270);
		drawUntil(() -> sent(Global.ACTION_UNLOCK).size() > 0);
		assertEquals(1, sent(Global.ACTION_UNLOCK).size());
	}

	@Test
	public void slideVibratesOncePastThreeEighthsWhenTheHostSaysQuake() {
		start(true);
		Vibrator vibrator = (Vibrator) mRoot.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// Dragging up to the threshold does not vibrate, and 4 px more crosses it. After cancel(),
		// a further 20 px does not restart the vibrator, so it buzzes once per slide.
		int x = dragRight(270);
		assertFalse(shadowOf(vibrator).isVibrating());
		touch(MotionEvent.ACTION_MOVE, x += 4, 700, 40);
		assertTrue(shadowOf(vibrator).isVibrating());
		vibrator.cancel();
		touch(MotionEvent.ACTION_MOVE, x += 20, 700, 40);
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void slideUpFromCameraCornerPast35PercentOpensCameraUnlock() {
		slideUpFromCorner(700, 2, "5~photo_unlock~6~11~*~*~");
	}

	@Test
	public void slideUpFromPhoneCornerPast35PercentOpensPhoneUnlock() {
		slideUpFromCorner(20, 1, "5~phone_unlock~6~11~*~*~");
	}

	/**
	 * x picks the corner; the callers pass 700 or 20 on the 720 px wide screen. The 446 px slide
	 * stays under 448 and must bounce back without any broadcast. The 450 px slide must then
	 * unlock once, store one statistic and send one ad request whose apptype equals appType.
	 */
	private void slideUpFromCorner(int x, int appType, String statistic) {
		start(false);
		slideUp(x, 446); // 35 % of 1280 is 448
		frames(800); // it bounces back in 800 ms
		drawUntil(() -> ContentView.sTranslateY == 0);
		assertEquals(0, ContentView.sTranslateY);
		// This counts every recorded broadcast, not just unlocks, so a stray ad request would fail
		// it too.
		assertEquals(0, shadowOf(mApp).getBroadcastIntents().size());

		slideUp(x, 450);
		drawUntil(() -> sent(Global.ACTION_UNLOCK).size() > 0);
		assertEquals(1, statistic(statistic));
		assertEquals(1, sent(AD_REQUEST).size());
		assertEquals(appType, sent(AD_REQUEST).get(0).getIntExtra("apptype", 0));
		assertEquals(1, sent(Global.ACTION_UNLOCK).size());
		assertNull(sent(Global.ACTION_UNLOCK).get(0).getParcelableExtra(Global.EXTRA_INTENT));
	}

	private void answerAd(String name, String pkg) {
		// appType 4 matches the apptype that a date tap requests. Name and pkg vary, so the tests
		// can tell two answers apart.
		Bundle ad = new Bundle();
		ad.putInt("appType", 4);
		ad.putInt("mapId", 7);
		ad.putString("appName", name);
		ad.putString("recommendMsg", name + ": rain at five");
		ad.putString("pkgName", pkg);
		// The URL is built from pkg, so the download test can compare it exactly.
		ad.putString("downloadUrl", "http://example.com/" + pkg + ".apk");
		mRoot.onAdMonitor(ad);
	}

	/** The date takes taps again once the ad card's show or hide animation has ended. */
	private boolean dateTappable() {
		return mRoot.findViewById(R.id.date_layout).isClickable();
	}

	private String text(int id) {
		return ((TextView) mRoot.findViewById(id)).getText().toString();
	}

	@Test
	public void tapDateShowsWeatherAdCardAndTapAgainHidesIt() {
		start(false);
		tapDate();
		// A single date tap sends exactly one ad request, with apptype 4.
		assertEquals(1, sent(AD_REQUEST).size());
		assertEquals(4, sent(AD_REQUEST).get(0).getIntExtra("apptype", 0));

		answerAd("Sky Weather", "com.example.sky");
		drawUntil(this::dateTappable);
		// The card is the parent view of the title.
		View card = (View) mRoot.findViewById(R.id.weather_ad_title).getParent();
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("Sky Weather", text(R.id.weather_ad_title));
		assertEquals("Sky Weather: rain at five", text(R.id.weather_ad_detail));
		// While the card is showing, the notification list is invisible and nothing unlocks.
		assertEquals(View.INVISIBLE, HostLockScreenExample.infoList(mRoot).getVisibility());
		assertEquals(0, sent(Global.ACTION_UNLOCK).size());

		tapDate();
		drawUntil(this::dateTappable);
		assertEquals(View.GONE, card.getVisibility());
		assertEquals(View.VISIBLE, HostLockScreenExample.infoList(mRoot).getVisibility());
		// Hiding the card sends no new request, so the count stays at 1.
		assertEquals(1, sent(AD_REQUEST).size());

		// The next answer brings another ad: the card shows that one.
		tapDate();
		answerAd("Rain Radar", "com.example.radar");
		drawUntil(this::dateTappable);
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("Rain Radar", text(R.id.weather_ad_title));
		assertEquals("Rain Radar: rain at five", text(R.id.weather_ad_detail));
	}

	@Test
	public void failedAdLoadOpensTheWeatherDetailsAndTheDateStaysTappable() {
		start(false);
		tapDate();
		// Calls the callback that AdManager holds for type 4 with null. The theme must then have
		// sent an unlock already, or get(0) throws; its intent asks to add a city.
		AdManager.getInstance().getCallback(4).jsonComplete(null); // no ad came
		Intent open = sent(Global.ACTION_UNLOCK).get(0).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals("com.evrotia.goscreenlock.add_city", open.getAction()); // no city stored yet
		assertTrue(dateTappable());
	}

	@Test
	public void adCardButtonSendsDownloadThenUnlock() {
		start(false);
		tapDate();
		answerAd("Sky Weather", "com.example.sky");
		drawUntil(this::dateTappable);
		// Broadcasts from the card's appearance are dropped, so the button's broadcasts are the
		// only ones left.
		shadowOf(mApp).clearBroadcastIntents();

		// The button must send exactly two broadcasts: the download notice first, then the unlock.
		tap(mRoot.findViewById(R.id.weather_ad_button));
		assertEquals(2, sentActions().size());
		assertEquals("action_download_ad", sentActions().get(0));
		assertEquals(Global.ACTION_UNLOCK, sentActions().get(1));
		Intent download = sent("action_download_ad").get(0);
		assertEquals("Sky Weather", download.getStringExtra("adname"));
		assertEquals("http://example.com/com.example.sky.apk", download.getStringExtra("adurl"));
		assertEquals("com.example.sky", download.getStringExtra("weatheradpkgname"));
	}

	@Test
	public void installedAdPackageGoesWithTheUnlockAndTheDateStaysTappable() throws Exception {
		// Registers a launcher activity for the ad's package before start, so the package resolves
		// as installed.
		ComponentName main = new ComponentName("com.example.sky", "com.example.sky.Main");
		shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(main, launcher);
		start(false);

		tapDate();
		answerAd("Sky Weather", "com.example.sky");
		// With the package installed, the card stays gone. The unlock that opens the package's
		// main component is already sent within 50 ms of frames.
		frames(50);
		View card = (View) mRoot.findViewById(R.id.weather_ad_title).getParent();
		assertEquals(View.GONE, card.getVisibility());
		List<Intent> unlocks = sent(Global.ACTION_UNLOCK);
		assertEquals(1, unlocks.size());
		Intent open = unlocks.get(0).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals(main, open.getComponent());

		// The next time the screen locks, a tap on the date asks for the ad again.
		mRoot.onResume();
		tapDate();
		// Two requests in total: one from before the relock and one from this tap.
		assertEquals(2, sent(AD_REQUEST).size());
	}
}

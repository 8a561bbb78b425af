/*
 * Feeds notification bundles to RootView.onMonitor as the host would, then checks the rows
 * InfoContainer shows, the broadcasts row gestures send, the wake lock, and statistics in the
 * go_locker_for_notifier preferences. Time here is shadow time: frames() runs the main looper in
 * 16 ms steps and advances the shadow clock, and touch() adds 20 ms per event. start() rebuilds
 * the view from the host map with at most one setting changed and fetches the list, which is null
 * when none is shown. post() delivers one info bundle and then runs 400 ms of frames.
 * freshProcess() resets process-wide state before each test, and the merge test calls it again
 * between its two runs.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.host.HostLockScreenExample;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.calendar.CalendarConstants;
import com.evrotia.goscreenlock.theme.zero.calendar.CalendarJumper;
import com.evrotia.goscreenlock.theme.zero.info.InfoAdvertItemView;
import com.evrotia.goscreenlock.theme.zero.info.InfoContainer;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.BitmapManager;
import com.evrotia.goscreenlock.theme.zero.statistics.UserActionStatistics;
import com.evrotia.goscreenlock.theme.zero.util.NotifycationUtil;
import com.evrotia.goscreenlock.theme.zero.util.SettingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen's notification list, driven through RootView as the host drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationListTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private RootView mRoot;
	/**
	 * Fetched again by every start(); null when the view shows no list.
	 */
	private InfoContainer mList;

	@Before
	public void freshProcess() {
		// Process-wide state that a new host process starts without.
		InfoManager.sIsLightOn = false;
		// The fields are named as strings, so renaming them in those classes breaks this only at
		// run time.
		ReflectionHelpers.setStaticField(UserActionStatistics.class, "statisticsManager", null);
		ReflectionHelpers.setStaticField(SettingUtils.class, "sInstance", null);
	}

	@Test
	public void eachTypeShowsItsRowUntilStop() throws Exception {
		start(null, null);
		// A 30 x 20 PNG in the cache dir becomes the icon path of the last message, so its row can
		// be identified by the bitmap's width.
		File image = new File(mApp.getCacheDir(), "big.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Six bundles of types 0, 1, 4, 6, 7 and 8. Rows come out newest first, so the last one
		// posted is row 0 and the first is row 5.
		post(call(1, "5550100", "Alice", 3));
		post(sms(2, "5550111", "Bob", "Hi there", 1, 1));
		post(calendar(3, 7, null, "10:00"));
		post(app(4, "com.example.chat", "Carol", "Lunch?", null));
		post(message(7, 5, "News", "Big story", null));
		post(message(8, 6, "Photo", "Look", image.getPath()));

		assertEquals(6, mList.getChildCount());
		// Only the type-8 row with an image is an InfoAdvertItemView; assertRow reads that row
		// through the advert ids.
		assertTrue(mList.getChildAt(0) instanceof InfoAdvertItemView);
		assertRow(0, "Photo", "Look");
		assertEquals(30, ((BitmapDrawable) ((ImageView) mList.getChildAt(0).findViewById(
				R.id.item_advert_image)).getDrawable()).getBitmap().getWidth());
		assertRow(1, "News", "Big story");
		assertTrue(icon(1).getDrawable() != null);
		assertRow(2, "Carol", "Lunch?");
		// assertSame shows the row uses BitmapManager's cached bitmap for the resource rather than
		// a decode of its own. The app row and the sms row get the same object.
		assertSame(res(R.drawable.notifier_icon_sms), bitmap(2));
		// A calendar item with a null title shows the no-title string, with its begin time as the
		// content.
		assertRow(3, mApp.getString(R.string.notifier_canlendar_no_title), "10:00");
		assertSame(res(R.drawable.notifier_icon_schedule), bitmap(3));
		assertRow(4, "Bob", "Hi there");
		assertSame(res(R.drawable.notifier_icon_sms), bitmap(4));
		// The count 3 and the INFO_DATA2 text join into "3 missed calls".
		assertRow(5, "Alice", "3 missed calls");
		assertSame(res(R.drawable.notifier_icon_phone), bitmap(5));
		// The host's map leaves isNotifierLight off.
		assertNull(ShadowPowerManager.getLatestWakeLock());

		// The rows overflow the list: dragging up scrolls it, and it stays within its content.
		int overflow = mList.getChildAt(5).getBottom() - mList.getHeight();
		assertTrue(overflow > 0);
		swipe(1, 0, -200);
		assertTrue(mList.getScrollY() > 0 && mList.getScrollY() <= overflow + 1);

		// Stopping empties the list.
		mRoot.onStop();
		assertEquals(0, mList.getChildCount());
	}

	@Test
	public void privateModeHidesNamesAndContents() {
		// Newest first: row 0 is the calendar, then the app, the sms and the call. Each row shows
		// a fixed label and, for sms and calls, the count plus a tail string in place of names and
		// text.
		start("isusenotifierprivate", true);
		post(call(1, "5550100", "Alice", 2));
		post(sms(2, "5550111", "Bob", "secret", 4, 1));
		post(app(3, "com.example.chat", "Carol", "secret", null));
		post(calendar(4, 7, "Dentist", "9:00"));

		assertRow(0, mApp.getString(R.string.notifier_schedual_tail), "");
		assertRow(1, "Chat", mApp.getString(R.string.notifier_app_tail));
		assertRow(2, mApp.getString(R.string.sms_label), "4" + mApp.getString(R.string.notifier_sms_tail));
		assertRow(3, mApp.getString(R.string.notifier_phone_nameunknown_tag),
				"2" + mApp.getString(R.string.notifier_phone_tail));
	}

	@Test
	public void sameKeyMergesIntoItsRowAndDuplicatesDropBothPaths() {
		// Runs the same sequence once with the screen off and once with it on. freshProcess() in
		// between makes the second run start like a new process.
		mergeAndDuplicates(false);
		freshProcess();
		mergeAndDuplicates(true);
	}

	private void mergeAndDuplicates(boolean screenOn) {
		// isNotifierLight set to true makes a new item take a wake lock.
		start("isNotifierLight", true);
		mRoot.onResume();
		if (!screenOn) {
			// Resuming and then pausing leaves the view paused, which is the screen-off case.
			mRoot.onPause();
		}
		frames(100);
		post(sms(1, "5550100", "Alice", "Hi", 1, 1));
		// A new item wakes the screen for five seconds.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The check reads the latest wake lock ShadowPowerManager saw; moving the shadow clock 5 s
		// releases it.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Same number as Alice's row, so it merges into that row with count 2. The news message is
		// posted twice but gives one row, and app rows from different packages stay separate.
		post(sms(2, "5550100", "Alice", "Hi again", 2, 1));
		post(message(7, 9, "News", "Big story", null));
		post(message(7, 9, "News", "Big story", null));
		post(app(3, "com.example.chat", "Carol", "Lunch?", null));
		// Bypasses post(), and frames(0) runs a single 16 ms step, so the new row's alpha is read
		// right at the start.
		mRoot.onMonitor(notification(app(4, "com.example.mail", "Dave", "Report", null)));
		frames(0);
		// With the screen on the new row fades in; otherwise it is simply there.
		assertEquals(screenOn ? 0f : 1f, mList.getChildAt(0).getAlpha(), 0f);
		frames(400);
		// Same package as Carol's row: the text is replaced and the row moves to the top rather
		// than adding a fifth row.
		post(app(5, "com.example.chat", "Carol", "Lunch at one?", null));

		assertEquals(4, mList.getChildCount());
		assertRow(0, "Carol", "Lunch at one?");
		assertRow(1, "Dave", "Report");
		assertRow(2, "News", "Big story");
		assertRow(3, "Alice", "2 new messages");
		// By this point row 0's fade has finished.
		assertEquals(1f, mList.getChildAt(0).getAlpha(), 0f);
	}

	@Test
	public void swipeRightOpensWhatEachTypeNeeds() {
		start(null, null);
		mRoot.onResume();
		// Each item is the newest when it is opened, so opened() always swipes row 0.
		post(call(1, "5550100", "Alice", 1));
		Intent target = opened(1, 0).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals(Intent.ACTION_DIAL, target.getAction());
		assertEquals("tel:5550100", target.getDataString());

		// Display value 2 opens a SENDTO intent; display value 3 instead unlocks with the "sms"
		// action and no intent.
		post(sms(2, "5550111", "Bob", "Hi", 1, 2));
		target = opened(2, 0).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, target.getAction());
		assertEquals("smsto:5550111", target.getDataString());

		post(sms(3, "5550122", "Eve", "Yo", 1, 3));
		Intent unlock = opened(3, 0);
		assertEquals("sms", unlock.getStringExtra(Global.EXTRA_ACTION));
		assertNull(unlock.getParcelableExtra(Global.EXTRA_INTENT));

		// No app shows the event itself: the calendar app opens.
		resolves(CalendarJumper.getJumper().getMainIntent(mApp), "com.example.calendar");
		post(calendar(4, 7, "Dentist", "9:00"));
		target = opened(4, 0).getParcelableExtra(Global.EXTRA_INTENT);
		assertTrue(target.hasCategory(Intent.CATEGORY_APP_CALENDAR));
		resolves(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(
				CalendarConstants.CALENDER_EVENT_URL, 8)), "com.example.calendar");
		post(calendar(5, 8, "Gym", "18:00"));
		target = opened(5, 0).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, target.getAction());
		assertEquals(ContentUris.withAppendedId(CalendarConstants.CALENDER_EVENT_URL, 8), target.getData());

		// Registering a launcher activity for the chat package makes the app row open that
		// component.
		resolves(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.chat"), "com.example.chat");
		post(app(6, "com.example.chat", "Carol", "Lunch?", null));
		target = opened(6, 0).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals("com.example.chat", target.getComponent().getPackageName());

		// When the bundle has a PendingIntent, the unlock carries it under EXTRA_PENDINGINTENT.
		PendingIntent pending = PendingIntent.getActivity(mApp, 0, new Intent("open.mail"),
				PendingIntent.FLAG_IMMUTABLE);
		post(app(7, "com.example.mail", "Dave", "Report", pending));
		assertEquals(pending, opened(7, 0).getParcelableExtra(Global.EXTRA_PENDINGINTENT));

		post(message(7, 8, "News", "Big story", null));
		// The action is "bigmsg" followed by the item's mid, which message() builds as "m" + id,
		// giving "bigmsgm8".
		assertEquals("bigmsgm8", opened(8, 0).getStringExtra(Global.EXTRA_ACTION));
	}

	@Test
	public void swipeLeftRemovesTapOnlyCountsAndStopClears() {
		start(null, null);
		mRoot.onResume();
		post(app(5, "com.example.chat", "Carol", "Lunch?", null));
		post(sms(6, "5550100", "Alice", "Hi", 1, 1));
		// Broadcast count before the tap, so the check after it can show nothing was sent.
		int sent = broadcasts().size();

		// A 0, 0 swipe is a tap. It adds one "2~click~" statistic, sends no broadcast, starts no
		// activity and keeps both rows.
		swipe(0, 0, 0);
		assertEquals(1, stat("2~click~"));
		assertEquals(sent, broadcasts().size());
		assertNull(shadowOf(mApp).getNextStartedActivity());
		assertEquals(2, mList.getChildCount());

		// Row 1 is Carol's older row. Swiping it 400 px left sends NOTIFYCATION_REMOVE with id 5
		// and leaves only Alice's row.
		swipe(1, -400, 0);
		Intent remove = broadcasts().get(broadcasts().size() - 1);
		assertEquals(NotifycationUtil.NOTIFYCATION_REMOVE, remove.getAction());
		assertEquals(5, remove.getLongExtra(NotifycationUtil.INFO_ID_KEY, -1));
		assertEquals(1, mList.getChildCount());
		assertRow(0, "Alice", "Hi");
		assertEquals(1, stat("5~cancel~0~4~*~com.example.chat~"));
	}

	@Test
	public void guideRowAtSecondUnlockWithNotificationsOff() {
		// With notifications off, an unlock count of 1 shows no list at all.
		SettingUtils.getInstance(mApp).setUnLockedCount(1);
		start("isusenotifier", false);
		assertNull(mList);

		SettingUtils.getInstance(mApp).setUnLockedCount(2);
		start("isusenotifier", false);
		// At count 2 the guide row appears.
		assertRow(0, mApp.getString(R.string.guide_notifier_title),
				mApp.getString(R.string.guide_notifier_content));
		start("isusenotifier", false); // shown once only, even when left alone
		assertNull(mList);

		// The count is set back to 2 before each later start, and the guide row appears again each
		// time.
		SettingUtils.getInstance(mApp).setUnLockedCount(2);
		start("isusenotifier", false);
		mRoot.onResume();
		// The guide row has id 1, and opening it unlocks with GUIDE_ACTION.
		Intent target = opened(1, 0).getParcelableExtra(Global.EXTRA_INTENT);
		assertEquals(NotifycationUtil.GUIDE_ACTION, target.getAction());

		SettingUtils.getInstance(mApp).setUnLockedCount(2);
		start("isusenotifier", false);
		mRoot.onResume();
		swipe(0, -400, 0);
		assertEquals(0, mList.getChildCount());
		// Swiping the guide row away empties the list and raises the stored unlock count from 2 to
		// 3.
		assertEquals(3, SettingUtils.getInstance(mApp).getUnLockedCount());
	}

	/** Builds RootView the way the host does (HostLockScreenExample) and starts it. */
	private void start(String key, Object value) {
		// Starts from hostMap()'s defaults; a null key keeps them unchanged.
		Map<String, Object> map = HostLockScreenExample.hostMap();
		if (key != null) {
			map.put(key, value);
		}
		mRoot = HostLockScreenExample.startInWindow(map, "default", 1);
		// 300 ms of frames let startup settle before the list is fetched.
		frames(300);
		mList = HostLockScreenExample.infoList(mRoot);
	}

	/** The theme's animators post themselves again each frame, so the looper runs frame by frame. */
	private static void frames(int ms) {
		// Each 16 ms step runs at most 50 queued tasks and then advances the shadow clock. The cap
		// stops a self-reposting animator from looping forever within one step. ms = 0 still runs
		// one step, and ms = 400 runs 26 steps, at t = 0, 16, …, 400.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int t = 0; t <= ms; t += 16) {
			for (int task = 0; task < 50 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
	}

	private void post(Bundle info) {
		mRoot.onMonitor(notification(info));
		frames(400);
	}

	private static Bundle notification(Bundle info) {
		Bundle bundle = new Bundle();
		// The outer bundle holds "type" = "notifycation" and the item bundle under
		// INFO_BUNDLE_KEY.
		bundle.putString("type", "notifycation");
		bundle.putBundle(NotifycationUtil.INFO_BUNDLE_KEY, info);
		return bundle;
	}

	private static Bundle info(int type, long id, String title) {
		Bundle info = new Bundle();
		// The type codes used here: 0 for calls, 1 for sms, 4 for calendar, 6 for apps, and 7 and
		// 8 for messages.
		info.putInt(NotifycationUtil.INFO_TYPE_KEY, type);
		info.putLong(NotifycationUtil.INFO_ID_KEY, id);
		info.putString(NotifycationUtil.TITLE_KEY, title);
		return info;
	}

	private static Bundle call(long id, String number, String name, int count) {
		Bundle info = info(0, id, name);
		info.putString(NotifycationUtil.INFO_NUMBER, number);
		// This text follows the count in the row content, as in "3 missed calls".
		info.putString(NotifycationUtil.INFO_DATA2, "missed calls");
		info.putInt(NotifycationUtil.COUNT_KEY, count);
		return info;
	}

	private static Bundle sms(long id, String number, String name, String text, int count, int display) {
		Bundle info = info(1, id, name);
		info.putString(NotifycationUtil.CONTENT_KEY, text);
		info.putString(NotifycationUtil.INFO_NUMBER, number);
		info.putString(NotifycationUtil.INFO_DATA2, "new messages");
		info.putInt(NotifycationUtil.COUNT_KEY, count);
		info.putInt(NotifycationUtil.INFO_DISPLAYTYPE, display);
		return info;
	}

	private static Bundle calendar(long id, long eventId, String title, String begin) {
		Bundle info = info(4, id, title);
		info.putLong(NotifycationUtil.INFO_SCHEDULE_EVENTID, eventId);
		info.putString(NotifycationUtil.INFO_SCHEDULE_EVENTBEGINSTR, begin);
		return info;
	}

	private static Bundle app(long id, String pkg, String title, String content, PendingIntent intent) {
		Bundle info = info(6, id, title);
		info.putString(NotifycationUtil.CONTENT_KEY, content);
		info.putString(NotifycationUtil.PKG_KEY, pkg);
		// Every app bundle carries the label "Chat", which private mode shows in place of the
		// title.
		info.putString(NotifycationUtil.LABEL_KEY, "Chat");
		info.putParcelable(NotifycationUtil.PENNDING_KEY, intent);
		return info;
	}

	private static Bundle message(int type, long id, String title, String content, String iconPath) {
		Bundle info = info(type, id, title);
		info.putString(NotifycationUtil.CONTENT_KEY, content);
		// mid is "m" followed by the id, so id 8 gives "m8".
		info.putString(NotifycationUtil.INFO_MID_KEY, "m" + id);
		info.putString(NotifycationUtil.INFO_ICON_PATH, iconPath);
		return info;
	}

	private void assertRow(int row, String name, String content) {
		View view = mList.getChildAt(row);
		boolean advert = view instanceof InfoAdvertItemView;
		assertEquals(name, text(view, advert ? R.id.item_advert_title : R.id.item_app_name));
		assertEquals(content, text(view, advert ? R.id.item_advert_content : R.id.item_content));
		// Every row must show a non-empty time.
		assertFalse(text(view, R.id.item_time).isEmpty());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private ImageView icon(int row) {
		return (ImageView) mList.getChildAt(row).findViewById(R.id.item_app_icon);
	}

	private Bitmap bitmap(int row) {
		return ((BitmapDrawable) icon(row).getDrawable()).getBitmap();
	}

	private Bitmap res(int id) {
		return BitmapManager.getInstance().getBitmapByResid(mApp.getResources(), id);
	}

	private List<Intent> broadcasts() {
		return shadowOf(mApp).getBroadcastIntents();
	}

	/**
	 * Swipes the row right; the theme then sends NOTIFYCATION_OPENED with the row's id and one
	 * unlock request, which is returned. The host locks again afterwards.
	 */
	private Intent opened(long id, int row) {
		swipe(row, 400, 0);
		List<Intent> sent = broadcasts();
		// The opened notice and the unlock must be the last two broadcasts; anything sent after
		// them shifts these indexes.
		Intent opened = sent.get(sent.size() - 2);
		assertEquals(NotifycationUtil.NOTIFYCATION_OPENED, opened.getAction());
		assertEquals(id, opened.getLongExtra(NotifycationUtil.INFO_ID_KEY, -1));
		Intent unlock = sent.get(sent.size() - 1);
		assertEquals(Global.ACTION_UNLOCK, unlock.getAction());
		mRoot.onPause();
		mRoot.onResume();
		frames(100);
		return unlock;
	}

	/** A swipe by dx, dy from the row's middle (0, 0 = a tap), in screen coordinates. */
	private void swipe(int row, int dx, int dy) {
		View view = mList.getChildAt(row);
		// Converts the row's middle to screen coordinates: the list's top comes from sMarginTop,
		// plus the status bar height when fullscreen, and the scroll is subtracted. For example, a
		// row spanning 0 to 100 with top 50 and no scroll gives y = 100.
		int top = ContentView.sMarginTop
				+ (RootView.ConstValus.sIsFullscreen ? RootView.ConstValus.sStatusbarHeight : 0);
		float y = top + (view.getTop() + view.getBottom()) / 2f - mList.getScrollY();
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, 300, y);
		// A tap (dx = dy = 0) sends no MOVE events. Otherwise five moves cover the distance in
		// equal fifths, so dx = 400 moves x through 380, 460, 540, 620 and 700.
		for (int step = 1; (dx != 0 || dy != 0) && step <= 5; step++) {
			touch(down, MotionEvent.ACTION_MOVE, 300 + dx * step / 5f, y + dy * step / 5f);
		}
		touch(down, MotionEvent.ACTION_UP, 300 + dx, y + dy);
		// 600 ms of frames after release let the row's animation run its course.
		frames(600);
	}

	private void touch(long down, int action, float x, float y) {
		// Each event is 20 ms after the previous one on the shadow clock, so 80 px steps move at 4
		// px/ms.
		ShadowSystemClock.advanceBy(Duration.ofMillis(20));
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		mRoot.dispatchTouchEvent(event);
		event.recycle();
	}

	private void resolves(Intent intent, String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		// Only this exact intent gets the resolve entry.
		shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	private int stat(String prefix) {
		int count = 0;
		for (Map.Entry<String, ?> entry : mApp.getSharedPreferences("go_locker_for_notifier", 0).getAll()
				.entrySet()) {
			// Unlike GestureTest.statistic, there is no part-count check, so every key that starts
			// with prefix is summed.
			if (entry.getKey().startsWith(prefix)) {
				count += (Integer) entry.getValue();
			}
		}
		return count;
	}
}

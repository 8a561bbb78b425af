/*
 * Tests the theme's preview path. The guide screen's experience button must start PreviewTheme,
 * which shows a RootView in full-screen mode with today's date. A rightward swipe inside the
 * preview must finish the activity without broadcasting Global.ACTION_UNLOCK. The swipe test feeds
 * synthetic touch events, then draws frames on the real clock until the slide-out animation ends.
 */
package com.evrotia.goscreenlock.theme.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.guide.ViewPageActivity;
import com.evrotia.goscreenlock.theme.zero.view.ContentView;
import com.evrotia.goscreenlock.theme.zero.view.Global;
import com.evrotia.goscreenlock.theme.zero.view.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PreviewThemeTest {

	@Test
	public void experienceButtonOpensTheFullScreenPreviewShowingTheLockScreen() {
		ViewPageActivity launcher = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
		launcher.findViewById(R.id.experience_theme).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PreviewTheme.class.getName(), started.getComponent().getClassName());

		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		ActivityController<PreviewTheme> preview = Robolectric.buildActivity(PreviewTheme.class, started).setup();
		assertTrue(PreviewTheme.sIsFull);
		ViewGroup content = (ViewGroup) preview.get().findViewById(android.R.id.content);
		// The RootView is expected as the first child of the activity's content frame.
		RootView root = (RootView) content.getChildAt(0);
		ViewGroup date = (ViewGroup) root.findViewById(R.id.date_layout);
		// The third child of the date layout holds the date text in yyyy/MM/dd form.
		String shown = ((TextView) date.getChildAt(2)).getText().toString();
		assertTrue(shown.equals(today) || shown.equals(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
		assertTrue(root.isShown());

		// The lifecycle is run to destroy so the preview does not stay open after the checks.
		preview.pause().stop().destroy();
	}

	@Test
	public void swipeRightInThePreviewClosesItInsteadOfAskingTheHost() throws Exception {
		PreviewTheme preview = Robolectric.buildActivity(PreviewTheme.class).setup().get();
		RootView root = (RootView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
		// The gesture starts near the left edge, at half the view's height.
		int x = 20;
		int y = root.getHeight() / 2;
		long time = 1000;
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Each move is 2 px and 40 ms later, until ContentView.sTranslateX passes three eighths of
		// the screen width; for example, 720 px wide gives 270 px.
		while (ContentView.sTranslateX <= Global.sScreenWidth * 3 / 8) {
			// The down time stays 1000 for the whole gesture, matching the ACTION_DOWN event.
			root.dispatchTouchEvent(MotionEvent.obtain(1000, time += 40, MotionEvent.ACTION_MOVE, x += 2, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(1000, time += 40, MotionEvent.ACTION_UP, x, y, 0));

		// The slide-away animation runs on the wall clock: draw frames until it ends (at most 10 s).
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// System time and Thread.sleep are used because the animation reads the wall clock; each
		// pass draws a frame and runs posted main-looper tasks.
		for (long end = System.currentTimeMillis() + 10000; !preview.isFinishing()
				&& System.currentTimeMillis() < end; Thread.sleep(4)) {
			root.draw(canvas);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(preview.isFinishing());
		// No broadcast may carry the unlock action: the preview closes itself instead.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse(Global.ACTION_UNLOCK.equals(sent.getAction()));
		}
	}
}

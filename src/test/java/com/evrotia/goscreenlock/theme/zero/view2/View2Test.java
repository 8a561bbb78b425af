/*
 * Tests the view2 lock views and GL background outside RootView on a 720 x 1280 px screen with
 * native graphics. A lifecycle helper drives ZContentView and ZContentView2 through start, resume,
 * pause and stop twice and checks their power receiver by identity; another starts each three
 * times and checks that a top margin shifts once. Grid fading is checked against a GL10 proxy that
 * does nothing, FlatSurfaceTestView by counting render requests, and TextViewWidthSlideEffect by
 * its measured size.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.view.ILockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/** The lock views and the GL background of view2, outside RootView (720 x 1280 px). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class View2Test {
	/**
	 * JUnit makes a new instance per test, so each test gets its own activity as window and
	 * context.
	 */
	private final Activity mWindow = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Matches the exact receiver object, not its filter.
	 */
	private static boolean registered(BroadcastReceiver receiver) {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() == receiver) {
				return true;
			}
		}
		return false;
	}

	/** Stopped without unlocking (e.g. unlocked elsewhere): the power receiver goes, and comes back on restart. */
	private static void stopReleasesPowerReceiver(ILockView view, BroadcastReceiver power) {
		view.onStart(null);
		view.onResume();
		assertTrue(registered(power));
		view.onPause();
		// Stopping without destroy must already unregister the receiver, and a new start must
		// register it again.
		view.onStop();
		assertFalse(registered(power));
		view.onStart(null);
		view.onResume();
		assertTrue(registered(power));
		view.onPause();
		view.onStop();
		view.onDestroy();
		assertFalse(registered(power));
	}

	@Test
	public void zContentViewStopReleasesPowerReceiver() {
		ZContentView view = new ZContentView(mWindow);
		stopReleasesPowerReceiver(view, view.mPowerBroadcastReceiver);
	}

	@Test
	public void zContentView2StopReleasesPowerReceiver() {
		ZContentView2 view = new ZContentView2(mWindow);
		stopReleasesPowerReceiver(view, view.mPowerBroadcastReceiver);
	}

	/** Started again and again with the host's bundle: the separator is shifted by the offset once. */
	private void startsShiftSeparatorOnce(ILockView view) {
		// Holds the params object the view changes, so leftMargin is read from it after the
		// starts.
		ViewGroup.MarginLayoutParams separator = (ViewGroup.MarginLayoutParams) ((ViewGroup) view)
				.findViewById(R.id.locker_default_weather_date_separator).getLayoutParams();
		int left = separator.leftMargin;
		int offset = mWindow.getResources().getDimensionPixelSize(R.dimen.locker_default_top_elements_horizontal_offset);
		Bundle start = new Bundle();
		start.putString("dateformat", "yyyy-MM-dd");
		// Three start and stop cycles must add the offset once; if left were 10 and offset 8, the
		// result must be 18, not 34.
		for (int i = 0; i < 3; i++) {
			view.onStart(start);
			view.onStop();
		}
		assertEquals(left + offset, separator.leftMargin);
	}

	@Test
	public void zContentViewShiftsTopElementsOnceForAnyNumberOfStarts() {
		startsShiftSeparatorOnce(new ZContentView(mWindow));
		startsShiftSeparatorOnce(new ZContentView2(mWindow));
	}

	@Test
	public void glTrianglesBelowTheRaisedFadeLineFade() {
		// The fade below the line is checked only while this static flag is true.
		assertTrue(FlatSurfaceTestView.sFadeEdgeOnTouch);
		Grid grid = new Grid(100, 100, 2, 2);
		grid.setBoundsHeight(100);
		grid.setFadeAlpha(0.5f); // the fade line at the centre
		// Every GL call returns null, so draw runs with no GL context; a GL method with a
		// primitive return type would throw NullPointerException on unboxing.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> null);
		grid.draw(null, gl, new Light(0xffffff, 0xffffff, 0xffffff, 0xffffff));
		// The last triangle of the bottom row lies wholly below the line.
		int last = grid.mColorBuffer.get(grid.mTriangleCount * 3 - 1);
		// The top byte of the last vertex colour is 0, fully faded, while the first vertex keeps
		// 0xff.
		assertEquals(0, last >>> 24);
		assertEquals(0xff, grid.mColorBuffer.get(0) >>> 24);
	}

	@Test
	public void glChangingAnimKeepsRequestingFramesWhileItSpeedsUp() {
		FlatSurfaceTestView bg = new FlatSurfaceTestView(mWindow, true);
		final int[] frames = new int[1];
		// Replaces the surface with one that counts requestRender calls instead of drawing.
		bg.mSurfaceView = new GLSurfaceView(mWindow) {
			@Override
			public void requestRender() {
				frames[0]++;
			}
		};
		// Stops any running animation with a zero duration before starting one of 300.
		bg.stopChangingAnim(0, null);
		bg.startChangingAnim(300, null);
		// 100 ms of looper time lets the animation post frames; at least one render must be
		// requested.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(frames[0] > 0);
	}

	@Test
	public void slideTextGrowsWithLongerTextAndLargerSize() {
		RelativeLayout parent = new RelativeLayout(mWindow);
		TextViewWidthSlideEffect text = new TextViewWidthSlideEffect(mWindow);
		text.setText("Slide");
		parent.addView(text, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Attaching to the activity's content lets layout passes run when the looper idles.
		mWindow.setContentView(parent);
		ShadowLooper.idleMainLooper();
		int width = text.getWidth();
		int height = text.getHeight();
		text.setText("Slide to unlock");
		ShadowLooper.idleMainLooper();
		assertTrue(text.getWidth() > width);
		width = text.getWidth();
		// The size is in sp; 100 sp is far larger than the default, so both width and height must
		// grow.
		text.setTextSize(100);
		ShadowLooper.idleMainLooper();
		assertTrue(text.getWidth() > width);
		assertTrue(text.getHeight() > height);
	}
}

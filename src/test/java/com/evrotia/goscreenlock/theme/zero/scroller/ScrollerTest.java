package com.evrotia.goscreenlock.theme.zero.scroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Drives the scroller through a plain view's scrollY, as InfoContainer does. */
@RunWith(RobolectricTestRunner.class)
public class ScrollerTest {
	/**
	 * A bare View as the scroller's listener, so only the scroller moves scrollY. It records the
	 * spring-back duration it is offered.
	 */
	static class ListView extends View implements ScrollerListener {
		Scroller mScroller;
		int mBackDuration = -1;

		ListView(Context context) {
			super(context);
			mScroller = new Scroller(context, this);
			// Orientation 1 moves scrollY, which every assertion below reads.
			mScroller.setOrientation(1);
		}

		public void onScrollChanged(int newScroll, int oldScroll) {}
		public Scroller getScroller() { return mScroller; }
		public void setScroller(Scroller scroller) {}
		public int getScrollBackDuration(int duration) {
			mBackDuration = duration;
			return 0;
		}
	}

	private ListView mView;
	private long mDownTime;

	@Before
	public void setUp() {
		// VelocityTracker.obtain() hands back pooled trackers, and Robolectric's clear() keeps their
		// old samples: start later than any earlier test's touches so those fall out of its window.
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		mView = new ListView(RuntimeEnvironment.getApplication());
		mView.mScroller.setSize(100, 200, 0, 500); // scrolls 0..300
	}

	private void touch(int action, float y) {
		// All events of one gesture share mDownTime; event time comes from the Robolectric clock.
		MotionEvent ev = MotionEvent.obtain(mDownTime, SystemClock.uptimeMillis(), action, 10, y, 0);
		mView.mScroller.onTouchEvent(ev, action);
		ev.recycle();
	}

	private void drag(float fromY, float toY) {
		mDownTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, fromY);
		// Four moves 10 ms apart, each a quarter of the way. For example, 100 px in 40 ms gives
		// the velocity tracker a fast drag.
		for (int i = 1; i <= 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			touch(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 4);
		}
	}

	/** Runs the scroller frame by frame to its end; returns the largest scrollY seen. */
	private int settle() {
		int max = mView.getScrollY();
		// Capped at 300 frames of 16 ms (about 4.8 s), so a scroller that never finishes cannot
		// hang the test.
		for (int i = 0; i < 300 && mView.mScroller.computeScrollOffset(); i++) {
			max = Math.max(max, mView.getScrollY());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		return max;
	}

	@Test
	public void overscrollFollowsAtHalfAndSpringsBack() {
		drag(100, 200); // pull down 100px at the top
		// Past the top the view follows at half the finger: 100 px gives -50.
		assertEquals(-50, mView.getScrollY());
		touch(MotionEvent.ACTION_UP, 200);
		// Releasing while overscrolled asks the listener for a spring-back duration.
		assertTrue(mView.mBackDuration > 0);
		settle();
		assertEquals(0, mView.getScrollY());

		// Starts at the bottom end of the 0..300 range.
		mView.mScroller.setScroll(300);
		mDownTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 150);
		// 200 ms between down and move makes the push slow, so it carries no fling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		touch(MotionEvent.ACTION_MOVE, 110); // slow push past the bottom
		// 40 px past the bottom at half speed gives 320.
		assertEquals(320, mView.getScrollY());
		// Another pause before release keeps the velocity near zero; only the spring-back should
		// move it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		touch(MotionEvent.ACTION_UP, 110);
		settle();
		assertEquals(300, mView.getScrollY());
	}

	@Test
	public void flingStopsAtTheEnd() {
		drag(190, 90); // fast swipe up inside the range
		// Inside the range the view follows one to one: 190 to 90 gives scrollY 100.
		assertEquals(100, mView.getScrollY());
		touch(MotionEvent.ACTION_UP, 90);
		int max = settle();
		assertEquals(300, mView.getScrollY());
		// A largest value of exactly 300 shows the fling stopped at the end without overshooting
		// it.
		assertEquals(300, max);
	}
}

/*
 * Drives the scroll position of the View that implements ScrollerListener along one axis, within 0
 * to mMaxScroll. Touch moves it directly, with half-speed drag past either edge; on release it
 * either springs back to the nearest edge or flings within the range, and OverScroller steps it
 * forward whenever invalidateScroll or computeScrollOffset runs. setOrientation should come before
 * setSize, because setSize reads only the current axis. Every position change goes through
 * scrollTo, which reports new and old values to the listener.
 */
package com.evrotia.goscreenlock.theme.zero.scroller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * 列表滚动器: 移动监听者(即被滚动的View)自己的scroll, 手指拖动时跟随, 超出边界时减半跟随,
 * 松手后超出边界则回弹, 否则按速度惯性滑动到边界为止。位置在invalidateScroll/computeScrollOffset时推进。
 */
public class Scroller {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	/**
	 * 默认回弹时长
	 */
	private static final int SCROLL_BACK_DURATION = 300;

	private final ScrollerListener mListener;
	private final View mView;
	private final OverScroller mScroller;
	private int mOrientation = HORIZONTAL;
	private int mMaxScroll = 0;
	private float mLastMotion;
	// 手指位置对应的滚动值, 超出边界的部分是内容移动的两倍
	private float mFingerScroll;
	private VelocityTracker mVelocityTracker;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;

	/**
	 * @param listener 被滚动的View
	 */
	public Scroller(Context context, ScrollerListener listener) {
		mListener = listener;
		// The listener must be a View; the cast throws ClassCastException otherwise.
		mView = (View) listener;
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * @param orientation HORIZONTAL 或 VERTICAL
	 */
	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}

	/**
	 * 可见区域和内容的大小, 只用滚动方向上的
	 */
	public void setSize(int w, int h, int contentW, int contentH) {
		if (mOrientation == VERTICAL) {
			// Example: viewport 800 tall and content 1200 give a max of 400; content shorter than
			// the viewport gives 0, so any drag overscrolls.
			mMaxScroll = Math.max(0, contentH - h);
		} else {
			mMaxScroll = Math.max(0, contentW - w);
		}
	}

	/**
	 * 停止滚动并直接滚到scroll
	 */
	public void setScroll(int scroll) {
		mScroller.forceFinished(true);
		scrollTo(scroll);
	}

	/**
	 * @param action MotionEvent.ACTION_DOWN(0), ACTION_UP(1) 或 ACTION_MOVE(2)
	 */
	public void onTouchEvent(MotionEvent ev, int action) {
		float pos = mOrientation == VERTICAL ? ev.getY() : ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 按下时停在当前位置
			mScroller.forceFinished(true);
			mLastMotion = pos;
			// Maps the current position into finger space so a drag begun while overscrolled
			// continues without a jump.
			mFingerScroll = toFinger(getScroll());
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
			}
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(ev);
			}
			// Moving the finger toward smaller coordinates raises the scroll. Example with
			// mMaxScroll 400: finger value 460 maps to 400 + 60 / 2 = 430.
			mFingerScroll += mLastMotion - pos;
			mLastMotion = pos;
			scrollTo(Math.round(fromFinger(mFingerScroll)));
			break;
		case MotionEvent.ACTION_UP:
			float velocity = 0;
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(ev);
				// Pixels per second, capped at the system maximum fling velocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				velocity = mOrientation == VERTICAL ? mVelocityTracker.getYVelocity()
						: mVelocityTracker.getXVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			int scroll = getScroll();
			// Overscroll takes priority over velocity: a release past an edge always springs back.
			if (scroll < 0 || scroll > mMaxScroll) {
				// 回弹到边界
				int to = scroll < 0 ? 0 : mMaxScroll;
				// A listener answer of zero or less falls back to the 300 ms default.
				int duration = mListener.getScrollBackDuration(SCROLL_BACK_DURATION);
				if (duration <= 0) {
					duration = SCROLL_BACK_DURATION;
				}
				if (mOrientation == VERTICAL) {
					mScroller.startScroll(0, scroll, 0, to - scroll, duration);
				} else {
					mScroller.startScroll(scroll, 0, to - scroll, 0, duration);
				}
			} else if (Math.abs(velocity) > mMinFlingVelocity) {
				// 惯性滑动, 到边界为止
				if (mOrientation == VERTICAL) {
					// Velocity is negated because a finger moving toward larger coordinates
					// scrolls toward smaller values; the bounds keep the fling within 0 to
					// mMaxScroll.
					mScroller.fling(0, scroll, 0, (int) -velocity, 0, 0, 0, mMaxScroll);
				} else {
					mScroller.fling(scroll, 0, (int) -velocity, 0, 0, mMaxScroll, 0, 0);
				}
			}
			// Requests a redraw so invalidateScroll runs and steps the animation.
			mView.postInvalidateOnAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * 绘制时调用, 推进滚动, 没有结束则继续刷新
	 */
	public void invalidateScroll() {
		if (computeScrollOffset()) {
			mView.postInvalidateOnAnimation();
		}
	}

	/**
	 * 推进滚动
	 * @return 是否还在滚动
	 */
	public boolean computeScrollOffset() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mOrientation == VERTICAL ? mScroller.getCurrY() : mScroller.getCurrX());
			return true;
		}
		return false;
	}

	private int getScroll() {
		return mOrientation == VERTICAL ? mView.getScrollY() : mView.getScrollX();
	}

	private void scrollTo(int scroll) {
		int old = getScroll();
		if (mOrientation == VERTICAL) {
			mView.scrollTo(mView.getScrollX(), scroll);
		} else {
			mView.scrollTo(scroll, mView.getScrollY());
		}
		// The listener hears only real changes.
		if (old != scroll) {
			mListener.onScrollChanged(scroll, old);
		}
	}

	/**
	 * Doubles the part beyond an edge, the inverse of fromFinger. Example with mMaxScroll 400:
	 * scroll -30 becomes -60, and 430 becomes 460.
	 */
	private float toFinger(float scroll) {
		if (scroll < 0) {
			return scroll * 2;
		} else if (scroll > mMaxScroll) {
			return mMaxScroll + (scroll - mMaxScroll) * 2;
		}
		return scroll;
	}

	private float fromFinger(float finger) {
		if (finger < 0) {
			return finger / 2;
		} else if (finger > mMaxScroll) {
			return mMaxScroll + (finger - mMaxScroll) / 2;
		}
		return finger;
	}
}

/*
 * Builds and drives a swipe-up lock-screen: a FrameLayout that stacks an animated
 * FlatSurfaceTestView background under a RelativeLayout of weather, date, time, a phone icon, a
 * camera icon and an unlock arrow with a text prompt. On ACTION_DOWN, dispatchTouchEvent picks one
 * of three bottom zones and fills two shared lists, one of views to move and one of views to fade.
 * ACTION_MOVE feeds both lists through updateViews. On ACTION_UP, fling speed or drag distance
 * chooses animateToUnlock, which ends in a Global unlock broadcast, or animateBack. The lifecycle
 * callbacks register the time-tick and user-present receivers and pause or resume GL through
 * posted runnables checked against mRunning. They also play the arrow hint on the second resume.
 * While mIsAnimationing is set, all touches are dropped.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.view.Global;
import com.evrotia.goscreenlock.theme.zero.view.ILockView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ZContentView extends FrameLayout implements ILockView, ILockView.IWeather {
	private static final String LOCKER_UNLOCK_ANIM = "zero_locker";
	private static final String LOCKER_FIRST_START = "locker_first_start";
	/**
	 * Milliseconds after mResumeTime before the background change animation may start on a
	 * touch-down; this is used only when the dynamic effect is off.
	 */
	private static final long TOUCH_DELAY = 500;
	/**
	 * Duration of a move across the full content height; shorter moves scale linearly, e.g. 500 *
	 * 360 / 1800 = 100 ms.
	 */
	private static final int FULL_SCREEN_ANIMATION_DURATION = 500;
	/**
	 * These three values are states of sDoUnlockerAnim: NOT_LOAD until the first constructor runs,
	 * then DO_UNLOCK_ANIM until the hint has been played once.
	 */
	private static final int NOT_LOAD = -1;
	private static final int DO_UNLOCK_ANIM = 0;
	private static final int NOT_DO_UNLOCK_ANIM = 1;
	/**
	 * startUnlockerAnim increments mRepeatCount before the end listener compares it with this, so
	 * the counts go 1, 2, 3 and the hint plays three times.
	 */
	private static final int REPEAT_COUNT = 3;

	/**
	 * mState records which bottom zone the gesture started in; STATE_NOT_TOUCHING makes MOVE and
	 * UP events do nothing.
	 */
	private static final int STATE_NOT_TOUCHING = 0;
	private static final int STATE_TOUCHING_PHONE = 1;
	private static final int STATE_TOUCHING_CAMERA = 2;
	private static final int STATE_TOUCHING_UNLOCK = 3;

	/**
	 * Shared by all instances and loaded from assets only once, by the first constructor.
	 */
	private static Typeface sLockerTypeface;
	private static int sDoUnlockerAnim = NOT_LOAD;
	private static boolean sDoBgAnimWhenTouching = true;

	private FlatSurfaceTestView mBgView = null;
	private Interpolator mDecelerateInterpolator = new DecelerateInterpolator();
	/**
	 * Height of the content container at the last layout; used as the divisor in alpha and
	 * duration math, and set to 1 if the container is null.
	 */
	private int mContentHeight;

	/**
	 * True while a snap-back or unlock animation runs; dispatchTouchEvent returns false for every
	 * event during that time.
	 */
	private boolean mIsAnimationing = false;
	private int mState = STATE_NOT_TOUCHING;
	/**
	 * mTouchDownY is the y of the gesture's ACTION_DOWN; mLastTouchY is the latest y, and
	 * animateToUnlock reads it.
	 */
	private int mTouchDownY;
	private int mLastTouchY;

	/**
	 * Three equal-width zones across the bottom of the screen, recomputed in onLayout.
	 */
	private Rect mPhoneRect = new Rect();
	private Rect mCameraRect = new Rect();
	private Rect mUnlockRect = new Rect();

	/**
	 * 50 dp expressed as a fraction of the content height; it is added to the touch-based
	 * background fade.
	 */
	private float mTouchBgAlphaOffset;
	/**
	 * Layout top of the unlock text; updateViews moves the text by offsetTopAndBottom relative to
	 * this value instead of scrolling it.
	 */
	private int mUnlockTextOriginTop;
	private Animation mUnlockerAnim;

	// use to update scroll value and alpha value
	private List<View> mTransViews = new ArrayList<View>();
	private List<View> mAlphaViews = new ArrayList<View>();

	// resume cnt, use to trigger unlocker animation
	private int mResumeCount = 0;
	// indicate whether user has started touching
	private boolean mHasTouchingStarted = false;

	private BroadcastReceiver mReceiver = null;
	private boolean mUseTime24 = false;
	private String mDateFormat;

	/**
	 * When true, the background keeps its changing animation; when false, the animation is stopped
	 * and started only by a touch after TOUCH_DELAY.
	 */
	private boolean mIsOpenLockerDynamicEffect = true;

	/**
	 * Posted from ACTION_DOWN when the dynamic effect is off, and removed again on UP or CANCEL.
	 */
	private Runnable mStartAnimTask = new Runnable() {
		@Override
		public void run() {
			mBgView.startChangingAnim(0, null);
		}
	};

	private int mRepeatCount = 0;

	/**
	 * Set by stopUnlockerAnim; while it is set, the hint's end listener schedules no further play.
	 */
	private boolean mStopNextUnlockAnim;
	private Runnable mStartUnlockAnimTask = new Runnable() {

		@Override
		public void run() {
			startUnlockerAnim();
		}
	};

	/**
	 * Posted by onPause, and it checks mRunning again when it runs, so an onResume that comes
	 * before it runs leaves GL running.
	 */
	private Runnable mPauseGLTask = new Runnable() {

		@Override
		public void run() {
			if (mBgView != null && !mRunning) {
				mBgView.pauseGL();
			}
		}
	};

	/**
	 * Posted by onResume and removed by onPause; mRunning is checked again for the same reason as
	 * the pause task.
	 */
	private Runnable mResumeGLTask = new Runnable() {

		@Override
		public void run() {
			if (mBgView != null && mRunning) {
				mBgView.resumeGL();
			}
		}
	};

	private FrameLayout mBgContainer;
	private ViewGroup mContentContainer;
	private TimeLayout mTimeLayout;
	private ImageView mWeatherDateSeparator;
	private DateLayout mDateLayout;
	private View mUnlockTextView;
	private View mUnlockArrowView;
	private View mCameraIconView;
	private View mPhoneIconView;
	private View mWeatherLayout;

	private int mMinUnlockSwipeThreshold;
	private int mIconsDisapearThreshold;
	/**
	 * Obtained here and recycled in onDestroy; it is cleared on each ACTION_DOWN inside a zone so
	 * the velocity covers one gesture.
	 */
	private VelocityTracker mVelocityTracker;
	private int mMinVelocity;
	private int mMaxVelocity;
	/**
	 * Time of the second resume, or of a touch while not running; TOUCH_DELAY counts from here.
	 */
	private long mResumeTime;
	private int mTextColor;

	boolean mRunning;
	IntentFilter mPowerIntentFilter;
	BroadcastReceiver mPowerBroadcastReceiver;
	/**
	 * Pairs the register and unregister calls for the power receiver, so onUnlock and onStop
	 * together unregister it at most once per registration.
	 */
	boolean mPowerBroadcastReceiverRegistered;
	/**
	 * The typeface is loaded before initContent because the unlock text uses it. initBg runs first
	 * so the background is added first and draws beneath the content.
	 */
	public ZContentView(Context context) {
		super(context);
		mMinUnlockSwipeThreshold = 
				getResources().getDimensionPixelSize(R.dimen.locker_default_min_unlocker_swipe_threshold);
		mIconsDisapearThreshold = 
				getResources().getDimensionPixelSize(R.dimen.locker_default_icons_disapear_threshold);
		mVelocityTracker = VelocityTracker.obtain();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mMinVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxVelocity = configuration.getScaledMaximumFlingVelocity();

		if (sLockerTypeface == null) {
			sLockerTypeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/BAUHAUSL.TTF");
		}

		mTextColor = getResources().getColor(
				R.color.locker_default_text_color);
		initBg(context);
		initContent(context);

		// 放在后面
		if (sDoUnlockerAnim == NOT_LOAD) {
			// Only the first construction moves the flag off NOT_LOAD, so later instances do not
			// re-arm a hint that has already played.
			sDoUnlockerAnim = DO_UNLOCK_ANIM;
		}
	}

	/**
	 * Creates the background container and view, and prepares a user-present receiver that resumes
	 * GL; onResume does the registering.
	 */
	private void initBg(Context context) {
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// add bg 父容器
		mBgContainer = new FrameLayout(context);
		mBgContainer.setLayoutParams(fp);
		this.addView(mBgContainer);
		
		// add bg view 动态背景
		mBgView = new FlatSurfaceTestView(context, true);
		
		// addView rejects a child that already has a parent, so mBgView is detached first and
		// reset to full fade alpha.
		ViewParent vp = mBgView.getParent();
		if (vp != null && vp instanceof ViewGroup) {
			((ViewGroup) vp).removeView(mBgView);
			mBgView.setFadeAlpha(1.0f);	// 全显示暗色
			mBgView.invalidate();
		}
		mBgView.setLayoutParams(fp);
		mBgContainer.addView(mBgView);

		mPowerIntentFilter = new IntentFilter();
		mPowerIntentFilter.addAction(Intent.ACTION_USER_PRESENT);

		mPowerBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_USER_PRESENT.equals(action)) {
					if (mBgView != null) {
						mBgView.resumeGL();
					}
				}
			}
		};
	}
	
	/**
	 * Ids are set on the weather view, separator, phone icon and unlock text because other views'
	 * RelativeLayout rules refer to them. The weather view goes top-left with the separator below
	 * it and the date below that, the time goes top-right, the phone icon bottom-left, the unlock
	 * text bottom-centre with the arrow above it, and the camera icon sits level with the phone
	 * icon's bottom.
	 */
	private void initContent(Context context) {
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		//父容器（RelativeLayout）
		mContentContainer = new RelativeLayout(context);
		mContentContainer.setLayoutParams(fp);
		mContentContainer.setClipChildren(false);
		mContentContainer.setClipToPadding(false);
		this.addView(mContentContainer);

		Resources res = context.getResources();

		// add weather view
		mWeatherLayout = new WeatherLayout(context);
		mWeatherLayout.setId(R.id.locker_default_weather);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp.alignWithParent = true;
		rp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		rp.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
		rp.topMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_weather_margin_top);
		rp.leftMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_weather_margin_left);
		mWeatherLayout.setLayoutParams(rp);
		mContentContainer.addView(mWeatherLayout);

		// add split
		mWeatherDateSeparator = new ImageView(context);
		mWeatherDateSeparator
				.setId(R.id.locker_default_weather_date_separator);
		mWeatherDateSeparator
				.setBackgroundResource(R.drawable.locker_default_weather_date_separator);
		rp = new RelativeLayout.LayoutParams(
				res.getDimensionPixelSize(R.dimen.locker_default_separator_width),
				res.getDimensionPixelSize(R.dimen.locker_default_separator_height));
		rp.topMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_separator_margin_top);
		rp.bottomMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_separator_margin_bottom);
		rp.leftMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_separator_margin_left);
		rp.addRule(RelativeLayout.BELOW, R.id.locker_default_weather);
		mWeatherDateSeparator.setLayoutParams(rp);
		mContentContainer.addView(mWeatherDateSeparator);

		// add date view
		mDateLayout = new DateLayout(context);
		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.BELOW, R.id.locker_default_weather_date_separator);
		rp.addRule(RelativeLayout.ALIGN_LEFT, R.id.locker_default_weather);
		mDateLayout.setLayoutParams(rp);
		mContentContainer.addView(mDateLayout);

		// add time view
		mTimeLayout = new TimeLayout(context);
		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.alignWithParent = true;
		rp.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
		rp.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
		rp.topMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_clock_margin_top);
		rp.rightMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_clock_margin_right);
		mTimeLayout.setLayoutParams(rp);
		mContentContainer.addView(mTimeLayout);
 
		// add phone icon
		ImageView iconView = new ImageView(context);
		iconView.setId(R.id.locker_default_phone_icon);
		iconView.setImageResource(R.drawable.locker_default_phone_icon);
		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.alignWithParent = true;
		rp.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
		rp.addRule(RelativeLayout.ALIGN_BOTTOM, RelativeLayout.TRUE);
		rp.leftMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_phone_margin_left);
		rp.bottomMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_phone_margin_bottom)
				+ DrawUtils.getNavBarHeight(); // 手机设置按钮高度
		iconView.setLayoutParams(rp);
		mContentContainer.addView(iconView);
		mPhoneIconView = iconView;

		// add unlock text
		TextView unlockTextView = new TextView(context);
		unlockTextView.setId(R.id.locker_default_unlock_text);
		unlockTextView
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						res.getDimensionPixelSize(R.dimen.locker_default_unlock_text_size));
		unlockTextView
				.setText(res.getString(R.string.locker_default_unlock_text));
		unlockTextView.setTextColor(mTextColor);
		unlockTextView.setTypeface(sLockerTypeface);
		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.alignWithParent = true;
		rp.addRule(RelativeLayout.ALIGN_BOTTOM, RelativeLayout.TRUE);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rp.bottomMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_unlock_text_margin_bottom)
				+ DrawUtils.getNavBarHeight(); // 手机设置按钮高度
		unlockTextView.setLayoutParams(rp);
		mContentContainer.addView(unlockTextView);
		mUnlockTextView = unlockTextView;

		// add unlock arrow
		ImageView unlockArrowView = new ImageView(context);
		unlockArrowView
				.setImageResource(R.drawable.locker_default_unlock_arrow);
		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.alignWithParent = true;
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rp.addRule(RelativeLayout.ABOVE, R.id.locker_default_unlock_text);
		rp.bottomMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_unlock_arrow_margin_bottom_to_text);
		unlockArrowView.setLayoutParams(rp);
		mContentContainer.addView(unlockArrowView);
		mUnlockArrowView = unlockArrowView;

		// add camera icon
		iconView = new ImageView(context);
		iconView.setImageResource(R.drawable.locker_default_camera_icon);
		rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rp.rightMargin = res
				.getDimensionPixelSize(R.dimen.locker_default_camera_margin_right);
		rp.alignWithParent = true;
		rp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.locker_default_phone_icon);
		rp.bottomMargin = DrawUtils.dip2px(1);
		rp.addRule(RelativeLayout.ALIGN_RIGHT);
		iconView.setLayoutParams(rp);
		mContentContainer.addView(iconView);
		mCameraIconView = iconView;
	}

	/**
	 * Zones run from the arrow's top to the bottom. For a width of 1080, the phone zone is 0–360,
	 * unlock is 360–720 and camera is 720–1080; when the width is not divisible by 3, the
	 * rightmost leftover pixels belong to no zone.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mContentHeight = mContentContainer == null ? 1 : mContentContainer
				.getHeight();
		
		final int unlockViewTop = mUnlockArrowView.getTop();
		final int thirdWidth = mContentContainer == null ? 0
				: mContentContainer.getWidth() / 3;
		mPhoneRect.set(0, unlockViewTop, thirdWidth, mContentHeight);
		mUnlockRect.set(thirdWidth, unlockViewTop, thirdWidth << 1,
				mContentHeight);
		mCameraRect.set(thirdWidth << 1, unlockViewTop, thirdWidth * 3,
				mContentHeight);
	
		mUnlockTextOriginTop = mUnlockTextView == null ? 0 : mUnlockTextView
				.getTop();
		// For example, 150 px over a height of 1800 gives an offset of about 0.083.
		mTouchBgAlphaOffset = (float) DrawUtils.dip2px(50) / mContentHeight;

	}

	/**
	 * super is never called, so child views receive no touch events. Every event is consumed here,
	 * except while an animation runs.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mIsAnimationing) {
			return false;
		}
		
		// 触摸后唤醒动态背景
		if (mBgView != null && !mBgView.mRunning) {
			mBgView.resumeGL();
		}
		
		// A touch that arrives while the view is not resumed marks touching as started, so
		// onResume no longer restarts GL or the background animation, and it resets the
		// TOUCH_DELAY clock.
		if (!mRunning) {
			// 第一次触摸
			mHasTouchingStarted = true;
			if (!mIsOpenLockerDynamicEffect) {
				mBgView.stopChangingAnim(0, null);
			} else {
				mBgView.startChangingAnim(0, null);
			}
			mResumeTime = SystemClock.elapsedRealtime();
		}

		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				// Keeps ancestor views from taking over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (mUnlockRect.contains(x, y)) {
					// hit unlock
					mState = STATE_TOUCHING_UNLOCK;
					mTransViews.clear();
					if (mUnlockArrowView != null) {
						mTransViews.add(mUnlockArrowView);
					}
					if (mUnlockTextView != null) {
						mTransViews.add(mUnlockTextView);
					}
					mAlphaViews.clear();
					if (mCameraIconView != null) {
						mAlphaViews.add(mCameraIconView);
					}
					if (mPhoneIconView != null) {
						mAlphaViews.add(mPhoneIconView);
					}
				} else if (mCameraRect.contains(x, y)) {
					// hit camera
					mState = STATE_TOUCHING_CAMERA;
					mTransViews.clear();
					if (mCameraIconView != null) {
						mTransViews.add(mCameraIconView);
					}
					mAlphaViews.clear();
					if (mUnlockArrowView != null) {
						mAlphaViews.add(mUnlockArrowView);
					}
					if (mUnlockTextView != null) {
						mAlphaViews.add(mUnlockTextView);
					}
					if (mPhoneIconView != null) {
						mAlphaViews.add(mPhoneIconView);
					}
				} else if (mPhoneRect.contains(x, y)) {
					// hit phone
					mState = STATE_TOUCHING_PHONE;
					mTransViews.clear();
					if (mPhoneIconView != null) {
						mTransViews.add(mPhoneIconView);
					}
					mAlphaViews.clear();
					if (mUnlockArrowView != null) {
						mAlphaViews.add(mUnlockArrowView);
					}
					if (mUnlockTextView != null) {
						mAlphaViews.add(mUnlockTextView);
					}
					if (mCameraIconView != null) {
						mAlphaViews.add(mCameraIconView);
					}
				} else {
					// hit nothing
					break;
				}
				stopUnlockerAnim();
				// The top elements are always added to the fade list after the zone-specific
				// views.
				if (mWeatherLayout != null) {
					mAlphaViews.add(mWeatherLayout);
				}
				if (mWeatherDateSeparator != null) {
					mAlphaViews.add(mWeatherDateSeparator);
				}
				if (mDateLayout != null) {
					mAlphaViews.add(mDateLayout);
				}
				if (mTimeLayout != null) {
					mAlphaViews.add(mTimeLayout);
				}
				if (mBgView != null) {
					if (sDoBgAnimWhenTouching && !mIsOpenLockerDynamicEffect) {
						// For example, if the view resumed 200 ms ago, the task runs in 300 ms;
						// after more than 500 ms, or with no resume time, it runs with no delay.
						long remainTime = 0;
						if (mResumeTime > 0) {
							remainTime =
									TOUCH_DELAY
											- (SystemClock.elapsedRealtime() - mResumeTime);
						}
						postDelayed(mStartAnimTask, remainTime > 0 ? remainTime : 0);
					}
					// Initial fade follows the finger, e.g. y 1500 of 1800 gives 0.833 + 0.083 ≈
					// 0.917.
					mBgView.setFadeAlpha((float) y / mContentHeight
							+ mTouchBgAlphaOffset);
				}
				mTouchDownY = y;
				mVelocityTracker.clear();
				mIsAnimationing = false;
				break;

			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_UP :
				if (mState != STATE_NOT_TOUCHING) {
					if (sDoBgAnimWhenTouching && mBgView != null && !mIsOpenLockerDynamicEffect) {
						removeCallbacks(mStartAnimTask);
						mBgView.stopChangingAnim(0, null);
					}
					mLastTouchY = y;

					boolean shouldUnlock = false;
					mVelocityTracker.addMovement(ev);
					// Pixels per second, capped at the system maximum fling velocity.
					mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
					int velocityY = (int) mVelocityTracker.getYVelocity();

					// A fast downward fling past the threshold snaps back, and a fast upward fling
					// past it unlocks. Otherwise the drag must reach half the height: with height
					// 1800 and a down at 1600, releasing at 800 (800 px) snaps back, while
					// releasing at 600 (1000 px) unlocks.
					if ((velocityY > mMinVelocity)
							&& (y - mTouchDownY > mMinUnlockSwipeThreshold)) {
						// going down
						shouldUnlock = false;
					} else if ((velocityY < -mMinVelocity)
							&& (mTouchDownY - y > mMinUnlockSwipeThreshold)) {
						// going up, unlock
						shouldUnlock = true;
					} else {
						if (mTouchDownY - y < mContentHeight / 2) {
							// going down
							shouldUnlock = false;
						} else {
							// going up, unlock
							shouldUnlock = true;
						}
					}

					if (shouldUnlock) {
						animateToUnlock(mState);
					} else {
						animateBack();
					}
					mState = STATE_NOT_TOUCHING;
				}
				break;

			case MotionEvent.ACTION_MOVE :
				if (mState != STATE_NOT_TOUCHING) {
					// offset is the upward drag clamped at 0, so dragging downward leaves the
					// views at rest while the background fade still tracks y. With a threshold of
					// 200, an offset of 50 gives alpha 0.75, and alpha goes below 0 past the
					// threshold.
					final int scrollValue = y - mTouchDownY;
					if (scrollValue != 0) {
						int offset = mTouchDownY - y;
						if (offset < 0) {
							offset = 0;
						}

						float bgAlpha = (float) y / mContentHeight
								+ mTouchBgAlphaOffset;
						float alpha = (float) (mIconsDisapearThreshold - offset)
								/ mIconsDisapearThreshold;
						updateViews(bgAlpha, offset, alpha);
					}
				}
				break;
		}
		// Every event is added to the tracker, including those outside any zone.
		mVelocityTracker.addMovement(ev);
		mLastTouchY = y;
		return true;
	}

	/**
	 * Reads the scroll of the first moved view and animates it back to 0, with a duration
	 * proportional to that scroll. Each frame calls updateViews, and the end restores full alpha
	 * and releases the touch block.
	 */
	private void animateBack() {
		mIsAnimationing = true;
		View v;
		if (mTransViews.size() == 0) {
			return;
		}
		v = mTransViews.get(0);

		int scrollTime;
		final int startY = v.getScrollY();
		if (startY <= 0) {
			updateViews(1.0f, 0.0f, 1.0f);
			mIsAnimationing = false;
		} else {
			scrollTime = FULL_SCREEN_ANIMATION_DURATION * startY
					/ mContentHeight;
			ValueAnimator va = ValueAnimator.ofInt(startY, 0);
			va.setInterpolator(mDecelerateInterpolator);
			va.setDuration(scrollTime);
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					// For example, value 360 with height 1800 gives a background alpha of 0.8.
					float alpha = (float) (mContentHeight - value.intValue())
							/ mContentHeight;
					float animAlpha = (float) (mIconsDisapearThreshold - value
							.intValue())
							/ mIconsDisapearThreshold;
					updateViews(alpha, value.intValue(), animAlpha);
				}
			});
			va.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					updateViews(1.0f, 0, 1.0f);
					mIsAnimationing = false;
				}
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			va.start();
		}
	}

	/**
	 * Animates from height minus the last touch y up to the full height, over a time proportional
	 * to the last y. With y 600 and height 1800, it runs from 1200 to 1800 over 166 ms. Once done,
	 * it calls the unlock action for the zone the gesture started in.
	 */
	private void animateToUnlock(final int state) {
		mIsAnimationing = true;

		// 动画滑动距离
		final int startY = mContentHeight - mLastTouchY;
		int scrollTime = FULL_SCREEN_ANIMATION_DURATION * mLastTouchY
				/ mContentHeight;
		// A zero duration (y at or near the top, e.g. y 3 gives 500 * 3 / 1800 = 0) jumps straight
		// to the final state without animating.
		if (scrollTime <= 0) {
			updateViews(-0.1f, mContentHeight, 0f);
			post(new Runnable() {
				@Override
				public void run() {
					mIsAnimationing = false;
					switch (state) {
						case STATE_TOUCHING_PHONE :
							unlockPhone();
							break;
						case STATE_TOUCHING_CAMERA :
							unlockCamera();
							break;
						case STATE_TOUCHING_UNLOCK :
							unlock();
							break;
					}
				}
			});
			mIsAnimationing = false;
		} else {
			ValueAnimator va = ValueAnimator.ofInt(startY, mContentHeight);
			va.setInterpolator(mDecelerateInterpolator);
			va.setDuration(scrollTime);
			// 监听
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Integer value = (Integer) animation.getAnimatedValue();
					float alpha = (float) (mContentHeight - value.intValue())
							/ mContentHeight;
					float animAlpha = (float) (mIconsDisapearThreshold - value
							.intValue())
							/ mIconsDisapearThreshold;
					updateViews(alpha, value.intValue(), animAlpha);
				}
			});
			// 结束
			va.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					updateViews(-0.1f, mContentHeight, 0f);
					// The action is queued on the view's message queue instead of running inside
					// the animator callback.
					post(new Runnable() {
						@Override
						public void run() {
							mIsAnimationing = false;
							switch (state) {
								case STATE_TOUCHING_PHONE :
									unlockPhone();
									break;
								case STATE_TOUCHING_CAMERA :
									unlockCamera();
									break;
								case STATE_TOUCHING_UNLOCK :
									unlock();
									break;
							}
						}
					});
				}
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			va.start();
		}
	}

	// 更新位置和透明度
	private void updateViews(float bgAlpha, float scrollTarget, float alpha) {
		mBgView.setFadeAlpha(bgAlpha);
		View v;

		for (int i = mTransViews.size() - 1; i >= 0; i--) {
			v = mTransViews.get(i);
			if (v == mUnlockTextView) {
				v.offsetTopAndBottom((int) (mUnlockTextOriginTop - v.getTop() - scrollTarget));
			} else {
				mTransViews.get(i).scrollTo(0, (int) (scrollTarget));
			}
		}
		for (int i = mAlphaViews.size() - 1; i >= 0; i--) {
			mAlphaViews.get(i).setAlpha(alpha);
		}
	}

	/**
	 * Sends the unlock with no extra tag; the camera and phone variants pass their own tag, and
	 * all three then drop the power receiver.
	 */
	private void unlock() {
		Global.sendUnlockWithIntent(getContext(), null, null, null, null);
		onUnlock();
	}

	private void unlockCamera() {
		Global.sendUnlockWithIntent(getContext(), "camera", null, null, null);
		onUnlock();
	}

	private void unlockPhone() {
		Global.sendUnlockWithIntent(getContext(), "phone", null, null, null);
		onUnlock();
	}

	private void onUnlock() {
		if (mPowerBroadcastReceiverRegistered) {
			mPowerBroadcastReceiverRegistered = false;
			getContext().unregisterReceiver(mPowerBroadcastReceiver);
		}
	}

	/**
	 * The AnimationSet is built once and reused, fading to transparent while rising 80 dp over 1
	 * s. Its end listener schedules another play 1 s later until the count reaches REPEAT_COUNT or
	 * the stop flag is set, and clearAnimation makes each start begin again from the first frame.
	 */
	private void startUnlockerAnim() {
		mRepeatCount++;
		mUnlockArrowView.clearAnimation();
		if (mUnlockerAnim == null) {
			mUnlockerAnim = new AnimationSet(true);
			mUnlockerAnim.setDuration(1000);
			mUnlockerAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					0, 0, -DrawUtils.dip2px(80));
			((AnimationSet) mUnlockerAnim).addAnimation(alphaAnimation);
			((AnimationSet) mUnlockerAnim).addAnimation(translateAnimation);
			mUnlockerAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (!mStopNextUnlockAnim) {
						if (mRepeatCount < REPEAT_COUNT) {
							postDelayed(mStartUnlockAnimTask, 1000);
						}
					}
				}

			});
		}
		mUnlockArrowView.startAnimation(mUnlockerAnim);
	}

	/**
	 * Prevents future plays and drops one that is already scheduled; onPause clears the play in
	 * progress.
	 */
	private void stopUnlockerAnim() {
		mStopNextUnlockAnim = true;
		removeCallbacks(mStartUnlockAnimTask);
	}

	/**
	 * Registers the time-tick receiver on each call. The custom font goes to the weather and date
	 * views only when the date layout reports English day names; otherwise they get null.
	 */
	@Override
	public void onStart(Bundle bundle) {
		registerReceiver();

		if (bundle != null) {
			// Any non-null bundle switches on the 24-hour layout. The margins are shifted by the
			// offset only when it is first switched on, so repeated onStart calls leave them.
			boolean shifted = mUseTime24;
			mUseTime24 = true;
			// FIXME: 考虑是否需要重做日期类
			mDateFormat = bundle
					.getString("dateformat");
			if (mDateLayout != null) {
				mDateLayout.updateDate();
			}
			if (mTimeLayout != null) {
				mTimeLayout.updateTime();
			}
			// For example, an offset of 20 moves the weather view and separator 20 px right and
			// lowers the time's right margin by 20.
			if (!shifted) {
				RelativeLayout.LayoutParams rp = null;
				int offsetValue = getResources()
						.getDimensionPixelSize(
								R.dimen.locker_default_top_elements_horizontal_offset);
				rp = (RelativeLayout.LayoutParams) mWeatherLayout
						.getLayoutParams();
				rp.leftMargin = rp.leftMargin + offsetValue;
				rp = (RelativeLayout.LayoutParams) mWeatherDateSeparator
						.getLayoutParams();
				rp.leftMargin = rp.leftMargin + offsetValue;
				rp = (RelativeLayout.LayoutParams) mTimeLayout
						.getLayoutParams();
				rp.rightMargin = rp.rightMargin - offsetValue;
			}
		}

		Typeface tf = null;
		if (mDateLayout != null && mDateLayout.isDayInEnglish()) {
			tf = sLockerTypeface;
		}
		if (mWeatherLayout != null) {
			((WeatherLayout) mWeatherLayout).setTypeface(tf);
		}
		if (mDateLayout != null) {
			mDateLayout.setTypeface(tf);
		}
	}

	/**
	 * GL is resumed and the background animation restarted only if no touch has started yet.
	 */
	@Override
	public void onResume() {
		mRunning = true;

		removeCallbacks(mPauseGLTask);
		if (!mPowerBroadcastReceiverRegistered) {
			mPowerBroadcastReceiverRegistered = true;
			getContext().registerReceiver(mPowerBroadcastReceiver, mPowerIntentFilter);
		}
		
		if (mBgView != null && !mHasTouchingStarted) {
			post(mResumeGLTask);
			if (!mIsOpenLockerDynamicEffect) {
				mBgView.stopChangingAnim(0, null);
			} else {
				mBgView.startChangingAnim(0, null);
			}
		}
		
		// The hint plays only when the count is exactly 2 and the static flag still allows it;
		// later resumes keep counting past 2 and skip it.
		mResumeCount++;
		if (mResumeCount == 2) {
			// resume
			mResumeTime = SystemClock.elapsedRealtime();
			if (sDoUnlockerAnim == DO_UNLOCK_ANIM) {
				savePreview();
				startUnlockerAnim();
				sDoUnlockerAnim = NOT_DO_UNLOCK_ANIM;
			}
		}
	}

	/**
	 * The GL pause is posted rather than done at once, so a quick resume can cancel it. The hint
	 * is stopped only while the count is 2, which is the pause following the resume that started
	 * it.
	 */
	@Override
	public void onPause() {
		mRunning = false;

		removeCallbacks(mResumeGLTask);
		// delay to pause
		post(mPauseGLTask);

		if (mResumeCount == 2) {
			stopUnlockerAnim();
			mUnlockArrowView.clearAnimation();
		}
	}

	/**
	 * Drops the time-tick receiver and, through onUnlock, the power receiver if it is still
	 * registered.
	 */
	@Override
	public void onStop() {
		unregisterReceiver();
		onUnlock();
	}

	@Override
	public void onDestroy() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
		}

	}

	@Override
	public void onMonitor(Bundle bundle) {
	}

	@Override
	public void updateWeatherInfos(Bundle bundle) {
		if (bundle != null) {
			((WeatherLayout) mWeatherLayout).updateWeatherInfos(bundle);
		}
	}

	/**
	 * The receiver is created lazily once and reused, and it refreshes the date and time on each
	 * minute tick broadcast.
	 */
	private void registerReceiver() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (Intent.ACTION_TIME_TICK.equals(action)) {
						// FIXME: 考虑是否需要重做日期类
						if (mDateLayout != null) {
							mDateLayout.updateDate();
						}
						if (mTimeLayout != null) {
							mTimeLayout.updateTime();
						}
					}
				}
			};
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		getContext().registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		getContext().unregisterReceiver(mReceiver);
	}

	/**
	 * Renders a portrait-sized bitmap, with the short side as width and the long side as height,
	 * so 1920×1080 becomes 1080×1920. The background instance from getInstance is drawn first and
	 * the content container on top; the container is laid out to that size before drawing.
	 */
	private void savePreview() {
		int w = DrawUtils.sWidthPixels > DrawUtils.sHeightPixels
				? DrawUtils.sHeightPixels
				: DrawUtils.sWidthPixels;
		int h = DrawUtils.sHeightPixels > DrawUtils.sWidthPixels
				? DrawUtils.sHeightPixels
				: DrawUtils.sWidthPixels;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// draw view.
		int saveCount = canvas.save();
		View glView = FlatSurfaceTestView.getInstance(getContext(), false);
		glView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
		glView.layout(0, 0, w, h);
		glView.draw(canvas);
		canvas.restoreToCount(saveCount);

		// draw other.
		saveCount = canvas.save();
		mContentContainer.layout(0, 0, w, h);
		mContentContainer.draw(canvas);
		canvas.restoreToCount(saveCount);
	}
}

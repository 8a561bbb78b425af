/*
 * Shows a lock screen: a FlatSurfaceTestView background under a RelativeLayout of date, clock,
 * phone and camera icons and a sliding unlock hint. dispatchTouchEvent sorts each press by where
 * it lands: a press in the phone or camera area drags that icon up and fades the other views, and
 * any other press drags the whole content sideways. On release, fling speed and distance choose
 * between animateToUnlock, which ends by sending an unlock through Global, and animateBack. The
 * ILockView callbacks register the minute-tick and user-present receivers and pause or resume
 * background rendering, and mIsAnimationing shuts out touch while an animation runs.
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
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

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.view.Global;
import com.evrotia.goscreenlock.theme.zero.view.ILockView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ZContentView2 extends FrameLayout implements ILockView, ILockView.IWeather {
	/**
	 * When true, and the dynamic effect flag is off, a press schedules the background's changing
	 * animation and a release cancels it; being static, it applies to every instance.
	 */
	private static boolean sDoBgAnimWhenTouching = true;
	/**
	 * Milliseconds for a travel of one full content width or height; shorter travels scale down
	 * linearly, so half a width takes 250 ms.
	 */
	private static final int FULL_SCREEN_ANIMATION_DURATION = 500;

	private View mPhoneIconView;
	private View mCameraIconView;
	/**
	 * Hit areas for the phone and camera icons, filled from the icons' hit rects in onLayout and
	 * then stretched to the screen edges.
	 */
	private Rect mPhoneRect = new Rect();
	private Rect mCameraRect = new Rect();
	private Rect mUnlockRect = new Rect();
	/**
	 * Rebuilt on each ACTION_DOWN: mTransViews holds the icon that follows the finger, mAlphaViews
	 * the views that fade while it moves; updateViews walks both lists.
	 */
	private List<View> mTransViews = new ArrayList<View>();
	private List<View> mAlphaViews = new ArrayList<View>();
	private ImageView mWeatherDateSeparator;
	private View mUnlockTextView;
	private View mUnlockArrowView;
	/**
	 * Obtained once per view and fed every touch event; onDestroy recycles it, so no touch may be
	 * handled afterwards.
	 */
	private VelocityTracker mVelocityTracker = VelocityTracker.obtain();
	/**
	 * Minimum travel in pixels a fling must cover before its direction alone decides the outcome.
	 */
	private int mMinUnlockSwipeThreshold = getResources()
			.getDimensionPixelSize(R.dimen.locker_default_min_unlocker_swipe_threshold);
	private FrameLayout mBgContainer;
	private ViewGroup mContentContainer;
	/**
	 * Background surface; its fade alpha tracks the finger and its rendering is paused and resumed
	 * with the lock screen's lifecycle.
	 */
	private FlatSurfaceTestView mBgView = null;
	private TimeLayout mTimeLayout;
	private DateLayout mDateLayout;
	/**
	 * Listens for ACTION_USER_PRESENT; registered in onResume and unregistered by onUnlock, with
	 * the flag keeping each of those calls to one.
	 */
	BroadcastReceiver mPowerBroadcastReceiver;
	IntentFilter mPowerIntentFilter;
	boolean mPowerBroadcastReceiverRegistered;
	private Interpolator mDecelerateInterpolator = new DecelerateInterpolator();
	

	/**
	 * Fling limits in pixels per second from ViewConfiguration: the minimum decides whether a
	 * release counts as a fling, the maximum caps the tracker's computed speed.
	 */
	private int mMinVelocity;
	private int mMaxVelocity;
	/**
	 * True from the start of an unlock or return animation until it settles; dispatchTouchEvent
	 * drops every event while it is set.
	 */
	private boolean mIsAnimationing = false;

	/**
	 * Which gesture the current press belongs to, chosen on ACTION_DOWN and reset after release;
	 * the animate methods read it, so it must still hold the press state when they run.
	 */
	private static final int STATE_NOT_TOUCHING = 0;
	private static final int STATE_TOUCHING_PHONE = 1;
	private static final int STATE_TOUCHING_CAMERA = 2;
	private static final int STATE_TOUCHING_UNLOCK = 3;
	private int mState = STATE_NOT_TOUCHING;

	/**
	 * Press position and latest position in view pixels; the down values are the origin for drag
	 * distances, and the last values set the start and length of the vertical unlock animation.
	 */
	private int mTouchDownX;
	private int mTouchDownY;
	private int mLastTouchX;
	private int mLastTouchY;
	/**
	 * Content container size, taken in onLayout and used as the divisor for alpha and duration
	 * fractions.
	 */
	private int mContentHeight;
	private int mContentWidth;
	/**
	 * Background alpha lead: the pixel value of 50 dp divided by content height, so with 100 px
	 * and a 1000 px container it adds 0.1 to y / height.
	 */
	private float mTouchBgAlphaOffset;
	/**
	 * Upward drag in pixels over which faded views go from alpha 1 to 0; with a threshold of 200,
	 * a 50 px drag gives 0.75.
	 */
	private int mIconsDisapearThreshold = getResources()
			.getDimensionPixelSize(R.dimen.locker_default_icons_disapear_threshold);
	/**
	 * Top of the unlock text at layout time, the base updateViews measures from when that text is
	 * a moving view.
	 */
	private int mUnlockTextOriginTop;
	private int mTextColor;

	/**
	 * Time of the first touch seen while not running; ACTION_DOWN waits out the rest of
	 * TOUCH_DELAY from it before starting the background animation.
	 */
	private long mResumeTime;
	private static final long TOUCH_DELAY = 500;
	/**
	 * Set by onResume and cleared by onPause; the pause task checks it when it runs, so a quick
	 * resume keeps rendering going.
	 */
	boolean mRunning;
	private int mResumeCount = 0;
	/**
	 * Set when a touch arrives before onResume; onResume then leaves the background alone, since
	 * the touch path already resumed it and set its animation.
	 */
	private boolean mHasTouchingStarted = false;
	/**
	 * Minute-tick receiver, created on the first onStart and reused on later registrations.
	 */
	private BroadcastReceiver mReceiver = null;
	private String mDateFormat;
	/**
	 * Used only as a once-flag in onStart: false until the first bundle arrives, which is when the
	 * top margins are shifted.
	 */
	private boolean mUseTime24 = false;
	
	/**
	 * Chooses startChangingAnim when true and stopChangingAnim when false wherever the background
	 * animation is set.
	 */
	private boolean mIsOpenLockerDynamicEffect = true;
	
	/**
	 * Loaded from the asset once and shared by all instances; applied to the date only when its
	 * day name is in English.
	 */
	public static Typeface sLockerTypeface;
	
	/**
	 * Reads fling limits and text colour, then builds the background before the content so the
	 * content is added later and drawn over it; clipping is off so moved children may draw outside
	 * their bounds.
	 */
	public ZContentView2(Context context) {
		super(context);
		ViewConfiguration viewConfig = ViewConfiguration.get(context);
		mMinVelocity = viewConfig.getScaledMinimumFlingVelocity();
		mMaxVelocity = viewConfig.getScaledMaximumFlingVelocity();
		
		if (sLockerTypeface == null) {
			sLockerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BAUHAUSL.TTF");
		}
		mTextColor = getResources().getColor(R.color.locker_default_text_color);
		setClipChildren(false);
		initBg(context);
		initContent(context);
	}

	/**
	 * Puts the background surface in a full-size container and prepares the user-present receiver,
	 * which stays unregistered until onResume.
	 */
	private void initBg(Context context) {
		LayoutParams bgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mBgContainer = new FrameLayout(context);
		mBgContainer.setLayoutParams(bgParams);
		addView(mBgContainer);

		mBgView = new FlatSurfaceTestView(context, true);
		ViewParent parent = mBgView.getParent();
		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(mBgView);
			mBgView.setFadeAlpha(1F);
			mBgView.invalidate();
		}
		mBgView.setLayoutParams(bgParams);
		mBgContainer.addView(mBgView);
		
		mPowerIntentFilter = new IntentFilter();
		mPowerIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
		
		// Resume background rendering once the user has unlocked the device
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
	 * Builds the content tree: separator, date, clock, phone icon, a bottom row with the sliding
	 * hint and its arrow, and the camera icon; the ids set here are the anchors that other
	 * children's rules name.
	 */
	private void initContent(Context context) {
		LayoutParams matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContentContainer = new RelativeLayout(context);
		mContentContainer.setLayoutParams(matchParams);
		mContentContainer.setClipChildren(false);
		addView(mContentContainer);
		Resources res = context.getResources();
		ImageView imageViewSeparator = new ImageView(context);
		mWeatherDateSeparator = imageViewSeparator;
		imageViewSeparator.setId(R.id.locker_default_weather_date_separator);
		imageViewSeparator.setBackgroundResource(R.drawable.locker_default_weather_date_separator);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				res.getDimensionPixelSize(R.dimen.locker_default_separator_width), 
				res.getDimensionPixelSize(R.dimen.locker_default_separator_height));
		params.topMargin = res.getDimensionPixelSize(R.dimen.locker_default_separator_margin_top);
		params.bottomMargin = res.getDimensionPixelSize(R.dimen.locker_default_separator_margin_bottom);
		params.leftMargin = res.getDimensionPixelSize(R.dimen.locker_default_separator_margin_left);
		params.addRule(RelativeLayout.BELOW, R.id.locker_default_weather);
		imageViewSeparator.setLayoutParams(params);
		mContentContainer.addView(imageViewSeparator);

		DateLayout dateLayout = new DateLayout(context);
		mDateLayout = dateLayout;
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.locker_default_weather_date_separator);
		params.addRule(RelativeLayout.ALIGN_LEFT, R.id.locker_default_weather);
		dateLayout.setLayoutParams(params);
		mContentContainer.addView(dateLayout);

		TimeLayout timeLayout = new TimeLayout(context);
		mTimeLayout = timeLayout;
		// With alignWithParent and no anchor id, ALIGN_RIGHT and ALIGN_TOP pin the clock to the
		// container's top-right corner, inset by the margins.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.ALIGN_RIGHT);
		params.addRule(RelativeLayout.ALIGN_TOP);
		params.topMargin = res.getDimensionPixelSize(R.dimen.locker_default_clock_margin_top);
		params.rightMargin = res.getDimensionPixelSize(R.dimen.locker_default_clock_margin_right);
		timeLayout.setLayoutParams(params);
		mContentContainer.addView(timeLayout);

		ImageView imageView = new ImageView(context);
		imageView.setId(R.id.locker_default_phone_icon);
		imageView.setImageResource(R.drawable.locker_default_phone_icon);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.ALIGN_LEFT);
		params.addRule(RelativeLayout.ALIGN_BOTTOM);
		params.leftMargin = res.getDimensionPixelSize(R.dimen.locker_default_land_phone_margin_left);
		// Adds the navigation bar height so the icon sits above it.
		params.bottomMargin = res.getDimensionPixelSize(R.dimen.locker_default_land_phone_margin_bottom) + DrawUtils.getNavBarHeight();
		imageView.setLayoutParams(params);
		mContentContainer.addView(imageView);
		mPhoneIconView = imageView;

		RelativeLayout contentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerParams.alignWithParent = true;
		containerParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		// Places the unlock row above the phone icon: its own margin plus the navigation bar, the
		// icon bitmap's height scaled to the display density, and the icon's bottom margin, so the
		// row clears everything below it.
		containerParams.bottomMargin = res.getDimensionPixelSize(R.dimen.locker_default_land_unlock_text_margin_bottom)
				+ DrawUtils.getNavBarHeight()
				+ BitmapFactory.decodeResource(res, R.drawable.locker_default_phone_icon).getScaledHeight(res.getDisplayMetrics())
				+ res.getDimensionPixelSize(R.dimen.locker_default_land_phone_margin_bottom);
		contentLayout.setLayoutParams(containerParams);
		contentLayout.setClipChildren(false);
		mContentContainer.addView(contentLayout);

		TextViewWidthSlideEffect slideTextView = new TextViewWidthSlideEffect(context);
		slideTextView.setId(R.id.locker_default_unlock_text);
		slideTextView.setTextSize(res.getDimensionPixelSize(R.dimen.locker_default_land_unlock_text_size));
		slideTextView.setText(res.getString(R.string.locker_default_land_unlock_text));
		slideTextView.setTextColor(res.getColor(R.color.locker_default_land_unlock_text_color));
		slideTextView.setTypeface(Typeface.SANS_SERIF);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		slideTextView.setLayoutParams(params);
		contentLayout.addView(slideTextView);
		
		mUnlockTextView = slideTextView;

		// The hint sweeps every 2000 ms without end; onResume starts it and onPause stops it.
		slideTextView.setSlideDuration(2000);
		slideTextView.setSlideInterpolator(new AccelerateDecelerateInterpolator());
		slideTextView.setSlideRepeatCount(ValueAnimator.INFINITE);

		ImageView arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.locker_default_land_unlock_arrow);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.locker_default_unlock_text);
		params.leftMargin = res.getDimensionPixelSize(R.dimen.locker_default_land_unlock_arrow_margin_left);
		arrowView.setLayoutParams(params);
		contentLayout.addView(arrowView);
		mUnlockArrowView = arrowView;

		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.locker_default_camera_icon);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = res.getDimensionPixelSize(R.dimen.locker_default_land_camera_margin_right);
		params.alignWithParent = true;
		// Lines the camera icon up with the phone icon's bottom edge, raised by 1 dp, at the right
		// side of the container.
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.locker_default_phone_icon);
		params.bottomMargin = DrawUtils.dip2px(1);
		params.addRule(RelativeLayout.ALIGN_RIGHT);
		imageView.setLayoutParams(params);
		mContentContainer.addView(imageView);
		mCameraIconView = imageView;
		
	}

	/**
	 * Refreshes sizes and hit areas on each layout, because touch handling reads them; before a
	 * first layout they are zero or empty.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mContentHeight = mContentContainer == null ? 1 : mContentContainer.getHeight();

		if (mPhoneIconView != null) {
			mPhoneIconView.getHitRect(mPhoneRect);
		}

		if (mCameraIconView != null) {
			mCameraIconView.getHitRect(mCameraRect);
		}
		
		// Stretch the phone and camera touch areas out to the screen edges
		mPhoneRect.left = 0;
		// Extending the bottoms to the view height and the outer sides to the edges means a press
		// below or beside an icon still counts; the camera test runs first in ACTION_DOWN, so
		// where the two areas overlap the camera wins.
		mPhoneRect.bottom = bottom - top;
		mCameraRect.right = right - left;
		mCameraRect.bottom = mPhoneRect.bottom;
		
		mUnlockTextOriginTop = mUnlockTextView == null ? 0 : mUnlockTextView.getTop();
		mTouchBgAlphaOffset = DrawUtils.dip2px(50) / (float) mContentHeight;
		mContentWidth = mContentContainer != null ? mContentContainer.getWidth() : 1;
	}

	/**
	 * Handles all touch itself and returns true, so the whole gesture comes here and not to
	 * children; returning false while animating refuses the gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mIsAnimationing) {
			return false;
		}
		// A touch wakes the background renderer if it was paused.
		if (mBgView != null && !mBgView.mRunning) {
			mBgView.resumeGL();
		}
		// A touch before onResume starts or stops the background animation itself and records
		// when, for the delay below.
		if (!mRunning) {
			mHasTouchingStarted = true;
			if(!mIsOpenLockerDynamicEffect){
				mBgView.stopChangingAnim(0, null);
			} else {
				mBgView.startChangingAnim(0, null);
			}
			mResumeTime = SystemClock.elapsedRealtime();
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
			case MotionEvent.ACTION_DOWN : {
				// Stops ancestors from taking over the drag in either direction.
				getParent().requestDisallowInterceptTouchEvent(true);
				// Camera is tested before phone; a press in neither area becomes a sideways swipe
				// with no icon to move.
				if (mCameraRect.contains(x, y)) {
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
					mState = STATE_TOUCHING_UNLOCK;
					mTransViews.clear();
					mAlphaViews.clear();
				}

				// Any press halts the arrow hint's repeat chain.
				stopUnlockerAnim();

				// The separator, date and clock join the fading list in every press state,
				// although a sideways swipe never calls updateViews.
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
					// The delay is what is left of TOUCH_DELAY since mResumeTime: a touch 200 ms
					// after it waits 300 ms, while one after 600 ms, or with no record, starts at
					// once.
					if (sDoBgAnimWhenTouching && !mIsOpenLockerDynamicEffect) {
						long elapsedTime;
						if (mResumeTime > 0) {
							elapsedTime = SystemClock.elapsedRealtime() - mResumeTime;
							elapsedTime = TOUCH_DELAY - elapsedTime;
						} else {
							elapsedTime = 0;
						}
						postDelayed(mStartAnimTask, elapsedTime > 0 ? elapsedTime : 0);
					}
					// Icon presses set the background alpha from the press height at once; with y
					// = 900, height 1000 and offset 0.1 it is 1.0.
					if (mState != STATE_TOUCHING_UNLOCK) {
						mBgView.setFadeAlpha((float) y / mContentHeight + mTouchBgAlphaOffset);
					}
				}
				mTouchDownY = y;
				mTouchDownX = x;
				// The tracker starts fresh for each gesture.
				mVelocityTracker.clear();
				mIsAnimationing = false;
				break;
			}

			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL : {
				// Only a gesture that began with an ACTION_DOWN here is settled; a stray up or
				// cancel does nothing.
				if (mState != STATE_NOT_TOUCHING) {
					if (sDoBgAnimWhenTouching && mBgView != null && !mIsOpenLockerDynamicEffect) {
						removeCallbacks(mStartAnimTask);
						mBgView.stopChangingAnim(0, null);
					}
					mLastTouchX = x;
					mLastTouchY = y;
					mVelocityTracker.addMovement(event);
					// Velocity in pixels per second, capped at mMaxVelocity.
					mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
					boolean unlocked = false;
					// Sideways swipe: a fast rightward fling past the threshold unlocks and a fast
					// leftward one returns; otherwise the drag must reach half the width, so at
					// 1080 px a slow 600 px drag unlocks and a 500 px one springs back.
					if (mState == STATE_TOUCHING_UNLOCK) {
						int xVelocity = (int) mVelocityTracker.getXVelocity();
						if (xVelocity > mMinVelocity && x - mTouchDownX > mMinUnlockSwipeThreshold) {
							unlocked = true;
						} else if (xVelocity < -mMinVelocity && mTouchDownX - x > mMinUnlockSwipeThreshold) {
							unlocked = false;
						} else {
							if (x - mTouchDownX >= mContentWidth / 2) {
								unlocked = true;
							} else {
								unlocked = false;
							}
						}
					} else {
						// Icon drag: screen y grows downward, so an upward fling has negative
						// velocity and unlocks; without a fling the finger must rise by at least
						// half the height.
						int yVelocity = (int) mVelocityTracker.getYVelocity();
						if (yVelocity > mMinVelocity && y - mTouchDownY > mMinUnlockSwipeThreshold) {
							unlocked = false;
						} else if (yVelocity < -mMinVelocity && mTouchDownY - y > mMinUnlockSwipeThreshold) {
							unlocked = true;
						} else {
							if (mTouchDownY - y >= mContentHeight / 2) {
								unlocked = true;
							} else {
								unlocked = false;
							}
						}
					}

					if (unlocked) {
						animateToUnlock(mState);
					} else {
						animateBack();
					}
					// Reset only after the animate call, because both animate methods read mState
					// to pick the sideways or vertical branch.
					mState = STATE_NOT_TOUCHING;
				}
				break;
			}

			case MotionEvent.ACTION_MOVE : {
				if (mState != STATE_NOT_TOUCHING) {
					if (mState == STATE_TOUCHING_UNLOCK) {
						// The scroll is the negated drag clamped at zero, so a rightward drag
						// moves the content right and a leftward one leaves it in place.
						int deltaX = x - mTouchDownX;
						if (deltaX != 0) {
							int scrollX = mTouchDownX - x;
							if (scrollX > 0) {
								scrollX = 0;
							}
							mContentContainer.scrollTo(scrollX, 0);
						}
					} else {
						int deltaY = y - mTouchDownY;
						if (deltaY != 0) {
							// Upward travel, clamped so pulling below the press point moves
							// nothing.
							int headHeight = mTouchDownY - y;
							if (headHeight < 0) {
								headHeight = 0;
							}

							float bgAlpha = ((float) y / mContentHeight + mTouchBgAlphaOffset);
							// Icon alpha falls linearly with travel and drops below zero past the
							// threshold.
							float alpha = (float) (mIconsDisapearThreshold - headHeight) / mIconsDisapearThreshold;
							updateViews(bgAlpha, headHeight, alpha);
						}
					}
				}
				break;
			}
		}
		// Every event is fed to the tracker here, the down included after its clear, and becomes
		// the last position.
		mVelocityTracker.addMovement(event);
		mLastTouchY = y;
		mLastTouchX = x;
		return true;
	}

	/**
	 * Returns the dragged content to rest and clears mIsAnimationing when done; the sideways
	 * branch animates the container scroll, while the icon branch animates the icon scroll and the
	 * fades together.
	 */
	private void animateBack() {
		mIsAnimationing = true;
		if (mState == STATE_TOUCHING_UNLOCK) {
			int scrollX = mContentContainer.getScrollX();
			if (scrollX > 0) {
				mContentContainer.scrollTo(0, 0);
				mIsAnimationing = false;
			} else {
				// Duration scales with the distance left: scrollX -540 at width 1080 gives 250 ms.
				int duration = scrollX * -FULL_SCREEN_ANIMATION_DURATION
						/ mContentWidth;
				ValueAnimator animator = ValueAnimator.ofInt(scrollX, 0);
				animator.setInterpolator(mDecelerateInterpolator);
				animator.setDuration(duration);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer scrollX = (Integer) animation.getAnimatedValue();
						mContentContainer.scrollTo(scrollX, 0);
					}
				});
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					// Pins the final position in case the last frame fell short, then lets touches
					// through again.
					@Override
					public void onAnimationEnd(Animator animation) {
						mContentContainer.scrollTo(0, 0);
						mIsAnimationing = false;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animator.start();
			}
		} else {
			// Icon states put their icon here when it exists; with an empty list there is nothing
			// to move back.
			if (mTransViews.size() == 0) {
				return;
			}
			// The moved icon's scroll equals the current drag height.
			int scrollY = mTransViews.get(0).getScrollY();
			if (scrollY <= 0) {
				updateViews(1f, 0, 1f);
				mIsAnimationing = false;
			} else {
				// A scroll of 200 at height 1000 gives 100 ms.
				int duration = scrollY * FULL_SCREEN_ANIMATION_DURATION / mContentHeight;
				ValueAnimator animator = ValueAnimator.ofInt(scrollY, 0);
				animator.setInterpolator(mDecelerateInterpolator);
				animator.setDuration(duration);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer value = (Integer) animation.getAnimatedValue();
						// Background alpha and icon alpha both climb back toward 1 as the value
						// falls to 0.
						float bgAlpha = ((float) (mContentHeight - value) / mContentHeight);
						float iconAlpha = (float) (mIconsDisapearThreshold - value) / mIconsDisapearThreshold;
						updateViews(bgAlpha, value, iconAlpha);
					}
				});
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						updateViews(1f, 0, 1f);
						mIsAnimationing = false;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animator.start();
			}
		}
	}

	/**
	 * Carries the drag through to its end, then dispatches the unlock for the given state; in the
	 * animated branches that happens on a posted runnable after the final frame, and touches stay
	 * blocked until that runnable clears mIsAnimationing.
	 */
	private void animateToUnlock(final int state) {
		mIsAnimationing = true;
		if (mState == STATE_TOUCHING_UNLOCK) {
			int scrollX = mContentContainer.getScrollX();
			if (scrollX > 0 && -scrollX >= mContentWidth) {
				mContentContainer.scrollTo(-mContentWidth, 0);
				post(new Runnable() {
					@Override
					public void run() {
						mIsAnimationing = false;
						switch (state) {
						case STATE_TOUCHING_CAMERA :
							unlockCamera();
							break;
						case STATE_TOUCHING_PHONE :
							unlockPhone();
							break;
						case STATE_TOUCHING_UNLOCK :
							unlock();
							break;
						}
					}
				});
				mIsAnimationing = false;
			} else {
				// Duration scales with what remains: scrollX -600 at width 1000 leaves 400 px and
				// takes 200 ms.
				int duration = (mContentWidth + scrollX) * FULL_SCREEN_ANIMATION_DURATION
						/ mContentWidth;
				ValueAnimator animator = ValueAnimator.ofInt(scrollX, -mContentWidth);
				animator.setInterpolator(mDecelerateInterpolator);
				animator.setDuration(duration);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer scrollX = (Integer) animation.getAnimatedValue();
						mContentContainer.scrollTo(scrollX, 0);
					}
				});
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Holds the content a full width to the right before the unlock is sent.
						mContentContainer.scrollTo(-mContentWidth, 0);
						post(new Runnable() {
							@Override
							public void run() {
								mIsAnimationing = false;
								switch (state) {
								case STATE_TOUCHING_CAMERA :
									unlockCamera();
									break;
								case STATE_TOUCHING_PHONE :
									unlockPhone();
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
				animator.start();
			}
		} else {
			// The icon animation runs from height minus the last finger y up to the full height;
			// with a last y of 400 and a height of 1000 it goes from 600 to 1000 over 200 ms.
			int scrollY = mContentHeight - mLastTouchY;
			int duration = (mLastTouchY * FULL_SCREEN_ANIMATION_DURATION) / mContentHeight;
			// When the last y is at or near the top, the duration rounds to zero or below, so the
			// end state is set at once.
			if (duration <= 0) {
				// Moves the icon a full height and hides the faded views before the unlock is
				// posted.
				updateViews(-0.1f, mContentHeight, 0f);
				post(new Runnable() {
					@Override
					public void run() {
						mIsAnimationing = false;
						switch (state) {
						case STATE_TOUCHING_CAMERA :
							unlockCamera();
							break;
						case STATE_TOUCHING_PHONE :
							unlockPhone();
							break;
						case STATE_TOUCHING_UNLOCK :
							unlock();
							break;
						}
					}
				});
				mIsAnimationing = false;
			} else {
				ValueAnimator animator = ValueAnimator.ofInt(scrollY, mContentHeight);
				animator.setInterpolator(mDecelerateInterpolator);
				animator.setDuration(duration);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer value = (Integer) animation.getAnimatedValue();
						float bgAlpha = ((float) (mContentHeight - value) / mContentHeight);
						float iconAlpha = (float) (mIconsDisapearThreshold - value) / mIconsDisapearThreshold;
						updateViews(bgAlpha, value, iconAlpha);
					}
				});

				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						updateViews(-0.1f, mContentHeight, 0f);
						post(new Runnable() {
							@Override
							public void run() {
								mIsAnimationing = false;
								switch (state) {
								case STATE_TOUCHING_CAMERA :
									unlockCamera();
									break;
								case STATE_TOUCHING_PHONE :
									unlockPhone();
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
				animator.start();
			}
		}
	}

	/**
	 * Applies one frame of the icon gesture: background alpha, a vertical content scroll for the
	 * moving views, and a shared alpha for the fading views. scrollTo shifts what a view draws,
	 * not its bounds, while the unlock text is instead moved by offsetTopAndBottom so its top
	 * lands at mUnlockTextOriginTop minus headHeight.
	 */
	private void updateViews(float bgAlpha, float headHeight, float iconAlpha) {
		mBgView.setFadeAlpha(bgAlpha);

		View view;
		for (int m = mTransViews.size() - 1; m >= 0; m--) {
			view = mTransViews.get(m);
			if (view == mUnlockTextView) {
				view.offsetTopAndBottom((int) (mUnlockTextOriginTop - view.getTop() - headHeight));
			} else {
				mTransViews.get(m).scrollTo(0, (int) headHeight);
			}
		}

		for (int n = mAlphaViews.size() - 1; n >= 0; n--) {
			mAlphaViews.get(n).setAlpha(iconAlpha);
		}
	}

	/**
	 * Posted with a delay by ACTION_DOWN and removed on release, so a quick tap may never start
	 * the background animation.
	 */
	private Runnable mStartAnimTask = new Runnable() {
		public void run() {
			mBgView.startChangingAnim(0, null);
		}
	};

	/**
	 * Each unlock variant passes its target name, or none, to Global and then drops the
	 * user-present receiver.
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
	
	/**
	 * Guarded by the flag because unregistering a receiver that is not registered throws
	 * IllegalArgumentException; onStop and every unlock path call it.
	 */
	private void onUnlock() {
		if (mPowerBroadcastReceiverRegistered) {
			mPowerBroadcastReceiverRegistered = false;
			getContext().unregisterReceiver(mPowerBroadcastReceiver);
		}
	}

	/**
	 * Each run fades the arrow out while lifting it by the pixel value of 80 dp over one second;
	 * the set is built on first use and reused. On end, it queues another run one second later
	 * while the count is below 3, so a chain starting from zero runs three times.
	 */
	private void startUnlockerAnim() {
		mRepeatCount++;
		mUnlockArrowView.clearAnimation();
		if (mUnlockerAnim == null) {
			mUnlockerAnim = new AnimationSet(true);
			mUnlockerAnim.setDuration(1000);
			mUnlockerAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
			TranslateAnimation translateAnimation = new TranslateAnimation(0F, 0F, 0F, -DrawUtils.dip2px(80));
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
						if (mRepeatCount < 3) {
							postDelayed(mStartUnlockAnimTask, 1000);
						}
					}
				}
			});
		}
		mUnlockArrowView.startAnimation(mUnlockerAnim);
	}

	/**
	 * Blocks further queued runs and removes any already queued; an animation already running is
	 * left to finish.
	 */
	private void stopUnlockerAnim() {
		mStopNextUnlockAnim = true;
		removeCallbacks(mStartUnlockAnimTask);
	}

	/**
	 * Checked by the end listener before it queues the next run.
	 */
	private boolean mStopNextUnlockAnim;
	private static final int REPEAT_COUNT = 3;
	/**
	 * Counts runs; the end listener compares it against 3.
	 */
	private int mRepeatCount = 0;
	private Runnable mStartUnlockAnimTask = new Runnable() {
		public void run() {
			startUnlockerAnim();
		}
	};

	private Animation mUnlockerAnim;

	@Override
	public void onMonitor(Bundle bundle) {

	}

	/**
	 * Registers the minute tick on every call; given a bundle, it reads the date format, refreshes
	 * date and clock, and shifts the separator and clock margins outward by the same offset.
	 */
	@Override
	public void onStart(Bundle bundle) {
		registerReceiver();
		
		if (bundle != null) {
			boolean shifted = mUseTime24;
			mUseTime24 = true;
			mDateFormat = bundle.getString("dateformat");
			if (mDateLayout != null) {
				mDateLayout.updateDate();
			}
			if (mTimeLayout != null) {
				mTimeLayout.updateTime();
			}
			if (!shifted) {
				// Widen the spacing of the top elements
				int leftOffset = getResources().getDimensionPixelSize(R.dimen.locker_default_top_elements_horizontal_offset);
				
				// These margins are adjusted in place only on the first call with a bundle, so
				// repeated calls keep the gap.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWeatherDateSeparator.getLayoutParams();
				params.leftMargin = params.leftMargin + leftOffset;
				
				params = (RelativeLayout.LayoutParams) mTimeLayout.getLayoutParams();
				params.rightMargin = params.rightMargin - leftOffset;
			}
		}

		// English day names get the bundled font; anything else gets null.
		Typeface typeface = null;
		if (mDateLayout != null && mDateLayout.isDayInEnglish()) {
			typeface = sLockerTypeface;
		}
		if (mDateLayout != null) {
			mDateLayout.setTypeface(typeface);
		}
	}

	/**
	 * Cancelling a pending pause first means a pause quickly followed by a resume never pauses
	 * rendering after the resume.
	 */
	@Override
	public void onResume() {
		mRunning = true;
		removeCallbacks(mPauseGLTask);
		if (mUnlockTextView instanceof TextViewWidthSlideEffect) {
			((TextViewWidthSlideEffect) mUnlockTextView).startSlideEffect();
		}
		
		// The flag keeps a second onResume from registering the same receiver twice.
		if (!mPowerBroadcastReceiverRegistered) {
			mPowerBroadcastReceiverRegistered = true;
			getContext().registerReceiver(mPowerBroadcastReceiver, mPowerIntentFilter);
		}
		
		// The background resume is posted rather than run inline; a touch before resume has
		// already handled it.
		if (mBgView != null && !mHasTouchingStarted) {
			post(mResumeGLTask);
			if(!mIsOpenLockerDynamicEffect){
				mBgView.stopChangingAnim(0, null);
			}else{
				mBgView.startChangingAnim(0, null);
			}
		}
	}

	/**
	 * Runs after onPause posts it; checking mRunning at run time skips the pause if onResume came
	 * in between.
	 */
	private Runnable mPauseGLTask = new Runnable() {
		@Override
		public void run() {
			if (mBgView != null && !mRunning) {
				mBgView.pauseGL();
			}
		}
	};

	private Runnable mResumeGLTask = new Runnable() {
		@Override
		public void run() {
			if (mBgView != null) {
				mBgView.resumeGL();
			}
		}
	};
	
	/**
	 * Mirror of onResume: cancels a pending resume and posts a pause, so the later of the two
	 * calls wins.
	 */
	@Override
	public void onPause() {
		mRunning = false;
		removeCallbacks(mResumeGLTask);
		post(mPauseGLTask);
		if (mUnlockTextView instanceof TextViewWidthSlideEffect) {
			((TextViewWidthSlideEffect) mUnlockTextView).stopSlideEffect();
		}

		if (mResumeCount == 2) {
			stopUnlockerAnim();
			mUnlockArrowView.clearAnimation();
		}
	}

	/**
	 * Drops the minute tick and, through onUnlock, the user-present receiver; the minute-tick
	 * receiver must have been registered by onStart first.
	 */
	@Override
	public void onStop() {
		unregisterReceiver();
		onUnlock();
	}

	/**
	 * After this the tracker is recycled and must not be used again.
	 */
	@Override
	public void onDestroy() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
		}
	}

	@Override
	public void updateWeatherInfos(Bundle bundle) {
	}

	/**
	 * ACTION_TIME_TICK arrives each minute and only reaches receivers registered in code, which is
	 * why it is registered here; each tick refreshes date and clock.
	 */
	private void registerReceiver() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (Intent.ACTION_TIME_TICK.equals(action)) {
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
	 * Renders a portrait snapshot: width is the smaller screen dimension and height the larger, so
	 * a 1920 by 1080 screen gives a 1080 by 1920 bitmap. The background instance and then the
	 * content container are drawn into it, each between a save and a restore, and layout is called
	 * on the live content container at that size.
	 */
	private void savePreview() {
		int width = DrawUtils.sWidthPixels > DrawUtils.sHeightPixels ? DrawUtils.sHeightPixels
				: DrawUtils.sWidthPixels;
		int height = DrawUtils.sHeightPixels > DrawUtils.sWidthPixels ? DrawUtils.sHeightPixels
				: DrawUtils.sWidthPixels;

		Bitmap buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(buffer);

		int saveCount = canvas.save();
		View view = FlatSurfaceTestView.getInstance(getContext(), false);
		view.setLayoutParams(new LayoutParams(width, height));
		view.layout(0, 0, width, height);
		view.draw(canvas);
		canvas.restoreToCount(saveCount);

		saveCount = canvas.save();
		mContentContainer.layout(0, 0, width, height);
		mContentContainer.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

}

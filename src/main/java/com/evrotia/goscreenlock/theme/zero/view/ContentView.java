/*
 * Runs the lock screen's main content layer: it stacks a background surface, date, time, a bottom
 * camera/phone bar, a weather ad panel and an optional notification list. Touches on blank space
 * drag the content sideways to unlock. Touches in the bottom corners drag it upward to unlock
 * toward phone or camera. dispatchDraw is a frame-driven state machine: each frame it derives the
 * shared offsets sTranslateX/sTranslateY from mState and the time since mStart, draws the children
 * with those offsets, and calls invalidate while an animation runs. Lifecycle, monitor and weather
 * calls are passed on to every ILockView child. The tick receiver exists only between a non-null
 * onStart and onDestroy.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.aduntil.AdBean;
import com.evrotia.goscreenlock.theme.aduntil.AdManager;
import com.evrotia.goscreenlock.theme.aduntil.ILoadComplete;
import com.evrotia.goscreenlock.theme.zero.Constants;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.info.InfoContainer;
import com.evrotia.goscreenlock.theme.zero.notifier.InfoTypes;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.InfoBaseBean;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.BitmapManager;
import com.evrotia.goscreenlock.theme.zero.statistics.UserActionStatistics;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.util.LogUtil;
import com.evrotia.goscreenlock.theme.zero.util.Machine;
import com.evrotia.goscreenlock.theme.zero.util.SettingUtils;
import com.evrotia.goscreenlock.theme.zero.util.ThreadPoolUtils;
import com.evrotia.goscreenlock.theme.zero.util.ViewHelper;
import com.evrotia.goscreenlock.theme.zero.view2.DateLayout;
import com.evrotia.goscreenlock.theme.zero.view2.FlatSurfaceTestView;
import com.evrotia.goscreenlock.theme.zero.view2.TimeLayout;
import com.evrotia.goscreenlock.theme.zero.view2.WeatherAdView;

import java.util.ArrayList;
import java.util.List;

public class ContentView extends RelativeLayout implements ILockView, ILockView.IWeather,
		InfoContainer.InfoShowListerner, ILockView.INewLockView,ILoadComplete {

	/**
	 * Duration in ms of both weather ad scale animations.
	 */
	private static final int ANIM_DURATION = 256;
	/**
	 * Fraction of screen width over which the info list fades while dragging; on a 1080 px wide
	 * screen the fade spans about 463 px.
	 */
	private static final float ALPHA_FACTOR = 3 / 7f;
	/**
	 * Fraction of screen width a rightward drag must pass to unlock on release; 1080 px wide gives
	 * 405 px.
	 */
	private static final float SW_FACTOR = 3 / 8f;

	/**
	 * Values held in mState. Touch code sets the state and dispatchDraw advances it over time;
	 * these values are compared by identity only, never by order.
	 */
	public static final int TOUCH_X_STATE = 1;
	public static final int TOUCH_Y_STATE = 4;
	public static final int TOUCH_CAMERA_STATE = 6;
	public static final int TOUCH_BLANK_STATE = 8;
	public static final int NORMAL_STATE = 0;
	public static final int BACK_STATE = 2;
	public static final int CLICK_CAMERA_STATE = 5;
	public static final int CLICK_BLANK_STATE = 7;
	public static final int SLIDE_UP_STATE_CAMERA = 9;
	public static final int SLIDE_UP_STATE_PHONE = 10;
	
	/**
	 * Top margin of the info list in px, written by initInfoView and including the status bar
	 * height on KitKat and later when not fullscreen.
	 */
	public static int sMarginTop;
	/**
	 * Horizontal content offset in px, shared statically. Touch handling and dispatchDraw both
	 * write it, and a positive value means dragged right toward unlock.
	 */
	public static int sTranslateX = 0;
	/**
	 * Vertical content offset in px, zero or negative; updateY clamps any positive value back to
	 * 0.
	 */
	public static int sTranslateY = 0;
	/**
	 * Offsets captured when a back or slide animation starts, so each frame can interpolate from
	 * them toward 0 or off screen.
	 */
	private int mTmpX = 0;
	private int mTmpY = 0;
	private int mSlop;
	/**
	 * Minimum speed for a fling to count; set to 30 times the system minimum, so a 50 px/s minimum
	 * gives 1500 px/s.
	 */
	private int mFlingSpeed;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private VelocityTracker mVelocityTracker;
	public static final String TAG = "ContentView";

	private Interpolator mInterpolator;
	private Interpolator mTouchBlankInterpolator;
	private Interpolator mClickBlankInterpolator;
	private Interpolator mClickBlankBackInterpolator;
	private Interpolator mBackInterpolator;
	private Interpolator mClickCameraInterpolator;
	private Interpolator mSlideUpInterpolator;
	private Interpolator mAlphaInterpolator;
	private Interpolator mOvershootInterpolator;
	/**
	 * Duration in ms of a return to rest that did not start from a blank-area press: 800 after a
	 * corner touch, 250 otherwise.
	 */
	private float mBackTime = 150.0f;
	private Paint mPaint;
	private Paint mPaint1;

	private Bitmap mCameraBitmap;

	private InfoContainer mInfoView;
	private WeatherAdView mWeatherAdView; // 天气广告
	/**
	 * Counts threshold crossings so the vibrator fires only on the move where the counter reaches
	 * 1, and not again until the drag falls back under the threshold.
	 */
	private int mVerb = 0;
	/**
	 * True while the info list is drawn and hit-tested; it is false while the weather ad replaces
	 * the list.
	 */
	private boolean mIsShowInfo = false;
	private InfoManager mInfoManager;
	/**
	 * Distance, 60 dp, the info list slides down during its show animation.
	 */
	private int mInfoH;
	private List<InfoBaseBean> mBaseBeans;

	/**
	 * Alpha applied to the info list layer: 255 at rest, lowered by horizontal drags through
	 * getInfoFlowAlphaX.
	 */
	private int mScrollAlpha = 255;
	private FlatSurfaceTestView mBgView = null;

	private int mState = NORMAL_STATE;

	private DateLayout mDateLayout;
	private TimeLayout mTimeLayout;
	private BottomView mBottomView;
	/**
	 * Wall-clock start in ms of the current timed state; dispatchDraw uses (now - mStart) /
	 * duration as progress.
	 */
	private long mStart = 0;
	
	//添加广告回调
	@Override
	public void jsonComplete(AdBean adBean) {
		Log.d("weatherad", "拉取广告结束");
		// null 表明拉取广告失败,则直接打开天气详情界面
		if (adBean == null) {
			mDateLayout.setClickable(true);
			mDateLayout.gotoWeatherDetail();
		}else {
			//天气app
			PackageManager pm = getContext().getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(adBean.getmPkgname());
			if (intent != null) {
				mDateLayout.setClickable(true);
				Global.sendUnlockWithIntent(getContext(), null, null, null, intent);
				UserActionStatistics.getInstance(getContext())
									.saveWeatherClick(true, adBean.getmPkgname());
				UserActionStatistics.getInstance(getContext())
									.saveEnterWeatherApp(adBean.getmPkgname());
			}else {
				if (mWeatherAdView != null) {
					mWeatherAdView.updateData(adBean);
					if (mWeatherAdView.getVisibility() != View.VISIBLE) {
						doWeatherAdShowAnimation();
						UserActionStatistics.getInstance(getContext())
											.saveWeatherClick(false, adBean.getmPkgname());
					}
				}
			}
		}
	}

	
	/**
	 * Date clicks are disabled until the ad request answers or the hide animation ends, so
	 * repeated taps cannot start overlapping requests or animations.
	 */
	private DateLayout.OnDateClickListener mOnDateClickListener = new DateLayout.OnDateClickListener() {
		
		@Override
		public void onDateClick() {
			mDateLayout.setClickable(false);
			//在显示广告时执行隐藏动画
			if (mWeatherAdView.getVisibility() == View.VISIBLE) {
				doWeatherAdHideAnimation();
			}else {
				// 拉取广告
				AdManager.getInstance().getData(AdManager.WEATHER_MODEL, ContentView.this.getContext(), ContentView.this);
				Log.d("weatherad", "拉取广告开始");
			}
		}
	};
	
	// 隐藏天气广告的动画
		private void doWeatherAdHideAnimation() {
			// Scales height from 1 to 0 anchored at the top edge; fillAfter keeps the collapsed
			// frame until the view is set GONE.
			Animation showWeatherAdAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
			showWeatherAdAnim .setDuration(ANIM_DURATION);
			showWeatherAdAnim .setFillAfter(true);
			showWeatherAdAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hands the area back to the info list, if it exists, and re-enables the date
					// click blocked in onDateClick.
					mWeatherAdView.setVisibility(View.GONE);
					if (mInfoView != null) {
						mIsShowInfo = true;
						mInfoView.setVisibility(View.VISIBLE);
					}	
					ContentView.this.requestLayout();
					mDateLayout.setClickable(true);
					Log.d("weatherad", "隐藏广告完成");
				}
			});
			mWeatherAdView.startAnimation(showWeatherAdAnim);
		}
	
	// 显示天气广告的动画
	private void doWeatherAdShowAnimation() {
		// Grows height from 0 to 1 from the top edge; the info list is hidden first so the ad
		// takes its place in drawing and hit-testing.
		Animation showWeatherAdAnim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
		showWeatherAdAnim.setDuration(ANIM_DURATION);
		showWeatherAdAnim.setFillAfter(true);
		showWeatherAdAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mDateLayout.setClickable(true);
				Log.d("weatherad", "展示广告完成");
			}
		});
		// Clearing mIsShowInfo stops dispatchDraw from drawing the list and onInterceptTouchEvent
		// from hit-testing it.
		if (mInfoView != null) {
			mInfoView.setVisibility(View.INVISIBLE);
			mIsShowInfo = false;
		}
		mWeatherAdView .setVisibility(View.VISIBLE);
		mWeatherAdView.startAnimation(showWeatherAdAnim);
	}
	
	
	public ContentView(Context context) {
		super(context);
		// Picks a content scale from screen width and density. Width 800 with sScale 1.5 gives
		// 1.45; width 480 gives 0.75; width 600 with sScale 1.0 gives 1.5. A 1080 px screen with
		// sScale 3 matches no branch and keeps 1.0.
		mScale = 1.0f;
		if (Global.sScreenWidth >= 720 && Global.sScale < 2) {
			mScale = 1.3f;
			if (Global.sScreenWidth >= 800) {
				mScale = 1.45f;
			}
		} else if (Global.sScreenWidth <= 480) {
			mScale = 0.75f;
		} else if (Global.sScreenWidth <= 600 && Global.sScale < 1.1) {
			mScale = 1.5f;
		}

		Log.e(TAG, " TAP_TIME：" + TAP_TIME);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mFlingSpeed = minFlingVelocity * 30;

		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);

		mPaint1 = new Paint();
		mPaint1.setColor(Color.BLACK);

		mInterpolator = new BounceInterpolator();
		mOvershootInterpolator = new OvershootInterpolator();
		mTouchBlankInterpolator = new OvershootInterpolator(3.2f);
		mClickBlankInterpolator = new DecelerateInterpolator();
		mClickBlankBackInterpolator = new SingleBounceInterpolator();
		mBackInterpolator = new DecelerateInterpolator(1.0f);
		mClickCameraInterpolator = new DecelerateInterpolator();
		mSlideUpInterpolator = new DecelerateInterpolator();
		mAlphaInterpolator = new DecelerateInterpolator();
		mState = NORMAL_STATE;

		// Loads the camera bitmap on a pool thread; mCameraBitmap is assigned from that thread.
		ThreadPoolUtils.execute(new MyRunnable(CAMERA_BITMAP, true));

		mBgView = new FlatSurfaceTestView(context, true); // 背景
		// addView throws for a view that already has a parent, so any existing parent is detached
		// first.
		ViewParent par = mBgView.getParent();
		if (par != null && par instanceof ViewGroup) {
			((ViewGroup) par).removeView(mBgView);
			mBgView.setFadeAlpha(1f);
			mBgView.invalidate();
		}
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mBgView.setLayoutParams(lp);
		addView(mBgView);	
		
		mDateLayout = new DateLayout(context, mScale); // 日期
		// The id is needed because the weather ad panel is placed with a BELOW rule on
		// R.id.date_layout.
		mDateLayout.setId(R.id.date_layout);
		// The date sits 111 dp times mScale from the top and the right-aligned time sits 25 dp
		// times mScale from the top.
		int parentMsgH = DrawUtils.dip2px(111 * mScale);
		LayoutParams datetimeparams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		datetimeparams.topMargin = parentMsgH;
		mDateLayout.setLayoutParams(datetimeparams);
		addView(mDateLayout);

		mTimeLayout = new TimeLayout(context, mScale); // 时间
		LayoutParams timeParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		parentMsgH = DrawUtils.dip2px(25 * mScale);
		timeParams.topMargin = parentMsgH;
		timeParams.addRule(ALIGN_PARENT_RIGHT);
		mTimeLayout.setLayoutParams(timeParams);
		addView(mTimeLayout);

		View view = new View(context);

		LayoutParams layoutparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutparams);
		addView(view);

		mBottomView = new BottomView(context);	// 底部相机、电话图标
		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DrawUtils.dip2px(36));
		bottomParams.addRule(ALIGN_PARENT_BOTTOM);
		// Keeps the bottom bar clear of the navigation bar: on KitKat and later its full height,
		// on older systems 20 dp plus half of it.
		if (Machine.s_IS_SDK_ABOVE_KITKAT) {
			bottomParams.bottomMargin = RootView.ConstValus.sNavbarHeight;
		}else {
			bottomParams.bottomMargin = DrawUtils.dip2px(20) + RootView.ConstValus.sNavbarHeight / 2;
		}
		addView(mBottomView, bottomParams);
		
		//添加天气广告视图
		mWeatherAdView = new WeatherAdView(context);
		RelativeLayout.LayoutParams adParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
																				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.BELOW, R.id.date_layout);
		int left_right = DrawUtils.dip2px(30);
		adParams.setMargins(left_right, getResources().getDimensionPixelSize(R.dimen.weather_ad_margin_top), left_right, 0);
		mWeatherAdView.setLayoutParams(adParams);
		addView(mWeatherAdView);

		// With the notifier off, an unlock count of exactly 2 still creates the info list so
		// onStart can add the guide item into it.
		boolean mHasShouldShowGuide = false;
		if (!RootView.ConstValus.sIsUseNotifier) {
			int count = SettingUtils.getInstance(getContext()).getUnLockedCount();
			if (count == 2) {
				mHasShouldShowGuide = true;
			}
		}

		if (RootView.ConstValus.sIsUseNotifier || mHasShouldShowGuide) {
			initInfoView(context);
		}
		mDateLayout.setClickable(true);
		mDateLayout.setOnDateClickListener(mOnDateClickListener);
		
		// Lets children draw outside their bounds while they are shifted by the drag offsets.
		this.setClipChildren(false);
	}

	private void initInfoView(Context context) {
		int parentMsgH = DrawUtils.dip2px(Constants.NOTIFIER_TOP_MARGIN * mScale);

		if (RootView.ConstValus.sScreenWidth >= 720 && Global.sScale < 2) {
			parentMsgH = DrawUtils.dip2px(mScale * Constants.NOTIFIER_TOP_MARGIN);
		}

		int margin_bottom = DrawUtils.dip2px(Constants.NOTIFIER_BOTTOM_MARGIN); // 底部的距离

		if (RootView.ConstValus.sScreenWidth <= 480) {
			margin_bottom = DrawUtils.dip2px(100);
		}

		// The height is screen height minus both margins, taken before the status bar is added to
		// the top margin. For example, 1920 - 300 - 200 gives 1420 px.
		LayoutParams addrules1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, DrawUtils.sHeightPixels
						- parentMsgH - margin_bottom);

		if (Machine.s_IS_SDK_ABOVE_KITKAT && !RootView.ConstValus.sIsFullscreen) {
			parentMsgH = parentMsgH + RootView.ConstValus.sStatusbarHeight;
		}

		sMarginTop = parentMsgH;
		addrules1.addRule(ALIGN_PARENT_LEFT);
		addrules1.addRule(ALIGN_PARENT_TOP);
		addrules1.topMargin = parentMsgH;
		addrules1.bottomMargin = margin_bottom;

		mBaseBeans = new ArrayList<InfoBaseBean>();

		mInfoView = new InfoContainer(context, mBaseBeans);
		mInfoView.setLayoutParams(addrules1);
		// Starts transparent; startShow(true) later fades it in through showAnimation.
		ViewHelper.setAlpha(mInfoView, 0f);
		addView(mInfoView);
		mInfoView.setLiserner(ContentView.this);
		mInfoH = DrawUtils.dip2px(60);
		Log.e(TAG, " init manager----------");
		// The manager shares mBaseBeans with the container and also receives the container's
		// animation events.
		mInfoManager = new InfoManager(mBaseBeans, mInfoView);
		mInfoView.setAnimationLiserner(mInfoManager);
	}

	/**
	 * Fades the background as content slides up: 1 - |y| / screen height. With y = -480 on a 1920
	 * px screen this gives 0.75.
	 */
	public float getBgAlpha(int y) {
		return 1f - (float) Math.abs(y) / RootView.ConstValus.sScreenHeight;
	}

	/**
	 * 滑动透明度
	 */
	public int getInfoFlowAlphaX(int x) {
		// 滑动
		float mScrollFactor = 1.0f - Math.abs(x) / (RootView.ConstValus.sScreenWidth * ALPHA_FACTOR);
		// The remaining fraction is eased by a DecelerateInterpolator and clamped to 25..255. On a
		// 1080 px screen, x = 231 gives a factor of about 0.50, eased to 0.75, so alpha 191. Past
		// about 463 px the factor goes negative and alpha holds at 25.
		int alpha = (int) (255 * mAlphaInterpolator.getInterpolation(mScrollFactor));

		if (alpha > 255) {
			alpha = 255;
		} else if (alpha < 25) {
			alpha = 25;
		}
		return alpha;
	}

	/**
	 * Linear complement of the drag fraction, clamped to 0..255; x = 231 on a 1080 px screen gives
	 * 127.
	 */
	public int getGaussBgAlphaX(int x) {
		float mScrollFactor = 1.0f - Math.abs(x) / (RootView.ConstValus.sScreenWidth * ALPHA_FACTOR);
		int alpha = (int) (255 * (1.0f - mScrollFactor));

		if (alpha > 255) {
			alpha = 255;
		} else if (alpha < 0) {
			alpha = 0;
		}
		return alpha;
	}

	private boolean mIsTouchInfo = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		boolean mIsDeliverTouch = true;
		if (action != MotionEvent.ACTION_DOWN && mIsTouchInfo) {
			mIsDeliverTouch = false;
		} else {
			mIsDeliverTouch = true;
			float y = ev.getRawY();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				mIsTouchInfo = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsTouchInfo = false;
				break;
			case MotionEvent.ACTION_DOWN:
				mIsTouchInfo = false;
				if (mInfoView != null && mIsShowInfo) {
					mIsTouchInfo = mInfoView.isTouched(y);	
				}
				
				// 如果天气广告在显示，则不能接受上下左右滑动的手势(viewpager滚动则例外)
				if (mWeatherAdView .getVisibility() == View.VISIBLE) {
					Rect mRect = new Rect();
					mWeatherAdView.getHitRect(mRect);
					mIsTouchInfo = mRect.contains((int) ev.getRawX(), (int) y);
				}

				if (mIsTouchInfo) {
					mIsDeliverTouch = false;
				}
				break;
			}
		}

		return mIsDeliverTouch;
	}

	/**
	 * Whether the current down landed in the bottom-right camera zone or the bottom-left phone
	 * zone.
	 */
	boolean mIsCamera = false;
	boolean mIsPhone = false;
	boolean mIsRemoved = false;
	private int mPreX = 0;
	private int mPreY = 0;
	/**
	 * Accumulated drag in px since the down; mTotalY is kept at 0 or below.
	 */
	private int mTotalX = 0;
	private int mTotalY = 0;
	/**
	 * Wall-clock times of the last down and up in ms. A zero up time, or one not after the down,
	 * means the finger is still down; the press runnables zero both after running.
	 */
	private long mDownTime = 0;
	private long mUpTime = 0;

	final static int TAP_TIME = ViewConfiguration.getTapTimeout();
	/**
	 * X_DATETIME_OFFSET adds 20 ms to the press runnables' delay; Y_CAMERA_OFFSET is the 33 dp
	 * lift of a camera or phone tap.
	 */
	final static int X_DATETIME_OFFSET = 20;
	final static int Y_CAMERA_OFFSET = 33;

	/**
	 * True while a finger is down; dispatchDraw uses it to decide whether a finished press hint
	 * turns into a drag or returns to rest.
	 */
	boolean mIsTouching = false;
	/**
	 * Runs TAP_TIME + 20 ms after a down in a corner zone. If the finger is still down or was held
	 * at least TAP_TIME, and the content has not moved more than the slop upward, it starts the
	 * TOUCH_CAMERA_STATE lift hint. Zeroing both times means a later up measures against 0, so
	 * changeState cannot mistake that long press for a tap.
	 */
	Runnable mYRunnable = new Runnable() {
		@Override
		public void run() {
			if (mUpTime <= mDownTime || (mUpTime - mDownTime) >= TAP_TIME) {
				if (sTranslateY > -mSlop) {
					// 从点击到下拉
					mState = TOUCH_CAMERA_STATE;
					mStart = System.currentTimeMillis();
				}
			}
			mDownTime = 0;
			mUpTime = 0;
			invalidate();
		}
	};

	/**
	 * Same press test for a down on blank space; it starts the TOUCH_BLANK_STATE nudge if the
	 * horizontal offset is still within the slop.
	 */
	Runnable mXRunnable = new Runnable() {
		@Override
		public void run() {
			if (mUpTime <= mDownTime || (mUpTime - mDownTime) >= TAP_TIME) {
				if (Math.abs(sTranslateX) < mSlop) {
					mState = TOUCH_BLANK_STATE;
					mStart = System.currentTimeMillis();
				}
			}
			mDownTime = 0;
			mUpTime = 0;

			invalidate();
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int mTouchDownX = (int) event.getRawX();
		int mTouchDownY = (int) event.getRawY();
		LogUtil.d("Action", "event.getAction()" + event.getAction());
		// While a tap, click or return animation runs, events skip the drag logic; see the else
		// branch below.
		if (mState != CLICK_CAMERA_STATE && mState != CLICK_BLANK_STATE && mState != BACK_STATE) {
			//把事件传递给日期视图
			boolean mDateTouch = mDateLayout.onCustomTouchEvent(event);
			if (mDateTouch) {
				mPreX = mTouchDownX;
				mTotalX = 0;
				mTotalY = 0;
			}else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (this.mIsTest) {
						testTouchAdd(mTouchDownX, mTouchDownY);
					}
					mIsTouching = true;
					mVelocityTracker = VelocityTracker.obtain();
					mVelocityTracker.addMovement(event);
					mDownTime = System.currentTimeMillis();
					mUpTime = 0;
					mIsCamera = isCamera(mTouchDownX, mTouchDownY);
					mIsPhone = isPhone(mTouchDownX, mTouchDownY);
					// Corner downs are slow to return, 800 ms; blank downs are quick, 250 ms.
					if (mIsCamera || mIsPhone) {
						removeCallbacks(mYRunnable);
						postDelayed(mYRunnable, TAP_TIME + X_DATETIME_OFFSET);
						mBackTime = 800;
						mIsBlankToBackState = false;
					} else {
						mPreX = mTouchDownX;
						removeCallbacks(mXRunnable);
						postDelayed(mXRunnable, TAP_TIME + X_DATETIME_OFFSET);
						mBackTime = 250;
					}
					mTotalX = 0;
					mTotalY = 0;
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					mIsTouching = false;
					mUpTime = System.currentTimeMillis();
					boolean isSwapToUnlock = false;
					boolean isSwapToCamera = false;
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(event);
						// Velocities are in px per second.
						mVelocityTracker.computeCurrentVelocity(1000);
						final float xVelocity = mVelocityTracker.getXVelocity();
						final float yVelocity = mVelocityTracker.getYVelocity();
						final float absXVelocity = Math.abs(mVelocityTracker
								.getXVelocity());
						final float absYVelocity = Math.abs(mVelocityTracker
								.getYVelocity());
						LogUtil.d(TAG, "mFlingSpeed : " + mFlingSpeed
								+ "   absVelocityX: " + absXVelocity
								+ "   minFlingVelocity : " + minFlingVelocity
								+ " mSlop : " + mSlop);
						// An unlock fling must go right, lie within the system range, be more than
						// twice as fast horizontally as vertically, and exceed mFlingSpeed. For
						// example, x 2000 and y 300 with min 50, max 8000 and mFlingSpeed 1500
						// counts.
						if (xVelocity > 0 && minFlingVelocity <= absXVelocity
								&& absXVelocity <= maxFlingVelocity
								&& 2 * absYVelocity < absXVelocity) {
							if (absXVelocity > mFlingSpeed) {
								isSwapToUnlock = true;
							} else {
								isSwapToUnlock = false;
							}
						}
						// Same test for an upward fling, where a negative y velocity means up,
						// used to release a camera or phone drag.
						if (yVelocity < 0 && minFlingVelocity <= absYVelocity
								&& absYVelocity <= maxFlingVelocity
								&& 2 * absXVelocity < absYVelocity) {
							if (absYVelocity > mFlingSpeed) {
								isSwapToCamera = true;
							} else {
								isSwapToCamera = false;
							}
						}
						mVelocityTracker.recycle();
						mVelocityTracker = null;
					}
					if (!mIsCamera && !mIsPhone) {
						// The unlock is not sent here. The layouts are told to animate out, and
						// the date layout's unlock callback calls sendUnlock when its animation
						// completes.
						if (isSwapToUnlock
								|| sTranslateX > (Global.sScreenWidth * SW_FACTOR)) {
							mDateLayout.setIsUnlock(true);
							mTimeLayout.setIsUnlock(true);
							if (mWeatherAdView != null) {
								mWeatherAdView.setIsUnlock(true);
							}
							mDateLayout
									.setOnUnlockListener(new DateLayout.OnUnlockListener() {

										@Override
										public void onUnlock(boolean result) {
											sendUnlock();
										}
									});
							invalidate();
						} else {
							if (mTotalX == 0) {
								mTotalX = 0;
							}
							// Below the threshold, changeState decides between a tap nudge and a
							// return animation.
							changeState(BACK_STATE, false);
							invalidate();
						}
						LogUtil.d(TAG, "mTotalX" + mTotalX);
					} else {
						if (mIsPhone) {
							// The release unlocks if the upward drag passed 35% of screen height,
							// for example 672 px of 1920, or if it was an upward fling. mTmpY
							// records the start point of the slide.
							if (Math.abs(mTotalY) < (RootView.ConstValus.sScreenHeight * 0.35f) && !isSwapToCamera) {
								changeState(BACK_STATE, true);
							} else {
								mTmpY = sTranslateY;
								changeState(SLIDE_UP_STATE_PHONE, true);
							}
						} else {
							if (Math.abs(mTotalY) < (RootView.ConstValus.sScreenHeight * 0.35f) && !isSwapToCamera) {
								changeState(BACK_STATE, true);
							} else {
								mTmpY = sTranslateY;
								changeState(SLIDE_UP_STATE_CAMERA, true);
							}
						}
					}

					mTotalX = 0;
					mIsCamera = false;
					mIsPhone = false;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					mIsTouching = true;
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(event);
					}
					if (mIsCamera || mIsPhone) {
						// Only upward movement accumulates; a net downward drag is clamped back to
						// 0.
						mTotalY += (mTouchDownY - mPreY);
						if (mTotalY > 0) {
							mTotalY = 0;
						}
						if (Math.abs(mTotalY) > 0.35f * RootView.ConstValus.sScreenHeight) {
							mVerb++;
							if (mVerb == 1) {
								Global.getvibrator(getContext());
							}
						} else {
							mVerb = 0;
						}

						// After 15 px of upward drag the lift hint gives way to direct tracking.
						if (Math.abs(mTotalY) > 15) {
							mState = TOUCH_Y_STATE;
						}
						updateY(mTouchDownY - mPreY);
					} else {
						int distanceMovedX = mTouchDownX - mPreX;
						mTotalX += distanceMovedX;
						// Dragging left of the origin meets resistance. delta, clamped to 1..5,
						// grows with the left offset, and each move is scaled by 1 / (2 + delta).
						// With delta 1, a 30 px move shifts the content only 10 px.
						if (sTranslateX < 0 && mTotalX <= 0) {
							float factor = 1.0f;
							float delta = Math.abs(sTranslateX) * 4
									/ RootView.ConstValus.sScreenWidth * 5;

							if (delta > 5) {
								delta = 5;
							} else if (!(delta > 1)) {
								delta = 1;
							}
							factor = factor / (2 + delta);
							int mfactorMovedX = (int) (distanceMovedX * factor);
							distanceMovedX = mfactorMovedX;

						}
						updateX(distanceMovedX);
						if (Math.abs(mTotalX) > mSlop) {
							mState = TOUCH_X_STATE;
							mIsBlankToBackState = false;
						}

						// The blank-area nudge and its return leave the list alpha unchanged; only
						// real drags fade it.
						if (mState != TOUCH_BLANK_STATE
								&& mState != CLICK_BLANK_STATE
								&& !mIsBlankToBackState) {
							mScrollAlpha = getInfoFlowAlphaX(sTranslateX);
							if (mScrollAlpha < 0) {
								mScrollAlpha = 0;
							}
						}
						// The same SW_FACTOR line, so the bottom view's changed state
						// and the one-time vibration line up with the release point that unlocks.
						if (sTranslateX > (Global.sScreenWidth * SW_FACTOR)) {
							mBottomView.changeState(BottomView.STATE_LOCKER);
							++mVerb;
						} else {
							mBottomView.changeState(BottomView.STATE_CENTER);
							mVerb = 0;
						}
						// The vibration also requires the quake setting.
						if (mVerb == 1 && RootView.ConstValus.sIsQuake) {
							Global.getvibrator(getContext());
						}
					}
					break;
				}

				}

				// Recorded for every action, including the down, so the first move's delta is
				// measured from the down point.
				mPreX = mTouchDownX;
				mPreY = mTouchDownY;
			}
		} else {
			// During a camera tap lift, or a return not started from blank space, touches are
			// ignored apart from resetting the tracking. During a blank tap or blank return, the
			// user can grab the content again.
			if (mState == CLICK_CAMERA_STATE || (!mIsBlankToBackState && mState == BACK_STATE)) {
				mPreX = mTouchDownX;
				mTotalX = 0;
				mTotalY = 0;
			} else {
				onClickBlankStateTouchEvent(event);
			}
		}

		return true;
	}

	/**
	 * Variant used while a blank-area nudge or its return animates. It posts no press runnables,
	 * moves the content only once the drag exceeds the slop and then switches mState to
	 * TOUCH_X_STATE, which sends later events back through onTouchEvent. Its up only releases the
	 * tracker and clears totals, so the running animation continues.
	 */
	public boolean onClickBlankStateTouchEvent(MotionEvent event) {

		int mTouchDownX = (int) event.getRawX();
		int mTouchDownY = (int) event.getRawY();
		LogUtil.d("ClickBlankState Action", "event.getAction()"
				+ event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mIsTouching = true;
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(event);
			mDownTime = System.currentTimeMillis();
			mUpTime = 0;
			mIsCamera = isCamera(mTouchDownX, mTouchDownY);
			mIsPhone = isPhone(mTouchDownX, mTouchDownY);
			if (!mIsCamera || !mIsPhone) {
				mPreX = mTouchDownX;
				mBackTime = 250;
			}
			mTotalX = 0;
			mTotalY = 0;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			mIsTouching = false;
			mUpTime = System.currentTimeMillis();
			if (!mIsCamera || !mIsPhone) {
				LogUtil.d(TAG, "mTotalX" + mTotalX);
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTotalX = 0;
			mIsCamera = false;
			mIsPhone = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			mIsTouching = true;
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(event);
			}
			if (!mIsCamera || !mIsPhone) {
				int distanceMovedX = mTouchDownX - mPreX;
				mTotalX += distanceMovedX;
				if (sTranslateX < 0 && mTotalX <= 0) {
					float factor = 1.0f;
					float delta = Math.abs(sTranslateX) * 4
							/ RootView.ConstValus.sScreenWidth * 5;
					if (delta > 5) {
						delta = 5;
					} else if (!(delta > 1)) {
						delta = 1;
					}
					factor = factor / (2 + delta);
					int mfactorMovedX = (int) (distanceMovedX * factor);
					distanceMovedX = mfactorMovedX;
				}
				if (Math.abs(mTotalX) > mSlop) {
					mState = TOUCH_X_STATE;
					mIsBlankToBackState = false;
					updateX(distanceMovedX);
				}

				if (mState != TOUCH_BLANK_STATE
						&& mState != CLICK_BLANK_STATE
						&& !mIsBlankToBackState) {
					mScrollAlpha = getInfoFlowAlphaX(sTranslateX);
					if (mScrollAlpha < 0) {
						mScrollAlpha = 0;
					}
				}
				if (sTranslateX > (Global.sScreenWidth * SW_FACTOR)) {
					mBottomView.changeState(BottomView.STATE_LOCKER);
					++mVerb;
				} else {
					mBottomView.changeState(BottomView.STATE_CENTER);
					mVerb = 0;
				}
				if (mVerb == 1 && RootView.ConstValus.sIsQuake) {
					Global.getvibrator(getContext());
				}
			}
			break;
		}

		}

		mPreX = mTouchDownX;
		mPreY = mTouchDownY;
		return true;
	}

	/**
	 * The unlock count is capped at 2, the value that triggers the guide item; onStart then moves
	 * it to 3.
	 */
	public void sendUnlock() {
		Log.e(TAG, " sendUnlock---------");
		int count = SettingUtils.getInstance(getContext()).getUnLockedCount();
		if (count < 2) {
			SettingUtils.getInstance(getContext()).setUnLockedCount(++count);
		}
		UserActionStatistics.getInstance(getContext()).saveNormalUnlock();// 统计解锁次数
		Global.sendUnlockWithIntent(getContext(), null, null, null, null);
	}

	/**
	 * Camera zone: the right 80 dp and the bottom 96 dp of the screen. At density 3 that is 240 by
	 * 288 px.
	 */
	private boolean isCamera(int x, int y) {
		if (x > RootView.ConstValus.sScreenWidth - DrawUtils.dip2px(80)
				&& y > RootView.ConstValus.sScreenHeight
						- DrawUtils.dip2px(66 + 30)) {
			LogUtil.d("TestDraw", "isCamera true......");
			return true;
		}
		return false;
	}

	/**
	 * Phone zone: the left 58 dp and the bottom 96 dp of the screen.
	 */
	private boolean isPhone(int x, int y) {
		return x < DrawUtils.dip2px(58)
				&& y > RootView.ConstValus.sScreenHeight
						- DrawUtils.dip2px(66 + 30);
	}

	private void updateX(int value) {
		int real = value;
		// Past 30% of screen width to the right, each move counts half. On a 1080 px screen,
		// beyond 324 px a 20 px move adds 10.
		if (Math.abs(sTranslateX) > 0.3 * RootView.ConstValus.sScreenWidth
				&& sTranslateX > 0) {
			real = (int) (value * 0.5f);
		}
		sTranslateX += real;
		mTmpX = sTranslateX;
		invalidate();
	}

	private void updateY(int value) {
		sTranslateY += value;
		mTmpY = sTranslateY;
		if (sTranslateY > 0) {
			sTranslateY = 0;
			mTmpY = 0;
		}
		invalidate();
	}

	/**
	 * Release handler. A BACK request with almost no offset becomes a tap animation, but only if
	 * up followed down within TAP_TIME. A long press with no offset changes nothing, leaving any
	 * running press hint to finish on its own. Otherwise a return starts, unless one is running or
	 * the press hint is active, since that hint moves to BACK itself. Every other state is set
	 * unconditionally.
	 */
	private void changeState(int state, boolean isY) {
		LogUtil.d("State1", "mState" + ":" + mState + " state:" + state
				+ " vertical:" + isY + " sTranslateY:" + sTranslateY
				+ " sTranslateX:" + sTranslateX);
		if (state == BACK_STATE && isY) {
			if (sTranslateX == 0 && sTranslateY > -10) {
				// 滑动不足直接到CLICK_CAMERA_STATE
				Log.d("State11", " mUpTime - mDownTime="
						+ (mUpTime - mDownTime));
				if (mUpTime > mDownTime && (mUpTime - mDownTime) < TAP_TIME) {
					if (mState != CLICK_CAMERA_STATE) {
						mState = CLICK_CAMERA_STATE;
						mStart = System.currentTimeMillis();
						LogUtil.d("State12", "mState" + ":" + mState + " state:"
								+ state);
					}
				}
			} else {
				// 从滑动到直接到BACK_STATE
				if (mState != BACK_STATE && mState != TOUCH_CAMERA_STATE) {
					mState = state;
					mStart = System.currentTimeMillis();
				}
			}
			invalidate();
		} else if (state == BACK_STATE && !isY) {
			if (sTranslateY == 0 && Math.abs(sTranslateX) < 10) {
				// 滑动不足直接到CLICK_BLANK_STATE
				LogUtil.d("State21", " mUpTime - mDownTime="
						+ (mUpTime - mDownTime));
				if (mUpTime > mDownTime && (mUpTime - mDownTime) < TAP_TIME) {
					if (mState != CLICK_BLANK_STATE) {
						mState = CLICK_BLANK_STATE;
						mStart = System.currentTimeMillis();
						LogUtil.d("State22", "mState" + ":" + mState + " state:"
								+ state);
					}
				}
			} else {
				if (mState != BACK_STATE && mState != TOUCH_BLANK_STATE) {
					mState = state;
					mStart = System.currentTimeMillis();
				}
			}
			invalidate();
		} else {
			mState = state;
			mStart = System.currentTimeMillis();
			invalidate();
		}
		LogUtil.d("State2", "mState" + ":" + mState + " state:" + state
				+ " vertical:" + isY);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			long time = System.currentTimeMillis();
			// The background is drawn first and alone while the password is shown.
			drawChild(canvas, mBgView, time);
			if (mIsShowPassword) {
				return;
			}
			// Lift hint: over 400 ms the content overshoots up to about 30 dp. Afterwards it
			// switches to drag tracking if the finger is still down, or returns from the current
			// height.
			if (mState == TOUCH_CAMERA_STATE) {
				// 点击-滑动
				float t = (float) (System.currentTimeMillis() - mStart) / 400f;
				if (t < 1f) {
					t = mOvershootInterpolator.getInterpolation(t);
					sTranslateY = -(int) (t * DrawUtils.dip2px(30));

				} else {
					if (mIsTouching) {
						// 从点击到滑动
						mState = TOUCH_Y_STATE;
						mTmpY = sTranslateY;
					} else {
						// 从点击到松开
						mTmpY = sTranslateY;
						mState = BACK_STATE;
						mStart = System.currentTimeMillis();
					}
				}
				invalidate();
			} else if (mState == CLICK_CAMERA_STATE) {
				// 点击状态
				float t = (float) (System.currentTimeMillis() - mStart) / 220f;
				if (t < 1f) {
					t = mClickCameraInterpolator.getInterpolation(t);
					sTranslateY = -(int) (t * DrawUtils.dip2px(Y_CAMERA_OFFSET));
				} else {
					sTranslateY = -DrawUtils.dip2px(Y_CAMERA_OFFSET);
					mTmpY = sTranslateY;
					mState = BACK_STATE;
					mStart = System.currentTimeMillis();
				}
				invalidate();
			} else if (mState == TOUCH_BLANK_STATE) {
				// Blank nudge: over 400 ms it eases to 18 dp right with strong overshoot. While
				// the finger stays down the state repeats its end branch each frame, holding the
				// offset; on release it returns.
				float t = (float) (System.currentTimeMillis() - mStart) / 400f;
				if (t < 1f) {
					t = mTouchBlankInterpolator.getInterpolation(t);
					sTranslateX = (int) (t * DrawUtils.dip2px(18));
				} else {
					if (mIsTouching) {
						mTmpX = sTranslateX;
						mIsBlankToBackState = true;
					} else {
						mIsBlankToBackState = true;
						mTmpX = sTranslateX;
						mState = BACK_STATE;
						mStart = System.currentTimeMillis();
					}
				}
				invalidate();
			} else if (mState == CLICK_BLANK_STATE) {
				// Blank tap: 250 ms to 20 dp right, then a return flagged as blank-originated.
				float t = (float) (System.currentTimeMillis() - mStart) / 250f;
				if (t < 1f) {
					t = mClickBlankInterpolator.getInterpolation(t);
					sTranslateX = (int) (t * DrawUtils.dip2px(20));
				} else {
					mIsBlankToBackState = true;
					mIsClickBlankToBackState = true;
					sTranslateX = DrawUtils.dip2px(20);
					mTmpX = sTranslateX;
					mState = BACK_STATE;
					mStart = System.currentTimeMillis();
				}
				invalidate();
			} else if (mState == BACK_STATE) {
				// 回到初始状态
				float t = (float) (System.currentTimeMillis() - mStart) / (mIsBlankToBackState ? 460f
						: mBackTime);
				LogUtil.d("BackTime", mBackTime + "");
				if (t < 1f) {
					float tt = 0;
					if (mIsBlankToBackState) {
						tt = mClickBlankBackInterpolator.getInterpolation(t);
					} else {
						tt = mBackInterpolator.getInterpolation(t);
					}
					sTranslateX = (int) (mTmpX * (1f - tt));
					if (!mIsBlankToBackState) {
						mScrollAlpha = getInfoFlowAlphaX(sTranslateX);
						if (mScrollAlpha < 0) {
							mScrollAlpha = 0;
						}
					}

					t = mInterpolator.getInterpolation(t);
					sTranslateY = (int) (mTmpY * (1f - t));

				} else {
					// At the end every offset, alpha and state is reset to rest.
					sTranslateX = 0;
					sTranslateY = 0;
					mScrollAlpha = 255;
					mTmpX = mTmpY = 0;
					mState = NORMAL_STATE;
					mIsClickBlankToBackState = false;
				}
				invalidate();
			} else if (mState == SLIDE_UP_STATE_PHONE
					|| mState == SLIDE_UP_STATE_CAMERA) {
				float t = (float) (System.currentTimeMillis() - mStart) / 250f;
				// The slide runs 250 ms from mTmpY to the full screen height, and continues with t
				// held at 1 until the unlock has fired. For example, on a 1920 px screen with
				// mTmpY -700, t = 1 gives -1920, passing the -1910 mark.
				if (t < 1f || !mHasUnlocked) {
					t = mSlideUpInterpolator.getInterpolation(Math.min(t, 1f));
					sTranslateY = mTmpY
							- (int) ((RootView.ConstValus.sScreenHeight - Math
									.abs(mTmpY)) * t);
					if (Math.abs(sTranslateY) > (RootView.ConstValus.sScreenHeight - 10)
							&& !mHasUnlocked) {
						// mHasUnlocked makes the statistics, the ad request and the unlock happen
						// once per slide; only reset clears it.
						mHasUnlocked = true;
						if (mState == SLIDE_UP_STATE_PHONE) {
							UserActionStatistics.getInstance(getContext())
									.savePhoneUnlock();
							AdManager.getInstance().getData(AdManager.PHONE_MODEL, getContext(),
									null);
							Global.sendUnlockWithIntent(getContext(), null,
									null, null, null);
						} else if (mState == SLIDE_UP_STATE_CAMERA) {
							UserActionStatistics.getInstance(getContext())
									.saveCameraUnlock();
							AdManager.getInstance().getData(AdManager.CAMERA_MODEL, getContext(),
									null);
							Global.sendUnlockWithIntent(getContext(), null,
									null, null, null);
						}
					}
				} else {
					// After unlocking, the layer returns to rest one second later.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							sTranslateX = 0;
							sTranslateY = 0;
							mScrollAlpha = 255;
							mTmpX = mTmpY = 0;
							mState = NORMAL_STATE;
							mIsBlankToBackState = false;
							mIsClickBlankToBackState = false;

							invalidate();
						}
					}, 1000);

				}
				invalidate();
			}

			canvas.save();
			canvas.translate(0, sTranslateY);
			drawChild(canvas, mBottomView, time);
			mBottomView.setTranslateX(sTranslateX);
			// The second argument is false during the blank nudge states and their return.
			mDateLayout.setTranslateX(sTranslateX,
					!(mState == TOUCH_BLANK_STATE
							|| mState == CLICK_BLANK_STATE || mIsBlankToBackState));
			mTimeLayout.setTranslateX(sTranslateX,
					!(mState == TOUCH_BLANK_STATE
							|| mState == CLICK_BLANK_STATE || mIsBlankToBackState));
			mBgView.setFadeAlpha(getBgAlpha(sTranslateY));

			// 时间
			drawChild(canvas, mTimeLayout, time);
			// 日期
			drawChild(canvas, mDateLayout, time);
			
			// 绘制天气广告视图
			if (mWeatherAdView .getVisibility() == View.VISIBLE) {
				mWeatherAdView.setTranslateX(sTranslateX,
						!(mState == TOUCH_BLANK_STATE
								|| mState == CLICK_BLANK_STATE || mIsBlankToBackState));
				drawChild(canvas, mWeatherAdView, time);// 天气广告视图
			}
			// 滑动内容
			canvas.translate(sTranslateX, 0);

			if (mInfoView != null && mIsShowInfo
					&& mInfoView.getVisibility() == VISIBLE) {
				canvas.translate(-sTranslateX, 0);
				int saveCount = canvas.saveLayerAlpha(0,
						0,
						RootView.ConstValus.sScreenWidth,
						RootView.ConstValus.sScreenContentHeight + 1,
						mScrollAlpha, Canvas.ALL_SAVE_FLAG);
				drawChild(canvas, mInfoView, time);
				canvas.restoreToCount(saveCount);
			}
			canvas.restore();
		} catch (Exception e) {
		}
	}

	boolean mHasUnlocked = false;
	/**
	 * Marks a return that began with a blank-area press or tap: it uses the 460 ms bounce and
	 * leaves list alpha alone.
	 */
	boolean mIsBlankToBackState = false;
	boolean mIsClickBlankToBackState = false;

	/**
	 * Puts every gesture field and offset back to rest; onResume calls it.
	 */
	private void reset() {
		mPreX = 0;
		mPreY = 0;
		mIsCamera = false;
		mIsPhone = false;
		mHasUnlocked = false;
		mIsBlankToBackState = false;
		mIsClickBlankToBackState = false;
		mTotalX = 0;
		mTotalY = 0;
		sTranslateX = 0;
		sTranslateY = 0;
		mTmpX = 0;
		mTmpY = 0;
		mState = NORMAL_STATE;
		if (mIsShowInfo && mInfoView != null) {
			mInfoView.invalidate();
		}
		if (mBottomView != null) {
			mBottomView.setTranslateX(sTranslateX);
		}
		invalidate();
	}

	@Override
	public void onResume() {
		mIsShowPassword = false;
		if (mInfoManager != null) {
			mInfoManager.onResume();
		}
		// Any queued pause is cancelled before the resume is posted, so a pending pause cannot run
		// after it.
		removeCallbacks(mPauseGLTask);
		post(mResumeGLTask);
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onResume();
			}
		}
		if (mIsShowInfo && mInfoView != null) {
			mInfoView.resumeInfo();
			mScrollAlpha = 255;
		}
		reset();
	}

	/**
	 * Builds a bundle in the same shape onMonitor receives for notifications, so the guide appears
	 * as a normal list item.
	 */
	private void addGuideNotifyitem() {
		Bundle bundle = new Bundle();
		bundle.putString("type", "notifycation");
		Bundle info = new Bundle();
		info.putInt("DRAG_TYPE_KEY", InfoTypes.APP_TYPE);
		info.putString("CONTENT_KEY", getContext().getResources().getString(R.string.guide_notifier_content));
		info.putLong("INFO_ID_KEY", 1);
		info.putString("TITLE_KEY", getContext().getResources().getString(R.string.guide_notifier_title));
		info.putString("PKG_KEY","com.android.locker.guide.0815");
		info.putParcelable("PENNDING_KEY", null);
		bundle.putBundle("INFO_BUNDLE_KEY", info);
		onMonitor(bundle);
	}

	@Override
	public void onStart(Bundle bundle) {
		// The ad panel starts hidden on every start.
		mWeatherAdView.setVisibility(View.GONE); // 隐藏天气广告栏
		// The receiver is created and registered only for a non-null bundle. onDestroy unregisters
		// it only if it was registered.
		if (bundle != null) {
			mIsShowPassword = false;
			
			initReceiver();
			this.registerReceiver();
			int count = this.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = this.getChildAt(i);
				if (child instanceof ILockView) {
					((ILockView) child).onStart(bundle);
				}
			}

			boolean resultUse = RootView.ConstValus.sIsUseNotifier;
			if (!resultUse) {
				int count2 = SettingUtils.getInstance(getContext())
						.getUnLockedCount();
				// Adds the guide item once the unlock count has reached 2, creating the info view
				// first if the notifier feature is off, then moves the count past 2 so it is added
				// only once.
				if (count2 == 2) {
					if (mInfoView == null) {
						initInfoView(getContext());
					}
					addGuideNotifyitem();
					SettingUtils.getInstance(getContext()).setUnLockedCount(
							SettingUtils.getInstance(getContext())
									.getUnLockedCount() + 1);
				}
			}
		}
	}

	@Override
	public void onPause() {
		if (mInfoManager != null) {
			mInfoManager.onPause();
		}
		// Mirror of onResume: any queued resume is cancelled before the pause is posted.
		removeCallbacks(mResumeGLTask);
		post(mPauseGLTask);
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onPause();
			}
		}
	}

	@Override
	public void onStop() {
		if (mInfoManager != null) {
			mInfoManager.onStop();
		}
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onStop();
			}
		}
		mScrollAlpha = 255;
	}

	@Override
	public void onDestroy() {
		// Does nothing if no receiver was registered.
		this.unregisterReceiver();
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onDestroy();
			}
		}

		// 释放图片内存
		if (mCameraBitmap != null && !mCameraBitmap.isRecycled()) {
			mCameraBitmap.recycle();
			mCameraBitmap = null;
		}
		if (mInfoManager != null) {
			mInfoManager.onDestroy();
		}
	}

	@Override
	public void onMonitor(Bundle bundle) {
		if (mInfoManager != null) {
			mInfoManager.onMonitor(bundle);
		}
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onMonitor(bundle);
			}
		}
	}

	@Override
	public void updateWeatherInfos(Bundle bundle) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if (child instanceof ILockView.IWeather) {
				((ILockView.IWeather) child).updateWeatherInfos(bundle);
			}
		}
	}

	private void showAnimation() {// 添加更新的动画
		// The listener receives the linear elapsed fraction, because onUpdate forwards only its
		// first argument. The list therefore slides down from 60 dp above and fades in linearly
		// over 200 ms.
		SmoothAnimator amAnimator = new SmoothAnimator(1, 200);
		amAnimator.setListener(new SmoothAnimatorListerner() {

			@Override
			public void onAnimStop() {
				Log.e(TAG, "startShow------end---开始下一个");
				mInfoView.setInfoBeanDone(true, 0);
			}

			@Override
			public void onAnimStart() {
			}

			@Override
			public void onAnimUpdate(float fraction) {
				ViewHelper.setTranslationY(mInfoView, -mInfoH * (1f - fraction));
				ViewHelper.setAlpha(mInfoView, fraction);
				invalidate();
			}
		});
		amAnimator.start();
	}

	@Override
	public void startShow(boolean flag) {
		if (flag) {
			Log.e(TAG, "startShow----------");
			mIsShowInfo = true;
			showAnimation();
		} else {
			Log.e(TAG, "startShow------hide----");
			mIsShowInfo = false;
			ViewHelper.setAlpha(mInfoView, 0);
		}
		invalidate();
	}

	private static final int CAMERA_BITMAP = 1;

	/**
	 * Background loader selected by mDoType; only CAMERA_BITMAP is handled.
	 */
	class MyRunnable implements Runnable {

		private int mDoType = 0;

		public MyRunnable(int doType, boolean b) {
			mDoType = doType;
		}

		@Override
		public void run() {
			switch (mDoType) {
			case CAMERA_BITMAP: {
				BitmapManager mBpManager = BitmapManager.getInstance();
				mCameraBitmap = mBpManager.getBitmapByResid(getResources(),
						R.drawable.default_theme_cn_camera_1);
			}
				break;
			}
		}
	}

	/**
	 * Frame animator driven by reposting itself to the view's queue until the elapsed time reaches
	 * the duration. At that point it reports 1 and then stops. cancel takes effect at the next
	 * run.
	 */
	public class SmoothAnimator implements Runnable {
		private float mAlpha;
		private float mD; // Quadratic coefficient for 1-alpha
		private float mA;
		private float mB;
		private float mC; // Linear coefficient
		private float mDurationF;

		protected long mStartTime;

		private boolean mCanceled;

		// 加快、减速的系数
		public SmoothAnimator(float alpha, int duration) {
			mAlpha = alpha;
			mDurationF = duration;
			mD = 1.0f / (2.0f * mAlpha * (1.0f - mAlpha));
			mA = mD;
			mB = mAlpha / (2.0f * (mAlpha - 1.0f));
			mC = 1.0f / (1.0f - mAlpha);
		}
		private SmoothAnimatorListerner mListerner;

		public void setListener(SmoothAnimatorListerner listerner) {
			this.mListerner = listerner;
		}

		/**
		 * Piecewise easing: quadratic speed-up until mAlpha, linear through the middle, and a
		 * mirrored slow-down to 1. With alpha 0.25 the coefficients are mA = mD ≈ 2.667, mB ≈
		 * -0.167 and mC ≈ 1.333; both pieces give 0.167 at t = 0.25, and t = 0.5 gives 0.5.
		 */
		public float transform(float thetime) {
			if (thetime < mAlpha) {
				return mA * thetime * thetime;
			} else {
				if (thetime < 1.0f - mAlpha) {
					return mB + mC * thetime;
				} else {
					return 1.0f - mD * (thetime - 1.0f) * (thetime - 1.0f);
				}
			}
		}

		public void start() {
			mStartTime = SystemClock.uptimeMillis();
			mCanceled = false;
			onStart();
			post(this);
		}

		public void cancel() {
			mCanceled = true;
		}

		public void onStart() {
			if (mListerner != null) {
				mListerner.onAnimStart();
			}
		}

		public void onUpdate(float mCurrentTime, float mTime) {
			if (mListerner != null) {
				mListerner.onAnimUpdate(mCurrentTime);
			}
		}

		public void onStop() {
			if (mListerner != null) {
				mListerner.onAnimStop();
			}
		}

		@Override
		public void run() {
			if (!mCanceled) {
				float thetime = (SystemClock.uptimeMillis() - mStartTime)
						/ mDurationF;

				if (thetime >= 1.0f) {
					onUpdate(1, 1);
					onStop();
				} else {
					onUpdate(thetime, transform(thetime));
					post(this);
				}
			}
		}
	}

	public interface SmoothAnimatorListerner {
		public void onAnimUpdate(float CurTime);

		public void onAnimStart();

		public void onAnimStop();
	}

	private void initReceiver() {
		// ACTION_TIME_TICK arrives each minute. The refresh is posted so the views are updated on
		// the UI thread.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
					post(new Runnable() {

						@Override
						public void run() {
							try {
								if (mDateLayout != null) {
									mDateLayout.updateDate();
								}
								if (mTimeLayout != null) {
									mTimeLayout.updateTime();
								}
								if (mInfoView != null) {
									mInfoView.updateInfoShowtime();
								}
								if (mInfoManager != null) {
									mInfoManager.onRefresh();
								}
								invalidate();
							} catch (Exception e) {
								e.printStackTrace();

							}
						}

					});
				}
			}
		};
	}

	/**
	 * ACTION_TIME_TICK is delivered only to receivers registered in code, not declared in the
	 * manifest.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		getContext().registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		if (mReceiver != null) {
			// Clearing the field makes a second call do nothing.
			getContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private BroadcastReceiver mReceiver = null;
	/**
	 * When true, downs in the bottom-centre strip add sample list items through testTouchAdd.
	 */
	private boolean mIsTest = false;
	private float mScale = 1.0f;

	int mSmsCount = 0;

	private void testTouchAdd(int x, int y) {
		if (y > RootView.ConstValus.sScreenHeight - DrawUtils.dip2px(80)
				&& x > RootView.ConstValus.sScreenWidth / 4
				&& x < RootView.ConstValus.sScreenWidth * 3 / 4) {
			// Alternates item kinds. The first touch passes 1 to addAppitem and the second passes
			// 2 to addAppitem2.
			int count = mSmsCount++ % 2;
			if (count == 0) {
				addAppitem(mSmsCount);
			} else {
				addAppitem2(mSmsCount);
			}
		}
	}

	private void addAppitem(int count) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "notifycation");
		Bundle info = new Bundle();
		info.putInt("DRAG_TYPE_KEY", InfoTypes.APP_TYPE);
		info.putString("CONTENT_KEY", "测试 添加微信==");
		info.putLong("INFO_ID_KEY", 1);
		info.putString("TITLE_KEY", "测试微信: " + count);

		// Appending the count gives each sample a different package key.
		info.putString("PKG_KEY", getContext().getPackageName() + count);
		bundle.putBundle("INFO_BUNDLE_KEY", info);
		onMonitor(bundle);
	}

	private void addAppitem2(int count) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "notifycation");
		Bundle info = new Bundle();
		info.putInt("DRAG_TYPE_KEY", InfoTypes.APP_TYPE);
		info.putString("CONTENT_KEY", "测试 添加微信2==");
		info.putLong("INFO_ID_KEY", 1);
		info.putString("TITLE_KEY", "测试微信2: " + count);

		info.putString("PKG_KEY", getContext().getPackageName() + count);
		bundle.putBundle("INFO_BUNDLE_KEY", info);
		onMonitor(bundle);
	}


	/**
	 * Posted rather than run directly, so the GL pause or resume happens after the current
	 * message; the resume also restarts the background animation.
	 */
	private Runnable mPauseGLTask = new Runnable() {
		@Override
		public void run() {
			if (mBgView != null) {
				mBgView.pauseGL();
			}
		}
	};

	private Runnable mResumeGLTask = new Runnable() {

		@Override
		public void run() {
			if (mBgView != null) {
				mBgView.resumeGL();
				mBgView.startChangingAnim(0, null);
			}
		}
	};

	@Override
	public void onShowPassword() {
		// While set, dispatchDraw stops after drawing the background.
		mIsShowPassword = true;
		if (mBgView != null) {
			mBgView.setFadeAlpha(1f);
		}
		invalidate();
	}

	@Override
	public void onHidePassword() {
		mIsShowPassword = false;
		// onResume clears the password flag, resumes children and resets all gesture state.
		onResume();
		invalidate();
	}

	private boolean mIsShowPassword = false;

}

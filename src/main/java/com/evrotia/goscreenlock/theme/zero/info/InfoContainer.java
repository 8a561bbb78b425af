/*
 * Shows lock-screen notification rows as a vertically scrolling list, where each row can be
 * tapped, swiped left to delete or swiped right to unlock. Rows are built from the bean list
 * passed in: setViewDataInfo binds one bean to an item view, and initChild, updateChild and the
 * update helpers insert, move and rebind rows by index. Touch handling locks each gesture to a
 * horizontal swipe or a vertical scroll, and on release runs SmoothAnimator animations that change
 * the shared translation, alpha and percent fields. dispatchDraw reads those fields together with
 * mAnimationState to offset, fade and divide rows, and onLayout stacks the rows and reports the
 * content height to the scroller. Changes are reported through the two listeners, and the
 * animation listener is cast to InfoManager for removing, unlocking and clicking.
 */
package com.evrotia.goscreenlock.theme.zero.info;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.zero.Constants;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.notifier.InfoTypes;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.AppInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.BigMessageInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.InfoBaseBean;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.PhoneInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.ScheduleInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.SmsInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.Tool;
import com.evrotia.goscreenlock.theme.zero.scroller.Scroller;
import com.evrotia.goscreenlock.theme.zero.scroller.ScrollerListener;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.util.LogUtil;
import com.evrotia.goscreenlock.theme.zero.util.Machine;
import com.evrotia.goscreenlock.theme.zero.util.SettingUtils;
import com.evrotia.goscreenlock.theme.zero.util.ViewHelper;
import com.evrotia.goscreenlock.theme.zero.view.ContentView;
import com.evrotia.goscreenlock.theme.zero.view.ILockView;
import com.evrotia.goscreenlock.theme.zero.view.InfoManager;
import com.evrotia.goscreenlock.theme.zero.view.RootView;
import com.evrotia.goscreenlock.theme.zero.view.TapBounceInterpolator;

import java.util.List;

/**
 * Child index i is expected to display mDisplayBeans.get(i): every add, move and remove changes
 * the view list and relies on the caller to have made the same change to the bean list.
 */
public class InfoContainer extends ViewGroup implements ILockView, ScrollerListener, GestureDetector.OnGestureListener {
	public static final String TAG = "ContentView";

	/**
	 * Told when the list gains its first row (true) or loses its last one (false).
	 */
	public interface InfoShowListerner {
		public void startShow(boolean isShow);
	}

	/**
	 * onAnimUpdate is given the linear fraction of elapsed time, from 0 up to exactly 1.0 on the
	 * last frame.
	 */
	public interface SmoothAnimatorListerner {
		public void onAnimStart();

		public void onAnimUpdate(float fraction);

		public void onAnimStop();
	}

	/**
	 * 动画控制
	 */
	public class SmoothAnimator implements Runnable {
		/**
		 * Frame-driven animation that reposts itself with View.post on this container until its
		 * duration has elapsed or it has been cancelled.
		 */
		protected long mStartTime;
		private float mDurationF;
		private float mAlpha;
		private float mD;
		private float mA;
		private float mB;
		private float mC;
		private SmoothAnimatorListerner mListerner;
		private boolean mCanceled;

		/**
		 * Precomputes a three-piece easing curve: quadratic ease-in up to smoothness, a straight
		 * line in the middle, then quadratic ease-out. With smoothness 0.25, mD is 1/(2*0.25*0.75)
		 * ≈ 2.667, mB ≈ -0.167 and mC ≈ 1.333, so the pieces meet at 0.167 for frac 0.25 and at
		 * 0.833 for frac 0.75.
		 */
		public SmoothAnimator(float smoothness, int duration) {
			mAlpha = smoothness;
			mDurationF = duration;
			mD = 1.0f / (2.0f * mAlpha * (1.0f - mAlpha));
			mA = mD;
			mB = mAlpha / (2.0f * (mAlpha - 1.0f));
			mC = 1.0f / (1.0f - mAlpha);
		}

		public void setListener(SmoothAnimatorListerner listerner) {
			mListerner = listerner;
		}

		/**
		 * Evaluates the curve built in the constructor. The result goes to onUpdate as
		 * smoothFraction, but listeners only ever receive the linear fraction.
		 */
		public float transform(float frac) {
			if (frac < mAlpha) {
				return mA * frac * frac;
			} else if (frac < 1.0f - mAlpha) {
				return mB + mC * frac;
			} else {
				return 1.0f - mD * (frac - 1.0f) * (frac - 1.0f);
			}
		}

		/**
		 * Resets the start time, so one instance can be started again, as the shake animator is.
		 */
		public void start() {
			mStartTime = SystemClock.uptimeMillis();
			mCanceled = false;
			onStart();
			post(this);
		}

		/**
		 * Only sets a flag; the next posted frame sees it and calls onStop instead of updating, so
		 * the listener still gets its stop callback.
		 */
		public void cancel() {
			mCanceled = true;
		}

		public void onStart() {
			if (mListerner != null) {
				mListerner.onAnimStart();
			}
		}

		public void onUpdate(float fraction, float smoothFraction) {
			if (mListerner != null) {
				mListerner.onAnimUpdate(fraction);
			}
		}

		public void onStop() {
			if (mListerner != null) {
				mListerner.onAnimStop();
			}
		}

		/**
		 * Each frame computes the fraction from wall-clock uptime rather than counting frames, so
		 * a late frame jumps ahead instead of stretching the animation. Once the fraction reaches
		 * 1 it delivers a final update of exactly 1.0, then stops without reposting.
		 */
		public void run() {
			if (mCanceled) {
				onStop();
				return;
			}

			// Linear fraction
			float fraction = (SystemClock.uptimeMillis() - mStartTime) / mDurationF;
			if (fraction >= 1.0f) {
				onUpdate(1.0f, 1.0f);
				onStop();
			} else {
				onUpdate(fraction, transform(fraction));
				post(this);
			}
		}

	}

	/**
	 * Duration in milliseconds for collapsing a deleted row; half of it is used for a fast fling.
	 */
	private final int mDeletteDuration = 200;
	/**
	 * Duration in milliseconds for the swipe, add, fade-out and scroll-back animations.
	 */
	private final int mDuration = 200;
	/**
	 * A swipe counts as a delete or unlock once it passes this share of the screen width, e.g. 405
	 * px on a 1080 px screen.
	 */
	private final float mUnlockPercent = 0.375f;
	/**
	 * Held by reference, so the owner's list and this view see the same contents; onStop clears
	 * it.
	 */
	private List<InfoBaseBean> mDisplayBeans;
	private Scroller mScroller;
	private GestureDetector mDetector;
	private float mDownMotionX;
	/**
	 * Down position in raw screen coordinates, not view coordinates.
	 */
	private float mDownMotionY;
	// 水平滑动偏移
	private float mOffset;
	/**
	 * Distance from mOffset to the screen edge in the swipe direction; it is signed, so it is
	 * negative for a left swipe.
	 */
	private float mOffsetDel;
	public static final int NORMAL_STATE = 10;// 普通状态
	public static final int ADDING_STATE = 11; //添加
	public static final int MOVEING_STATE = 12; //移动 删除
	public static final int UPDATING_STATE = 13;
	public static final int UPDATING_UI_STATE = 14;
	public static final int UPDATING_SCROLLING_STATE = 15;
	public static final int ITEM_TYPE = 0;
	public static final int ITEM_IMAGE_TYPE = 1;
	/**
	 * Chooses how dispatchDraw offsets rows and whether a new touch is accepted; only NORMAL_STATE
	 * and UPDATING_SCROLLING_STATE let a new touch through.
	 */
	private int mAnimationState = NORMAL_STATE;
	private Paint mPaint;
	/**
	 * Row being swiped, tapped or moved; it is -1 after a swipe or a delete finishes.
	 */
	private int mCurrentIndex;
	/**
	 * Row under the last down event as found by getTouchIndex, or -1 when the touch missed every
	 * row.
	 */
	private int mTempIndex = -1;
	private View mCurrentChild;
	private int mPaddingLeft;
	/**
	 * Height of the row being deleted, recorded before its collapse shrinks it to zero.
	 */
	private int mDeleteChildH;
	/**
	 * Height of a newly added or moved row. Setting it to 0 makes the next onLayout record that
	 * row's height.
	 */
	private int mNewChildH;
	// 手势识别
	private int mFlingSpeed;
	private int maxFlingVelocity;
	private int mTouchSlop;
	/**
	 * Progress of the add animation from 0 to 1; dispatchDraw turns it into the upward offset of
	 * the rows that follow.
	 */
	private float mAddingPercent;
	private VelocityTracker mVelocityTracker;
	private int minFlingVelocity;
	private InfoShowListerner mLisener;
	private SmoothAnimator mVerticalBackAnimation;
	private InfoContainerListener mAnimationListener;
	/**
	 * Set when a down event arrives during a non-interruptible animation, so the rest of that
	 * gesture is consumed and ignored.
	 */
	private boolean mIsIgnore = false;
	/**
	 * Asks the next onLayout to scroll by the new row's height so that the visible rows stay in
	 * place after an insert above them.
	 */
	private boolean mIsShouldScroll;
	/**
	 * Makes the next dispatchDraw restore full content alpha on every row once, after which it is
	 * cleared.
	 */
	private boolean mIsNeedResume;
	/**
	 * Content height from the last layout: the sum of row heights plus a 1 px gap per row.
	 */
	private int mTotalH;
	private int mHeight;
	private int mWidth;
	// 手指滑动方向
	private int mTouchState = TOUCH_STATE_REST;
	private static final int TOUCH_STATE_REST = 0; // 手指按下没有滑动 或者滑动方向未知
	private static final int TOUCH_STATE_SCROLLING_X = 1;// x轴方向移动删除
	private static final int TOUCH_STATE_SCROLLING_Y = 2;// y轴方向滚动
	private float mDeletePercent = 0;
	private DecelerateInterpolator mDeleInterpolator = new DecelerateInterpolator(1.5f);
	/**
	 * Static, so it is measured once from the first row drawn and then shared by every instance;
	 * -1 means not measured yet.
	 */
	private static int sGuideDelH = -1;
	/**
	 * Current horizontal offset of the swiped row; negative means a swipe to the left.
	 */
	private float mTranslateX = 0;
	/**
	 * Content alpha from 0 to 255 for rows that fade during a swipe.
	 */
	private int mTranslateAlpha = 255;
	private Interpolator mShakeInterpolator = new TapBounceInterpolator();
	private SmoothAnimator mShakenimator;
	/**
	 * Prevents a second tap from restarting the shared shake animator while it is running.
	 */
	private boolean mIsShaking = false;

	public InfoContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public InfoContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public InfoContainer(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Used when the owner supplies the bean list; the other constructors leave mDisplayBeans null
	 * until it is set elsewhere.
	 */
	public InfoContainer(Context context, List<InfoBaseBean> displayBeans) {
		super(context, null);
		mDisplayBeans = displayBeans;
		initView(context);
	}

	private void initView(Context context) {
		// Scrolling is delegated to the custom Scroller, which reports back through this view's
		// ScrollerListener methods.
		mScroller = new Scroller(context, this);
		mScroller.setOrientation(Scroller.VERTICAL);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.STROKE);
		// Divider paint: a 1 px white stroke whose alpha byte is 0x33, i.e. 51, the same base that
		// dispatchDraw scales when it fades dividers.
		mPaint.setColor(0x33ffffff);

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		mFlingSpeed = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 30;

		// Dividers are inset by this amount on both the left and the right.
		mPaddingLeft = DrawUtils.dip2px(30);

		// The gesture detector is used only for taps; onTouchEvent handles swipes and scrolling
		// itself.
		mDetector = new GestureDetector(context, this);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			long drawingTime = System.currentTimeMillis();
			int count = getChildCount();
			boolean isDrawDivider = false;
			if (count > 1) {
				isDrawDivider = true;
			}
			boolean isMove = false;
			// Upward offset for rows below an inserted row. With mNewChildH 120 and mAddingPercent
			// 0.25 it is 90 px, so those rows start near their old positions and slide down as the
			// new row fades in.
			int drawy = (int) ((1 - mAddingPercent) * mNewChildH);
			int lineAlphaPercent = 255;
			int lineAlphaPercentLast = 255;
			for (int i = 0; i < count; i++) {
				int childAlpha = 255;
				View child = getChildAt(i);
				// While adding, only children drawn after mCurrentChild get the offset, because
				// isMove turns on only after the current child has been drawn.
				if (mAnimationState == ADDING_STATE) {
					if (isMove) {
						canvas.save();
						canvas.translate(0, -drawy);
						drawChild(canvas, child, drawingTime);
						canvas.restore();
					} else {
						drawChild(canvas, child, drawingTime);
					}
					if (child == mCurrentChild) {
						isMove = true;
					}
				} else if (mAnimationState == UPDATING_STATE) {
					// While a moved row fades in, it and every row above it are drawn shifted up
					// by the same offset.
					if (i <= mCurrentIndex) {
						canvas.save();
						canvas.translate(0, -drawy);
						drawChild(canvas, child, drawingTime);
						canvas.restore();
					} else {
						drawChild(canvas, child, drawingTime);
					}
				} else if (mAnimationState == MOVEING_STATE) {
					canvas.save();
					// A left swipe fades only the swiped row, while a right swipe fades every
					// other row; lineAlphaPercentLast and lineAlphaPercent carry the chosen alpha
					// on to the dividers.
					if (i == mCurrentIndex) {
						if (mTranslateX < 0) {
							childAlpha = mTranslateAlpha;
							lineAlphaPercentLast = childAlpha;
						}
						canvas.translate(mTranslateX, 0);
					} else {
						if (mTranslateX > 0) {
							childAlpha = mTranslateAlpha;
							lineAlphaPercent = childAlpha;
						}
					}
					if (child instanceof InfoItemView) {
						((InfoItemView) child).setContentAlpha(childAlpha);
					} else if (child instanceof InfoAdvertItemView) {
						((InfoAdvertItemView) child).setContentAlpha(childAlpha);
					}
					drawChild(canvas, child, drawingTime);
					canvas.restore();
				} else {
					// Puts rows faded by an interrupted swipe back to full alpha after resumeInfo.
					if (mIsNeedResume) {
						if (child instanceof InfoItemView) {
							((InfoItemView) child).setContentAlpha(255);
						} else if (child instanceof InfoAdvertItemView) {
							((InfoAdvertItemView) child).setContentAlpha(255);
						}
					}
					drawChild(canvas, child, drawingTime);

				}
				//记录删除图引导text高度
				if (sGuideDelH == -1) {
					// Only the first row carries the delete-guide text, so its guide height is the
					// one recorded.
					if (i == 0) {
						if (child instanceof InfoItemView) {
							sGuideDelH = ((InfoItemView) child).getGuideTextH();
						} else if (child instanceof InfoAdvertItemView) {
							sGuideDelH = ((InfoAdvertItemView) child).getGuideTextH();
						}
						LogUtil.i(TAG, "dispatchDraw draw mGuideDelH == " + sGuideDelH);
					}
				}
				// Dividers take the same vertical offset as their row so that they move with it.
				int dely = 0;
				if (mAnimationState == ADDING_STATE) {
					dely = -drawy;
				} else if (mAnimationState == UPDATING_STATE) {
					if (i <= mCurrentIndex) {
						dely = -drawy;
					}
				}
				int drawTopy = child.getBottom();
				if (isDrawDivider) {
					// Scales the base alpha of 51 by the row fade, e.g. a fade of 128 gives
					// 51*128/255 = 25.
					mPaint.setAlpha((int) (51 * ((float) lineAlphaPercent / 255)));
					// When the last row is swiped left, its own divider fades with it.
					if (i == count - 1) {
						if (i == mCurrentIndex) {
							if (mTranslateX < 0) {
								mPaint.setAlpha((int) (51 * ((float) lineAlphaPercentLast / 255)));
							}
						}
					}
					if (mAnimationState == MOVEING_STATE) {
						// With exactly two rows and the second being swiped left, the divider
						// under the first row is the one bordering the fading row, so it fades
						// too.
						if (count == 2 && mCurrentIndex == 1) {
							if (i == 0) {
								if (mTranslateX < 0) {
									mPaint.setAlpha((int) (51 * ((float) mTranslateAlpha / 255)));
								}
							}
						}
					}
					// Drawn 1 px under the row's bottom, in the 1 px gap that onLayout leaves
					// between rows.
					canvas.drawLine(mPaddingLeft, (drawTopy + 1 + dely),
							RootView.ConstValus.sScreenWidth - mPaddingLeft, (drawTopy + 1 + dely), mPaint);
				}
			}
			if (mIsNeedResume) {
				mIsNeedResume = false;
			}
			mScroller.invalidateScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		int y = 0;
		int w = r - l;
		int h = b - t;
		mWidth = w;
		mHeight = h;
		int size = getChildCount();
		LogUtil.i(TAG, "onLayout --------count==" + size);
		for (int i = 0; i < size; i++) {
			View childView = getChildAt(i);
			int ch = childView.getMeasuredHeight();
			int cw = childView.getMeasuredWidth();
			LogUtil.i(TAG, "onLayout ---------child " + i + "  H==" + ch);
			//如果是第一个更新或添加
			if (mNewChildH == 0) {
				if (childView == mCurrentChild) {
					mNewChildH = ch;
					if (mIsShouldScroll) {
						int dley = 0;
						//如果删除引导没有被移出
						if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
							//是来准备添加或更新的
							dley = sGuideDelH - DrawUtils.dip2px(8);
						}
						// Example: scrollY 300, new row 120 and guide already removed gives a
						// scroll of 300 + 120 - 0 + 1 = 421; the +1 covers the row gap.
						int shouldScroll = getScrollY() + mNewChildH - dley + 1;
						mScroller.setScroll(shouldScroll);
						mIsShouldScroll = false;
					}
				}
			}
			// Rows are centered horizontally and stacked top-down with a 1 px gap after each.
			int offex = (w - cw) / 2;
			childView.layout(x + offex, y, x + cw + offex, y + ch);
			int offey = 1;
			y += ch + offey;
		}
		mTotalH = y;
		if (size != 0) {
			// When the content is shorter than the view, the scroller's viewport is limited to the
			// content height, which leaves nothing to scroll.
			if (mTotalH < h) {
				h = mTotalH;
			}
			mScroller.setSize(w, h, 0, mTotalH);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = getChildCount();
		LogUtil.i(TAG, "onMeasure --------count==" + size);
		// Takes the size offered by the parent specs, then measures every child with those same
		// specs.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Raw screen coordinates are used, so isTouched and getTouchIndex have to subtract the
		// list's top offset themselves.
		final float x = ev.getRawX();
		final float y = ev.getRawY();
		boolean result = false;
		mWidth = getWidth();
		// Every event goes to the gesture detector first, so taps are recognised whichever branch
		// below runs.
		mDetector.onTouchEvent(ev);
		if (action != MotionEvent.ACTION_DOWN && mIsIgnore) {
			result = true;
		} else {
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					LogUtil.i(TAG, "sroll onTouchEvent : ACTION_DOWN");
					// A down event outside the list area returns false, so the rest of that
					// gesture is not delivered here.
					if (!isTouched(y)) {
						return false;
					}
					LogUtil.i(TAG, "sroll onTouchEvent : ACTION_DOWN 有效");
					mTouchState = TOUCH_STATE_REST;
					LogUtil.i(TAG, "sroll onTouchEvent mTouchState==" + mTouchState
							+ ";;mAnimationState==" + mAnimationState);
					if (mTouchState != TOUCH_STATE_REST) {
						mIsIgnore = true;
						result = true;
						break;
					}
					if (mAnimationState != NORMAL_STATE) {
						// A down during the overscroll bounce cancels it, so the user can take the
						// list again; any other running animation makes the whole gesture ignored.
						if (mAnimationState == UPDATING_SCROLLING_STATE) {
							if (mVerticalBackAnimation != null) {
								mVerticalBackAnimation.cancel();
								LogUtil.i(TAG, "sroll onTouchEvent : ACTION_DOWN 有效");
							}
						} else {
							mIsIgnore = true;
							result = true;
							break;
						}
					}
					mIsIgnore = false;
					if (mVelocityTracker != null) {
						mVelocityTracker.recycle();
					}
					// A fresh velocity tracker per gesture; the release branch reads it to
					// recognise a fling.
					mVelocityTracker = VelocityTracker.obtain();
					mVelocityTracker.addMovement(ev);
					mDownMotionX = x;
					mDownMotionY = y;
					mTempIndex = getTouchIndex(mDownMotionX, mDownMotionY);
					mScroller.onTouchEvent(ev, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					LogUtil.i(TAG, "sroll onTouchEvent : ACTION_MOVE");
					if (mVelocityTracker != null) {
						mVelocityTracker.addMovement(ev);
					}
					// The direction is locked on the first move beyond touch slop and kept until
					// release.
					checkMovingDirection(x, y);
					// A horizontal offset measured from the down point, so the row follows the
					// finger.
					final int xDiff = (int) (x - mDownMotionX);
					if (mTouchState == TOUCH_STATE_SCROLLING_X) {
						LogUtil.i(TAG, "onTouchEvent : ACTION_MOVE-------x---------");
						//执行delete 动画
						mAnimationState = MOVEING_STATE;
						moveItem(xDiff);
					} else if (mTouchState == TOUCH_STATE_SCROLLING_Y) {
						LogUtil.i(TAG, "onTouchEvent : ACTION_MOVE-------y---------");
						mScroller.onTouchEvent(ev, 2);
						// 列表还可以滚动的距离canscroll
						final int canscroll = mTotalH - mHeight;
						int y1 = getScrollY();
						if (y1 < 0) {
							mAnimationState = UPDATING_SCROLLING_STATE;
						} else if (y1 > 0 && y1 > canscroll) {
							mAnimationState = UPDATING_SCROLLING_STATE;
						} else {
							LogUtil.i(TAG, "onTouchEvent : ACTION_MOVE-------正常滚动------------");
							mAnimationState = NORMAL_STATE;
						}
					} else {
						LogUtil.i(TAG, "onTouchEvent : ACTION_MOVE-------dels小-------down index =="
								+ mTempIndex);
						// Before a direction is locked, the touched row becomes the current row so
						// that a tap can use it.
						if (mTempIndex < 0 || mTempIndex >= getChildCount()) {
							Log.e(TAG, "downIndex----------ERROR--------");
						} else {
							mCurrentIndex = mTempIndex;
							mCurrentChild = getChildAt(mCurrentIndex);

						}
					}

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					LogUtil.i(TAG, "sroll onTouchEvent : ACTION_UP");
					// The scroller sees the release unless the gesture was a horizontal swipe.
					if (mTouchState != TOUCH_STATE_SCROLLING_X) {
						mScroller.onTouchEvent(ev, 1);
					}
					if (mAnimationState == MOVEING_STATE) {
						boolean isDelete = false;
						// First test: has the swipe passed 37.5% of the screen width.
						if (Math.abs(mTranslateX) > RootView.ConstValus.sScreenWidth * mUnlockPercent) {
							isDelete = true;
							LogUtil.i(TAG, "content   UP  -----------DELETE--------");
						}
						float fling_pp = 0f;
						if (!isDelete) {
							if (mVelocityTracker != null) {
								mVelocityTracker.addMovement(ev);
								mVelocityTracker.computeCurrentVelocity(1000);
								final float velocityX = Math.abs(mVelocityTracker.getXVelocity());
								final float velocityY = Math.abs(mVelocityTracker.getYVelocity());
								// Second test: a fling counts only if its speed is within the
								// system limits, it is more than twice as fast horizontally as
								// vertically, and it beats mFlingSpeed; its speed is then kept in
								// px/ms for the duration choice.
								if (velocityX >= minFlingVelocity && velocityX <= maxFlingVelocity
										&& 2 * velocityY < velocityX) {
									if (velocityX > mFlingSpeed) {
										fling_pp = velocityX / 1000.0f;
										isDelete = true;
									}
								}
								mVelocityTracker.recycle();
								mVelocityTracker = null;
							}
						}
						// 水平移动执行删除动画
						continueTouchAnimation(isDelete, mCurrentIndex, fling_pp);
					} else if (mAnimationState == NORMAL_STATE) {
						// A plain scroll or tap in the normal state reports the release straight
						// away.
						mAnimationListener.onTouchUp();
					}
					mTouchState = TOUCH_STATE_REST;
					break;
			}
			result = true;
		}
		return result;
	}

	/**
	 * Adding is allowed only while no gesture and no animation is in progress.
	 */
	public boolean isCanAdd() {
		boolean result = true;
		if (mTouchState != TOUCH_STATE_REST || mAnimationState != NORMAL_STATE) {
			result = false;
		}
		return result;
	}

	/**
	 * 弹簧回弹动画效果
	 *
	 * @param duration
	 */
	private void upBackAnimation(int duration) {
		LogUtil.i(TAG, "测试 : ontouch---upBackAnimation   duration==" + duration);
		// Its updates only redraw; when it ends it returns to NORMAL_STATE and reports the
		// release.
		mVerticalBackAnimation = new SmoothAnimator(1.0f, duration);
		mVerticalBackAnimation.setListener(new SmoothAnimatorListerner() {

			@Override
			public void onAnimUpdate(float fraction) {
				LogUtil.i(TAG, "测试 : upBackAnimation ---updating-------**** ");
				invalidate();
			}

			@Override
			public void onAnimStop() {
				LogUtil.i(TAG, "测试 : upBackAnimation ---updating-------**** end-----");
				mAnimationState = NORMAL_STATE;
				mAnimationListener.onTouchUp();
			}

			@Override
			public void onAnimStart() {
			}
		});
		mVerticalBackAnimation.start();
	}

	/**
	 * Maps bean types to the two row kinds: image messages use InfoAdvertItemView, the other
	 * listed types use InfoItemView, and any other type yields -1.
	 */
	private int getViewType(InfoBaseBean infoBaseBean) {
		int result = -1;
		int type = infoBaseBean.getType();
		switch (type) {
			case InfoTypes.PHONE_TYPE:
			case InfoTypes.SMS_TYPE:
			case InfoTypes.SCHEDULE_TYPE:
			case InfoTypes.APP_TYPE:
			case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
				result = ITEM_TYPE;
				break;
			case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE:
				result = ITEM_IMAGE_TYPE;
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Binds the bean at index to view. A bean whose class or view kind does not match its type
	 * leaves the view unchanged, and an index outside the list only logs.
	 */
	private void setViewDataInfo(int index, View view) {
		if (mDisplayBeans != null && index < mDisplayBeans.size()) {
			InfoBaseBean infoBeans = mDisplayBeans.get(index);
			int type = infoBeans.getType();
			LogUtil.i(TAG, "setViewDataInfo-----type==" + type);
			// In private mode, names and message text are replaced by generic resource strings.
			boolean mIsPrivate = RootView.ConstValus.sIsUseNotifierPrivate;
			switch (type) {
				case InfoTypes.PHONE_TYPE:
					if (infoBeans instanceof PhoneInfo) {
						PhoneInfo callInfoBean = (PhoneInfo) infoBeans;
						if (view instanceof InfoItemView) {
							if (callInfoBean.getmIcon() == null) {
								((InfoItemView) view).setIcon(R.drawable.notifier_icon_phone);
							} else {
								((InfoItemView) view).setIcon(callInfoBean.getmIcon());
							}
							((InfoItemView) view).setUpdateTime(Tool.formatTimeStampString(
									getContext(), callInfoBean.getmShowTime()));
							if (mIsPrivate) {
								((InfoItemView) view)
										.setName(getContext().getString(
												R.string.notifier_phone_nameunknown_tag));
							} else {
								((InfoItemView) view).setName(callInfoBean.getmName());
							}
							// A single event shows the number; several show the count and
							// getmData2. In private mode, a count of 3 shows "3" followed by the
							// phone tail string.
							int count = callInfoBean.getmCount();
							if (mIsPrivate) {
								((InfoItemView) view).setContent(count
										+ getContext().getString(R.string.notifier_phone_tail));
							} else {
								if (count <= 1) {
									((InfoItemView) view).setContent(callInfoBean.getmNumber());
								} else {
									((InfoItemView) view).setContent(count + " "
											+ callInfoBean.getmData2());
								}
							}
						}
					}
					break;
				case InfoTypes.SMS_TYPE:
					if (infoBeans instanceof SmsInfo) {
						SmsInfo smsInfoBean = (SmsInfo) infoBeans;
						if (view instanceof InfoItemView) {
							if (smsInfoBean.getmIcon() == null) {
								((InfoItemView) view).setIcon(R.drawable.notifier_icon_sms);
							} else {
								((InfoItemView) view).setIcon(smsInfoBean.getmIcon());
							}
							((InfoItemView) view).setUpdateTime(Tool.formatTimeStampString(
									getContext(), smsInfoBean.getmShowTime()));
							if (mIsPrivate) {
								((InfoItemView) view).setName(getContext().getString(
										R.string.sms_label));
							} else {
								((InfoItemView) view).setName(smsInfoBean.getmName());
							}
							int count = smsInfoBean.getmCount();
							if (mIsPrivate) {
								((InfoItemView) view).setContent(count
										+ getContext().getString(R.string.notifier_sms_tail));
							} else {
								if (count <= 1) {
									((InfoItemView) view).setContent(smsInfoBean.getmContent());
								} else {
									((InfoItemView) view).setContent(count + " "
											+ smsInfoBean.getmData2());
								}
							}
						}
					}
					break;
				case InfoTypes.APP_TYPE:
					if (infoBeans instanceof AppInfo) {
						AppInfo appInfoBean = (AppInfo) infoBeans;
						if (view instanceof InfoItemView) {
							if (appInfoBean.getmIcon() == null) {
								((InfoItemView) view).setIcon(R.drawable.icon);
							} else {
								((InfoItemView) view).setIcon(appInfoBean.getmIcon());
							}
							((InfoItemView) view).setUpdateTime(Tool.formatTimeStampString(
									getContext(), appInfoBean.getmShowTime()));
							if (mIsPrivate) {
								// In private mode an app row shows its label, or its title when
								// the label is empty, plus a generic tail instead of the content.
								if (!TextUtils.isEmpty(appInfoBean.getLabel())) {
									((InfoItemView) view).setName(appInfoBean.getLabel());
								} else {
									((InfoItemView) view).setName(appInfoBean.getmTitle());
								}
								String tail = getContext().getString(R.string.notifier_app_tail);
								((InfoItemView) view).setContent(tail);
							} else {
								((InfoItemView) view).setName(appInfoBean.getmTitle());
								((InfoItemView) view).setContent(appInfoBean.getmContent());
							}
						}
					}
					break;
				case InfoTypes.SCHEDULE_TYPE:
					if (infoBeans instanceof ScheduleInfo) {
						ScheduleInfo calendarBean = (ScheduleInfo) infoBeans;
						if (view instanceof InfoItemView) {
							if (calendarBean.getmIcon() == null) {
								((InfoItemView) view).setIcon(R.drawable.notifier_icon_schedule);
							} else {
								((InfoItemView) view).setIcon(calendarBean.getmIcon());
							}
						}
						((InfoItemView) view).setUpdateTime(Tool.formatTimeStampString(
								getContext(), calendarBean.getmShowTime()));
						// Appending "" makes a null title the text "null", but the check below
						// replaces a null or empty title with the no-title string anyway.
						String title = calendarBean.getmTitle() + "";
						if (calendarBean.getmTitle() == null
								|| calendarBean.getmTitle().length() <= 0) {
							title = getContext().getResources().getString(
									R.string.notifier_canlendar_no_title);
						}

						if (mIsPrivate) {
							((InfoItemView) view).setName(getContext().getString(
									R.string.notifier_schedual_tail));
							((InfoItemView) view).setContent("");
						} else {
							((InfoItemView) view).setName(title);
							((InfoItemView) view)
									.setContent(calendarBean.getmEventBeginStr() + "");
						}
					}
					break;
				case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
					if (infoBeans instanceof BigMessageInfo && view instanceof InfoItemView) {
						BigMessageInfo bigMsessageBean = (BigMessageInfo) infoBeans;
						((InfoItemView) view).setUpdateTime(Tool.formatTimeStampString(
								getContext(), bigMsessageBean.getmShowTime()));
						((InfoItemView) view).setName(bigMsessageBean.getmTitle());
						((InfoItemView) view).setContent(bigMsessageBean.getmContentInfo());
						// A recycled bitmap cannot be drawn, so it falls back to the default icon
						// just as a null one does.
						if (bigMsessageBean.getmIcon() == null
								|| bigMsessageBean.getmIcon().isRecycled()) {
							((InfoItemView) view).setIcon(R.drawable.icon);
						} else {
							((InfoItemView) view).setIcon(bigMsessageBean.getmIcon());
						}
					}
					break;
				case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE:
					if (infoBeans instanceof BigMessageInfo
							&& view instanceof InfoAdvertItemView) {
						BigMessageInfo bigMsessageBean = (BigMessageInfo) infoBeans;
						((InfoAdvertItemView) view).setName(bigMsessageBean.getmTitle());
						((InfoAdvertItemView) view).setContent(bigMsessageBean.getmContentInfo());
						((InfoAdvertItemView) view).setUpdateTime(Tool
								.formatTimeStampString(getContext(), bigMsessageBean.getmShowTime()));
						// An image row with no bitmap keeps whatever image it already showed.
						if (bigMsessageBean.getmIcon() != null) {
							((InfoAdvertItemView) view).setImage(bigMsessageBean.getmIcon());
						}
					}
					break;
				default:
					break;
			}
		} else {
			Log.e(TAG, "setViewDataInfo-----ERROR----");
		}
	}

	// 开始动画
	private void continueTouchAnimation(boolean isDelete, final int index, float flingpp) {
		// Plays the release animation of a swipe: a confirmed swipe slides the row to the edge it
		// was moving towards, anything else slides it back to 0.
		if (index >= 0 && index < mDisplayBeans.size()) {
			mOffset = mTranslateX;
			int w = getWidth();
			final boolean isToRight;
			if (mOffset < 0) {
				w = -w;
				isToRight = false;
			} else {
				isToRight = true;
			}
			// Example: width 1080 and release at -300 give w = -1080 and mOffsetDel = -780, so the
			// row travels the remaining 780 px to the left edge.
			mOffsetDel = w - mOffset;
			//删除速度
			int deleteDuration = mDuration;
			if (isDelete) {
				// Compares the fling speed with the speed needed to cover the rest in 200 ms; for
				// 780 px that is 3.9 px/ms, so a 5 px/ms fling halves the duration to 100 ms.
				if (flingpp > Math.abs(mOffsetDel / deleteDuration)) {
					//加速一倍
					deleteDuration = mDeletteDuration / 2;
				}
			}
			SmoothAnimator amAnimator = new SmoothAnimator(1.0f, deleteDuration);
			final boolean isEffective = isDelete;
			amAnimator.setListener(new SmoothAnimatorListerner() {

				@Override
				public void onAnimUpdate(float fraction) {
					if (!isEffective) {
						// A cancelled swipe springs back with a decelerating curve, while a
						// confirmed one moves linearly.
						fraction = mDeleInterpolator.getInterpolation(fraction);
					}
					if (isEffective) {
						mTranslateX = mOffset + mOffsetDel * fraction;
					} else {
						mTranslateX = mOffset - mOffset * fraction;
					}
					// Left swipes fade 1.5 times faster: at -360 of 1080 the alpha is (1 - 0.5) *
					// 255 = 127, while at +360 it is (1 - 0.333) * 255 ≈ 170.
					if (mTranslateX < 0) {
						mTranslateAlpha = (int) (Math.max(0, Math.min(
								1, 1.0f - Math.abs(mTranslateX) / mWidth * 1.5f)) * 255);
					} else {
						mTranslateAlpha = (int) (Math.max(0, Math.min(
								1, 1.0f - Math.abs(mTranslateX) / mWidth)) * 255);
					}
					invalidate();
				}

				@Override
				public void onAnimStop() {
					if (isEffective) {
						if (isGuideNotifyItem(index)) {
							// Finishing a swipe on the guide row updates the stored unlock count.
							SettingUtils.getInstance(getContext()).setUnLockedCount(3);
						}

						// 向右滑动时解锁
						if (isToRight) {
							if (mCurrentIndex == 0 && !SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
								SettingUtils.getInstance(getContext()).setHasRemoveGuide(true);
							}
							if (mDisplayBeans != null && mDisplayBeans.size() > index) {
								((InfoManager) mAnimationListener).sendUnlock(mDisplayBeans.get(index));
							}
						} else {
							mOffset = 0;
							deleteAChild();
						}
					} else {
						// A cancelled swipe returns to idle and reports the release.
						mOffset = 0;
						mAnimationState = NORMAL_STATE;
						mCurrentIndex = -1;
						mAnimationListener.onTouchUp();
					}
					invalidate();
				}

				@Override
				public void onAnimStart() {
				}
			});
			amAnimator.start();
		} else {
			// An index outside the bean list skips the animation and just resets to idle.
			mOffset = 0;
			mAnimationState = NORMAL_STATE;
			mCurrentIndex = -1;
			mAnimationListener.onTouchUp();
		}
	}

	/**
	 * True only for an AppInfo whose package name matches the fixed guide package.
	 */
	private boolean isGuideNotifyItem(int index) {
		boolean result = false;
		if (mDisplayBeans != null && mDisplayBeans.size() > index) {
			InfoBaseBean infoBeans = mDisplayBeans.get(index);
			if (infoBeans instanceof AppInfo) {
				if ("com.android.locker.guide.0815".equals(((AppInfo) infoBeans).getmPackageName())) {
					result = true;
				}
			}
		}
		return result;
	}

	private void deleteAChild() {
		if (mCurrentChild == null) {
			Log.e(TAG, "deleteAChild --------ERROR  current child NULL ");
		} else {
			// The height is read before the collapse so the scroll correction can use it after the
			// row has shrunk.
			mDeleteChildH = mCurrentChild.getHeight();
			if (mDisplayBeans != null && mDisplayBeans.size() > mCurrentIndex) {
				((InfoManager) mAnimationListener).remove(mDisplayBeans.get(mCurrentIndex), true);
				hideDeleteViewAnimation();
			}
		}
	}

	private void hideDeleteViewAnimation() {
		final LayoutParams lp = mCurrentChild.getLayoutParams();
		SmoothAnimator amAnimator = new SmoothAnimator(1.0f, mDeletteDuration);
		amAnimator.setListener(new SmoothAnimatorListerner() {

			@Override
			public void onAnimUpdate(float fraction) {
				mDeletePercent = fraction;
				// Shrinks the row's layout height linearly to zero, which pulls the rows below it
				// up.
				int hh = (int) (mDeleteChildH * (1 - mDeletePercent));
				lp.height = hh;
				LogUtil.i(TAG, "hideDeleteViewAnimation --------hh==" + lp.height);
				mCurrentChild.setLayoutParams(lp);
				invalidate();
			}

			@Override
			public void onAnimStop() {
				//删除最后一个
				boolean isNeedRollback = false;
				// The deleted height is added back to the scroll range, because the collapsed row
				// no longer counts in the laid-out total.
				final int canScroll = mTotalH - mHeight + mDeleteChildH;
				final int oldScrollY = getScrollY();
				int scrollDownH = 0;
				// Only deleting the last row while scrolled down needs a correction; it scrolls up
				// by the deleted height, capped at the current scroll, e.g. scrollY 80 with a 150
				// px row scrolls by 80 to reach 0.
				if (mCurrentIndex == getChildCount() - 1) {
					//向上滚动
					if (oldScrollY > 0 && canScroll > 0) {
						isNeedRollback = true;
						scrollDownH = mDeleteChildH;
						//如果上移小于要删除的高度
						if (oldScrollY < mDeleteChildH) {
							scrollDownH = oldScrollY;
						}
					}
				}
				// Cleared before removeViewAt so that no later code uses the detached view.
				mCurrentChild = null;
				removeViewAt(mCurrentIndex);
				// Deleting the top row counts as having removed the delete guide.
				if (mCurrentIndex == 0) {
					if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
						SettingUtils.getInstance(getContext()).setHasRemoveGuide(true);
					}
				}
				mDeletePercent = 0;
				mCurrentIndex = -1;
				if (isNeedRollback) {
					scrollDown(oldScrollY, scrollDownH);
				}
				// An empty bean list hides the container through the show listener.
				if (mDisplayBeans.size() == 0) {
					mLisener.startShow(false);
				}
				mAnimationState = NORMAL_STATE;
				mAnimationListener.onTouchUp();
				invalidate();
			}

			@Override
			public void onAnimStart() {
			}
		});
		amAnimator.start();
	}

	/**
	 * Moves the scroll linearly from oldScroll to oldScroll - delH over mDuration.
	 */
	private void scrollDown(final int oldScroll, final int delH) {
		SmoothAnimator amAnimator = new SmoothAnimator(1.0f, mDuration);
		amAnimator.setListener(new SmoothAnimatorListerner() {

			@Override
			public void onAnimUpdate(float fraction) {
				int dely = oldScroll - (int) (delH * fraction);
				mScroller.setScroll(dely);
				invalidate();
			}

			@Override
			public void onAnimStop() {
			}

			@Override
			public void onAnimStart() {
			}
		});
		amAnimator.start();
	}

	/**
	 * Runs only while no direction is locked. Whichever axis moved further wins and ties go to
	 * vertical; e.g. dx 20 and dy 12 with a slop of 16 lock to horizontal.
	 */
	private void checkMovingDirection(float x, float y) {
		if (mTouchState == TOUCH_STATE_REST) {
			float diffX = Math.abs(x - mDownMotionX);
			float diffY = Math.abs(y - mDownMotionY);
			boolean moveX = diffX > mTouchSlop;
			boolean moveY = diffY > mTouchSlop;
			if (moveX || moveY) {
				if (diffX > diffY) {
					mTouchState = TOUCH_STATE_SCROLLING_X;
					// A horizontal lock with no valid row under the down point leaves
					// mCurrentIndex unchanged.
					if (mTempIndex < 0 || mTempIndex >= getChildCount()) {
						Log.e(TAG, "downIndex----------ERROR--------");
						return;
					} else {
						mCurrentIndex = mTempIndex;
						mCurrentChild = getChildAt(mCurrentIndex);
						LogUtil.i(TAG, "sroll checkInMoving X方向==" + mTouchState);
					}
				} else {
					mTouchState = TOUCH_STATE_SCROLLING_Y;
					LogUtil.i(TAG, "sroll checkInMoving Y方向==" + mTouchState);
				}
			}
		}
		LogUtil.i(TAG, "sroll checkInMoving ==" + mTouchState);
	}

	/**
	 * Returns the index of the row containing the raw down point, or -1.
	 */
	private int getTouchIndex(float downX, float downY) {
		int downIndex = -1;
		int count = getChildCount();
		int top = ContentView.sMarginTop;
		//加上差值
		if (!Machine.s_IS_SDK_ABOVE_KITKAT || RootView.ConstValus.sIsFullscreen) {
			top += RootView.ConstValus.sStatusbarHeight;
		}
		LogUtil.i(TAG, "content getTouchIndex  -----------this top ==" + top);
		int scrolly = getScrollY();
		LogUtil.i(TAG, "content getTouchIndex  -----------scrolly ==" + scrolly);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LogUtil.i(TAG, "content getTouchIndex  -----getTop ==" + child.getTop()
					+ ";;getBottom ==" + child.getBottom());
			int childT = child.getTop();
			int childB = child.getBottom();
			//归零
			childT -= scrolly;
			childB -= scrolly;
			if (childT < (int) (downY - top) && childB > (int) (downY - top)) {
				downIndex = i;
				break;
			}
		}
		LogUtil.i(TAG, "content getTouchIndex  -----------downIndex ==" + downIndex);
		return downIndex;
	}

	/**
	 * Used while dragging; the fade formula matches the release animation so the alpha does not
	 * jump on release.
	 */
	private void moveItem(float delx) {
		mTranslateX = delx;
		//动态设置透明度
		if (delx < 0) {
			mTranslateAlpha = (int) (Math.max(0, Math.min(1,
					1.0f - Math.abs(delx) / mWidth * 1.5f)) * 255);
		} else {
			mTranslateAlpha = (int) (Math.max(0, Math.min(1,
					1.0f - Math.abs(delx) / mWidth)) * 255);
		}
		invalidate();
	}

	/**
	 * Inserts the row at index without animation. The bean must already be in mDisplayBeans at
	 * that index.
	 */
	public void addChild(int index) {
		if (mDisplayBeans.size() > 0) {
			LogUtil.i(TAG, "addChild ----无动画----index==" + index);
			initChild(index);
			invalidate();
			// For the first row the container is shown instead of marking the bean done.
			if (mDisplayBeans.size() == 1) {
				mLisener.startShow(true);
			} else {
				setInfoBeanDone(true, index);
			}
		}
	}

	/**
	 * Moves an existing row from index to newIndex without animation and rebinds it to the bean
	 * now at newIndex.
	 */
	public void updateChild(int index, int newIndex) {
		LogUtil.i(TAG, "updateChild ----无动画----index==" + index + ";;newIndex ==" + newIndex);
		if (index == newIndex) {
			mCurrentChild = getChildAt(index);
			setViewDataInfo(index, mCurrentChild);
			invalidate();
			setInfoBeanDone(true, index);
		} else {
			mCurrentIndex = index;
			mCurrentChild = getChildAt(index);
			// A row moving to the top takes the guide layout while the guide is still pending, and
			// the old top row goes back to the default layout.
			if (index != 0) {
				if (newIndex == 0) {
					if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
						if (mCurrentChild instanceof InfoItemView) {
							((InfoItemView) mCurrentChild).changeToGuideLayout();
						} else {
							((InfoAdvertItemView) mCurrentChild).changeToGuideLayout();
						}
					}
					if (mDisplayBeans.size() > 1) {
						if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
							View childFirst = getChildAt(0);
							if (childFirst instanceof InfoItemView) {
								((InfoItemView) childFirst).changeToDefaultLayout();
							} else {
								((InfoAdvertItemView) childFirst).changeToDefaultLayout();
							}
						}
					}
				}
			}
			setViewDataInfo(newIndex, mCurrentChild);
			removeViewAt(mCurrentIndex);
			LogUtil.i(TAG, "updateChild --------start add---");
			addView(mCurrentChild, newIndex);
			invalidate();
			setInfoBeanDone(true, newIndex);
		}
	}

	/**
	 * Inserts the row for the bean already placed at index, animating it in unless it lands above
	 * the visible area.
	 */
	public void startAddChild(int index) {
		if (mDisplayBeans.size() > 0) {
			LogUtil.i(TAG, "startAddChild --------index==" + index);
			int bottom = 0;
			if (mDisplayBeans.size() > 1) {
				// Reads the bottom of the row currently at index, which is the one the new row
				// will push down, before initChild inserts anything.
				bottom = getChildAt(index).getBottom();
			}
			initChild(index);
			mCurrentIndex = index;
			mCurrentChild = getChildAt(index);
			mNewChildH = 0;
			if (mDisplayBeans.size() == 1) {
				// With the first row, layout runs at once so that sizes and the scroll range exist
				// before the container is shown.
				onLayout(true, getLeft(), getTop(), getRight(), getBottom());
				mLisener.startShow(true);
			} else {
				final int canscroll = mTotalH - mHeight;
				if (canscroll > 0) {
					// 如果当前超出
					int y1 = getScrollY();
					// When the user has scrolled past the insert point, the row is added with no
					// animation and the next layout scrolls by its height so the visible rows stay
					// put.
					if (bottom != 0 && y1 > bottom) {
						LogUtil.i(TAG, "startAddChild --------scrollto + mNewChildH ==" + mNewChildH);
						mIsShouldScroll = true;
						invalidate();
						setInfoBeanDone(true, index);
						return;
					}
				}
				mCurrentChild = getChildAt(index);
				mAnimationState = ADDING_STATE;
				// The new row starts transparent; addAnimation fades it in while dispatchDraw
				// slides the rows below it into place.
				ViewHelper.setAlpha(mCurrentChild, 0f);
				addAnimation(index);
			}
		}
	}

	/**
	 * Builds a row view for the bean at index and inserts it at the same child index.
	 */
	private void initChild(int index) {
		if (mDisplayBeans.size() > 0) {
			int viewType = getViewType(mDisplayBeans.get(index));
			View newChild = null;
			if (viewType == ITEM_TYPE) {
				newChild = new InfoItemView(getContext());
			} else if (viewType == ITEM_IMAGE_TYPE) {
				newChild = new InfoAdvertItemView(getContext());
			}
			// Only a row inserted at the top can carry the guide layout. getChildAt(0) is read
			// before addView, so it is the previous top row that switches back to default.
			if (index == 0) {
				//如果还没有删除
				if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
					if (newChild instanceof InfoItemView) {
						((InfoItemView) newChild).changeToGuideLayout();
					} else {
						((InfoAdvertItemView) newChild).changeToGuideLayout();
					}
				}
				if (mDisplayBeans.size() > 1) {
					if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
						View childFirst = getChildAt(0);
						if (childFirst instanceof InfoItemView) {
							((InfoItemView) childFirst).changeToDefaultLayout();
						} else {
							((InfoAdvertItemView) childFirst).changeToDefaultLayout();
						}
					}
				}
			}
			setViewDataInfo(index, newChild);
			// Full width and content height, so onMeasure gives each row its own height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			newChild.setLayoutParams(params);
			addView(newChild, index);
		}
	}

	private void addAnimation(final int index) {
		SmoothAnimator amAnimator = new SmoothAnimator(1.0f, mDuration);
		amAnimator.setListener(new SmoothAnimatorListerner() {

			@Override
			public void onAnimUpdate(float fraction) {
				// Drives both the fade-in and the offset dispatchDraw applies to the neighbouring
				// rows.
				mAddingPercent = fraction;
				ViewHelper.setAlpha(mCurrentChild, fraction);
				invalidate();
			}

			@Override
			public void onAnimStop() {
				mAnimationState = NORMAL_STATE;
				mAddingPercent = 0;
				setInfoBeanDone(true, index);
				invalidate();
			}

			@Override
			public void onAnimStart() {
			}
		});
		amAnimator.start();
	}

	/**
	 * Clears the bean's new flag and tells the listener the add or update is finished so the next
	 * one can start; an index of -1 is rejected without notifying.
	 */
	public void setInfoBeanDone(boolean done, int index) {
		if (mDisplayBeans != null && index != -1) {
			if (mDisplayBeans.size() > 0) {
				mDisplayBeans.get(index).setmNew(!done);
			}
			LogUtil.i(TAG, "setInfoBeanDone ------------可以开始下一个");
			mAnimationListener.onAddItemEnd();
		} else {
			LogUtil.i(TAG, "addAnimation --------end----setdone ERROR");
		}
	}

	public void startUpdateItem(int index, int newIndex) {
		LogUtil.i(TAG, "startUpdateItem --------index==" + index + ";;newIndex ==" + newIndex);
		// When the position does not change, the row is rebound in place without animation.
		if (index == newIndex) {
			mCurrentChild = getChildAt(index);
			setViewDataInfo(index, mCurrentChild);
			invalidate();
			setInfoBeanDone(true, index);
		} else {
			mAnimationState = UPDATING_UI_STATE;
			mCurrentIndex = index;
			mCurrentChild = getChildAt(index);
			// Chooses between animating and moving directly, depending on where both rows sit
			// relative to the viewport.
			final int updateType = getUpdateType(index, newIndex);
			if (updateType == 0) {
				LogUtil.i(TAG, "startUpdateItem -------TYPE 0---------------");
			} else if (updateType == 1) {
				LogUtil.i(TAG, "startUpdateItem -------TYPE 1---------------");
				updateChild(index, newIndex);
				mAnimationState = NORMAL_STATE;
				return;
			} else if (updateType == 2) {
				LogUtil.i(TAG, "startUpdateItem -------TYPE 2---------------");
				updateNoAnimation(index, newIndex);
				mAnimationState = NORMAL_STATE;
				return;
			}
			SmoothAnimator amAnimator = new SmoothAnimator(1.0f, mDuration);
			amAnimator.setListener(new SmoothAnimatorListerner() {

				@Override
				public void onAnimUpdate(float fraction) {
					// Fades the row out at its old position, then updateAnimationShow moves it and
					// fades it back in.
					ViewHelper.setAlpha(mCurrentChild, 1 - fraction);
					invalidate();
				}

				@Override
				public void onAnimStop() {
					updateAnimationShow(newIndex);
				}

				@Override
				public void onAnimStart() {
				}
			});
			amAnimator.start();
		}
	}

	/**
	 * Returns 0 to animate, 1 when both rows are above the viewport, and 2 when the old row is
	 * below it and the new one above it. Example: scrollY 500, view 600, old bottom 1300 and new
	 * bottom 400 give 800 > 600 and 500 > 400, so 2.
	 */
	private int getUpdateType(int index, int newIndex) {
		int type = 0;
		// 列表还可以滚动的距离canscroll
		final int canscroll = mTotalH - mHeight;
		if (canscroll > 0) {
			// 如果当前超出
			final int y1 = getScrollY();
			final int bottomOld = getChildAt(index).getBottom();
			final int bottomNew = getChildAt(newIndex).getBottom();
			if (y1 > bottomOld) {
				if (y1 > bottomNew) {
					//如果新的还在上边
					type = 1;
				}
			} else {
				//如果旧的在下边并且新的也在下边
				if (bottomOld - y1 > mHeight && y1 > bottomNew) {
					type = 2;
				}
			}
		}
		LogUtil.i(TAG, "startUpdateItem --------updateType==" + type);
		return type;
	}

	private void updateAnimationShow(int newIndex) {
		if (mCurrentIndex != 0) {
			if (newIndex == 0) {
				if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
					if (mCurrentChild instanceof InfoItemView) {
						((InfoItemView) mCurrentChild).changeToGuideLayout();
					} else {
						((InfoAdvertItemView) mCurrentChild).changeToGuideLayout();
					}
				}
				if (mDisplayBeans.size() > 1) {
					if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
						View childFirst = getChildAt(0);
						if (childFirst instanceof InfoItemView) {
							((InfoItemView) childFirst).changeToDefaultLayout();
						} else {
							((InfoAdvertItemView) childFirst).changeToDefaultLayout();
						}
					}
				}
			}
		}
		// Rebinds the faded-out row and moves it to newIndex. Setting mNewChildH to 0 lets layout
		// record its height, and UPDATING_STATE makes dispatchDraw shift the rows up to
		// mCurrentIndex while it fades in.
		setViewDataInfo(newIndex, mCurrentChild);
		mNewChildH = 0;
		mAnimationState = UPDATING_STATE;
		LogUtil.i(TAG, "updateAnimation --------start remove");
		removeViewAt(mCurrentIndex);
		LogUtil.i(TAG, "updateAnimation --------start add");
		addView(mCurrentChild, newIndex);
		ViewHelper.setAlpha(mCurrentChild, 0f);
		addAnimation(newIndex);
	}

	/**
	 * Moves a row from below the viewport to above it without animation, with a scroll correction
	 * on the next layout so that the visible rows do not jump.
	 */
	private void updateNoAnimation(int index, int newIndex) {
		LogUtil.i(TAG, "updateNoAnimation -------index==" + index + ";;newIndex ==" + newIndex);
		mNewChildH = 0;
		mCurrentIndex = index;
		mCurrentChild = getChildAt(index);
		if (index != 0) {
			if (newIndex == 0) {
				if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
					if (mCurrentChild instanceof InfoItemView) {
						((InfoItemView) mCurrentChild).changeToGuideLayout();
					} else {
						((InfoAdvertItemView) mCurrentChild).changeToGuideLayout();
					}
				}
				if (mDisplayBeans.size() > 1) {
					if (!SettingUtils.getInstance(getContext()).getHasRemoveGuide()) {
						View childFirst = getChildAt(0);
						if (childFirst instanceof InfoItemView) {
							((InfoItemView) childFirst).changeToDefaultLayout();
						} else {
							((InfoAdvertItemView) childFirst).changeToDefaultLayout();
						}
					}
				}
			}
		}
		setViewDataInfo(newIndex, mCurrentChild);
		removeViewAt(mCurrentIndex);
		LogUtil.i(TAG, "updateChild --------start add---");
		addView(mCurrentChild, newIndex);
		mIsShouldScroll = true;
		invalidate();
		setInfoBeanDone(true, newIndex);
	}

	@Override
	public void computeScroll() {
		// Each frame's scroll computation is left to the custom scroller.
		mScroller.computeScrollOffset();
	}

	@Override
	public void onScrollChanged(int newScroll, int oldScroll) {
	}

	@Override
	public Scroller getScroller() {
		return mScroller;
	}

	@Override
	public void setScroller(Scroller scroller) {
	}

	/**
	 * Scroller callback on release: the bounce runs only after an overscroll, and 0 is always
	 * returned.
	 */
	@Override
	public int getScrollBackDuration(int duration) {
		LogUtil.i(TAG, "getScrollBackDuration ---回弹------------------");
		if (mAnimationState == UPDATING_SCROLLING_STATE) {
			LogUtil.i(TAG, "onTouchEvent : ACTION_UP---回弹------------------");
			upBackAnimation(duration);
		}
		return 0;
	}

	/**
	 * Accepts a raw y below the list's top offset, above the bottom margin and within the content
	 * height; e.g. top 200 with 500 px of content accepts y from 201 to 699, unless the bottom
	 * margin cuts it shorter.
	 */
	public boolean isTouched(float y) {
		boolean result = false;
		int top = ContentView.sMarginTop;
		if (!Machine.s_IS_SDK_ABOVE_KITKAT || RootView.ConstValus.sIsFullscreen) {
			top += RootView.ConstValus.sStatusbarHeight;
		}
		int bottom = DrawUtils.dip2px(Constants.NOTIFIER_BOTTOM_MARGIN);
		if (y > top && y < RootView.ConstValus.sScreenHeight - bottom && y < (mTotalH + top)) {
			result = true;
		}
		return result;
	}

	public void setLiserner(InfoShowListerner listerner) {
		mLisener = listerner;
	}

	public void setAnimationLiserner(InfoContainerListener listerner) {
		mAnimationListener = listerner;
	}

	/**
	 * Resets the state after an interrupted gesture; the flag makes the next draw restore every
	 * row's alpha. It does nothing while the bean list is empty.
	 */
	public void resumeInfo() {
		if (mDisplayBeans.size() >= 1) {
			mAnimationState = NORMAL_STATE;
			mTouchState = TOUCH_STATE_REST;
			mIsNeedResume = true;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here does not stop taps from being recognised, because onTouchEvent
		// feeds the detector every event itself.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Runs only when no animation is active. The tapped row comes from the down event, falling
	 * back to the current row when both are the same, and an out-of-range index ends the tap.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogUtil.i(TAG, "onSingleTapUp ------点击事件响应----------------");
		//只有完全静止的情况下才可以
		if (mAnimationState == NORMAL_STATE) {
			LogUtil.i(TAG, "onTouchEvent : ACTION_MOVE-------dels小-------down index =="
					+ mTempIndex);
			if (mCurrentIndex != mTempIndex) {
				if (mTempIndex < 0 || mTempIndex >= getChildCount()) {
					LogUtil.i(TAG, "downIndex----------ERROR1--------");
					return false;
				} else {
					mCurrentIndex = mTempIndex;
					mCurrentChild = getChildAt(mCurrentIndex);
				}
			} else {
				if (mCurrentIndex < 0 || mCurrentIndex >= getChildCount()) {
					LogUtil.i(TAG, "downIndex----------ERROR2--------");
					return false;
				}
			}
			if (mCurrentChild != null) {
				// Plays the shake feedback, then reports the tapped bean to the manager.
				shakeAnimation(mCurrentChild);
				((InfoManager) mAnimationListener).click(mDisplayBeans.get(mCurrentIndex));
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * A single animator is reused; a tap during a running shake is ignored instead of restarting
	 * it.
	 */
	private void shakeAnimation(final View view) {
		if (view != null) {
			if (mShakenimator == null) {
				mShakenimator = new SmoothAnimator(1.0f, 400);
			}
			if (!mIsShaking) {
				mIsShaking = true;
				mShakenimator.setListener(new SmoothAnimatorListerner() {

					@Override
					public void onAnimUpdate(float fraction) {
						float t1 = mShakeInterpolator.getInterpolation(fraction);
						// Displaces the view by up to 5% of the screen width scaled by the bounce
						// curve, e.g. at most 54 px on a 1080 px screen when the curve reaches 1.
						int padL = (int) (RootView.ConstValus.sScreenWidth * 0.05f * t1);
						ViewHelper.setTranslationX(view, padL);
						view.invalidate();
					}

					@Override
					public void onAnimStop() {
						mIsShaking = false;
						ViewHelper.setTranslationX(view, 0);
						view.invalidate();
					}

					@Override
					public void onAnimStart() {
					}
				});
				mShakenimator.start();
			}
		}

	}

	/**
	 * Refreshes every row's relative time label, reading the bean at the same index as each child.
	 */
	public void updateInfoShowtime() {
		int count = getChildCount();
		if ((mDisplayBeans != null) && (mDisplayBeans.size() != 0)) {
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				InfoBaseBean bean = mDisplayBeans.get(i);
				String time = Tool.formatTimeStampString(getContext(), bean.getmShowTime());
				if (child instanceof InfoItemView) {
					((InfoItemView) child).setUpdateTime(time);
				} else {
					((InfoAdvertItemView) child).setUpdateTime(time);
				}
			}
		}
	}

	@Override
	public void onStart(Bundle bundle) {
	}

	@Override
	public void onResume() {
		// Returning to the lock screen, or leaving it, scrolls the list back to the top.
		mScroller.setScroll(0);
		invalidate();
	}

	@Override
	public void onPause() {
		mScroller.setScroll(0);
		invalidate();
	}

	@Override
	public void onStop() {
		// Clearing here empties the list shared with the owner, then every row view is dropped.
		if (mDisplayBeans != null) {
			mDisplayBeans.clear();
		}
		mTouchState = TOUCH_STATE_REST;
		mAnimationState = NORMAL_STATE;
		removeAllViews();
	}

	@Override
	public void onMonitor(Bundle msg) {
	}

	@Override
	public void onDestroy() {
		// Stops any view animations still attached to the rows.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.clearAnimation();
		}
	}

}

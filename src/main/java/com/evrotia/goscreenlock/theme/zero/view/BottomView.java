/*
 * Bottom bar view implementing ILockView. Phone and camera icons sit at the left and right edges,
 * and a centered group shows a battery gauge, the battery percentage, an alarm icon and the next
 * alarm time. Three indicator icons are built and given alphas by changeState, but they are hidden
 * from the start. setTranslateX fades the visible elements as a horizontal offset grows. Battery
 * data is read from RootView.ConstValus statics in onStart and onMonitor. The lifecycle callbacks
 * toggle mOnLight, which keeps the inner BatteryView redrawing its charging animation only while
 * the view is resumed.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.BitmapManager;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.util.ViewHelper;

public class BottomView extends RelativeLayout implements ILockView {

	/**
	 * Values for changeState; each one picks which of the browser, circle and locker indicators is
	 * fully opaque.
	 */
	public static final int STATE_BROWSER = 1;
	public static final int STATE_CENTER = 2;
	public static final int STATE_LOCKER = 3;

	private ImageView mLockerView;
	private ImageView mCircleView;
	private ImageView mBrowserView;
	private ImageView mCameraView;
	private ImageView mPhoneView;
	public TextView mClockView = null;
	private BatteryView mBatteryView;
	private TextView mBatteryTextView;
	private RelativeLayout mClockRelativeLayout;
	private ImageView mClockIconView;

	private int mTranslateX = 0;

	/**
	 * Starts at -1, which matches no state, so the constructor's changeState(STATE_CENTER) call is
	 * not skipped.
	 */
	private int mState = -1;

	/**
	 * Fraction of the screen width over which setTranslateX fades the bar; see the example there.
	 */
	private static final float SW_FACTOR = 0.42857143f;

	/**
	 * Set by onResume and cleared by onPause, onStop and onDestroy; BatteryView keeps invalidating
	 * itself while charging only when this flag is true.
	 */
	private boolean mOnLight = false;

	/**
	 * Builds every child in code. The indicators are positioned relative to the centered circle,
	 * and the phone and camera icons sit 30dp in from each edge. The battery gauge, percentage,
	 * alarm icon and alarm text are laid out in a row inside mClockRelativeLayout.
	 */
	public BottomView(Context context) {
		super(context);
		mLockerView = new ImageView(context);
		mLockerView.setId(R.id.default_theme_cn_locker_id);
		mLockerView
				.setImageResource(R.drawable.default_theme_cn_indicator_locker_1);
		addView(mLockerView);

		mCircleView = new ImageView(context);
		mCircleView
				.setImageResource(R.drawable.default_theme_cn_indicator_circle_1);
		mCircleView.setId(R.id.default_theme_cn_circle_id);
		addView(mCircleView);

		mBrowserView = new ImageView(context);
		mBrowserView.setId(R.id.default_theme_cn_browser_id);
		mBrowserView
				.setImageResource(R.drawable.default_theme_cn_indicator_browser_1);
		addView(mBrowserView);

		mCameraView = new ImageView(context);
		mCameraView.setId(R.id.default_theme_cn_camera_id);
		mCameraView.setImageResource(R.drawable.default_theme_cn_camera_2);
		addView(mCameraView);

		mPhoneView = new ImageView(context);
		mPhoneView.setId(R.id.default_theme_cn_phone_id);
		mPhoneView.setImageResource(R.drawable.ico_phone);
		addView(mPhoneView);

		mClockRelativeLayout = new RelativeLayout(context);
		addView(mClockRelativeLayout);

		mClockIconView = new ImageView(context);
		mClockIconView.setImageResource(R.drawable.defaulttheme_clock_new);

		mClockView = new TextView(context);
		mClockView.setId(R.id.default_theme_alarm_id);
		mClockView.setTextColor(Color.argb(0x66, 0xff, 0xff, 0xff));
		mClockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

		// LayoutParams
		RelativeLayout.LayoutParams circleViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, the value that boolean rules such as CENTER_IN_PARENT expect.
		circleViewParams.addRule(CENTER_IN_PARENT, -1);
		mCircleView.setLayoutParams(circleViewParams);

		// locker
		RelativeLayout.LayoutParams lockerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lockerParams.addRule(LEFT_OF, R.id.default_theme_cn_circle_id);
		lockerParams.addRule(CENTER_VERTICAL, -1);
		lockerParams.rightMargin = DrawUtils.dip2px(9);
		mLockerView.setLayoutParams(lockerParams);

		// Browser
		RelativeLayout.LayoutParams browserParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		browserParams.addRule(RIGHT_OF, R.id.default_theme_cn_circle_id);
		browserParams.addRule(CENTER_VERTICAL, -1);
		browserParams.leftMargin = DrawUtils.dip2px(9);
		mBrowserView.setLayoutParams(browserParams);

		// mCameraView
		RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cameraParams.addRule(ALIGN_PARENT_RIGHT, -1);
		cameraParams.addRule(CENTER_VERTICAL, -1);
		cameraParams.rightMargin = DrawUtils.dip2px(30);
		mCameraView.setLayoutParams(cameraParams);

		// mPhoneView
		RelativeLayout.LayoutParams phoneViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		phoneViewParams.addRule(ALIGN_PARENT_LEFT, -1);
		phoneViewParams.addRule(CENTER_VERTICAL, -1);
		phoneViewParams.leftMargin = DrawUtils.dip2px(30);
		mPhoneView.setLayoutParams(phoneViewParams);

		// mBatteryView
		mBatteryView = new BatteryView(context);
		mBatteryView.setId(R.id.default_theme_cn_battery_id);
		RelativeLayout.LayoutParams batteryViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		batteryViewParams.addRule(CENTER_VERTICAL, -1);
		mBatteryView.setLayoutParams(batteryViewParams);

		// mBatteryTextView
		mBatteryTextView = new TextView(context);
		mBatteryTextView.setId(R.id.default_theme_cn_batterytext_id);
		mBatteryTextView.setTextColor(Color.argb(0xb4, 0xff, 0xff, 0xff));
		mBatteryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		RelativeLayout.LayoutParams batteryTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		batteryTextParams.addRule(RIGHT_OF, R.id.default_theme_cn_battery_id);
		batteryTextParams.addRule(CENTER_VERTICAL, -1);
		batteryTextParams.leftMargin = DrawUtils.dip2px(6);
		mBatteryTextView.setLayoutParams(batteryTextParams);

		RelativeLayout.LayoutParams clockIconviewAndClockParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clockIconviewAndClockParams.addRule(CENTER_IN_PARENT, -1);
		clockIconviewAndClockParams.addRule(CENTER_VERTICAL, -1);
		mClockRelativeLayout.setLayoutParams(clockIconviewAndClockParams);

		// mClockIconView
		RelativeLayout.LayoutParams clockIconViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The alarm icon and alarm text are both anchored to the right of the percentage text. The
		// text's larger margin (22dp versus 10dp) places it 12dp further right, beside the icon.
		clockIconViewParams.addRule(RIGHT_OF,
				R.id.default_theme_cn_batterytext_id);
		clockIconViewParams.addRule(CENTER_VERTICAL, -1);
		clockIconViewParams.leftMargin = DrawUtils.dip2px(10);
		mClockIconView.setLayoutParams(clockIconViewParams);

		// mClockView
		RelativeLayout.LayoutParams clockViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clockViewParams.addRule(RIGHT_OF, R.id.default_theme_cn_batterytext_id);
		clockViewParams.addRule(CENTER_VERTICAL, -1);
		clockViewParams.leftMargin = DrawUtils.dip2px(22);
		mClockView.setLayoutParams(clockViewParams);

		changeState(STATE_CENTER);

		// These four children are added only at this point; the RIGHT_OF rules above name sibling
		// ids, which resolve because all four share mClockRelativeLayout.
		mClockRelativeLayout.addView(mBatteryView);
		mClockRelativeLayout.addView(mBatteryTextView);
		mClockRelativeLayout.addView(mClockIconView);
		mClockRelativeLayout.addView(mClockView);

		// The indicators are hidden from the start; nothing in this class makes them visible
		// again, though changeState still sets their alpha.
		mLockerView.setVisibility(View.GONE);
		mCircleView.setVisibility(View.GONE);
		mBrowserView.setVisibility(View.GONE);

	}

	public void setInVis(int visibility) {

	}

	/**
	 * Does nothing when the state is unchanged. Unknown values fall through the switch without
	 * touching any alpha, but they are still stored in mState.
	 */
	public void changeState(int state) {
		if (mState != state) {
			switch (state) {
			case STATE_BROWSER:
				setState(mBrowserView, 255);
				setState(mCircleView, 100);
				setState(mLockerView, 100);
				break;
			case STATE_CENTER:
				setState(mBrowserView, 100);
				setState(mCircleView, 255);
				setState(mLockerView, 100);
				break;
			case STATE_LOCKER:
				setState(mBrowserView, 100);
				setState(mCircleView, 100);
				setState(mLockerView, 255);
				break;
			}
			mState = state;
		}
	}

	/**
	 * Uses ImageView.setAlpha(int), where 0 is transparent and 255 is opaque; null views are
	 * skipped.
	 */
	private void setState(ImageView view, int value) {
		if (view != null) {
			view.setAlpha(value);
		}
	}

	/**
	 * Fades the bar as the offset moves away from zero in either direction, with alpha clamped to
	 * 0.1..1. Example on a 700px-wide screen: the fade span is about 300px, so an offset of 150
	 * gives alpha 0.5 (int 127), and any offset beyond about 270 stays at 0.1.
	 */
	public void setTranslateX(int offsetX) {
		float alphaF = 0f;
		int value = 0;
		int textColor = 0;
		mTranslateX = offsetX;
		alphaF = 1 - Math.abs(offsetX)
				/ ((float) Global.sScreenWidth * SW_FACTOR);
		if (alphaF > 0.1f) {
			if (alphaF >= 1f) {
				alphaF = 1f;
			}
		} else {
			alphaF = 0.1f;
		}
		value = (int) (255f * alphaF);

		// The battery views take a float view alpha through ViewHelper, while the icons below take
		// the equivalent 0..255 int.
		ViewHelper.setAlpha(mBatteryView, alphaF);
		ViewHelper.setAlpha(mBatteryTextView, alphaF);
		textColor = Color.argb(0x66, 0xff, 0xff, 0xff);
		// The clock text fades by scaling its base alpha of 0x66, so it tops out at that value
		// rather than at full opacity.
		mClockView.setTextColor(ColorUtil.getColor(textColor, alphaF));
		setState(mClockIconView, value);
		setState(mCameraView, value);
		setState(mPhoneView, value);
	}

	/**
	 * Reads the system's formatted next-alarm string. When it is null or empty, the icon and text
	 * are hidden, and a fallback string is still set on the hidden text.
	 */
	public void updateAlarm() {
		if (mClockView != null) {
			String str = Settings.System.getString(
					getContext().getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
			if (str != null && str.length() > 0) {
				mClockView.setText(" " + str);
				mClockIconView.setVisibility(View.VISIBLE);
				mClockView.setVisibility(View.VISIBLE);
			} else {
				mClockView.setText(" "
						+ getContext().getResources().getString(
								R.string.alarm_empty));
				mClockIconView.setVisibility(View.GONE);
				mClockView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		// Invalidating restarts the charging loop in BatteryView, which stops requesting redraws
		// while mOnLight is false.
		mOnLight = true;
		mBatteryView.invalidate();
		updateAlarm();
	}

	@Override
	public void onStart(Bundle bundle) {
		updateBattery();
	}

	@Override
	public void onPause() {
		mOnLight = false;
	}

	@Override
	public void onStop() {
		mOnLight = false;
	}

	@Override
	public void onDestroy() {
		mOnLight = false;
		if (mBatteryView != null) {
			mBatteryView.onDestroy();
		}
	}

	@Override
	public void onMonitor(Bundle bundle) {
		updateBattery();
	}

	/**
	 * Pushes the RootView.ConstValus battery state and level into the gauge and the percentage
	 * text; a state of 1 counts as charging. Both onStart and onMonitor route here.
	 */
	private void updateBattery() {
		mBatteryView.changeCharge(RootView.ConstValus.sBatteryState);
		mBatteryView.changeLevel(RootView.ConstValus.sBatteryLevel);
		mBatteryTextView.setText(new StringBuilder(String
				.valueOf(RootView.ConstValus.sBatteryLevel)).append("%")
				.toString());

		// When not charging, the gauge and percentage are hidden. The alarm icon and text margins
		// then grow from 10/22dp to 30/42dp, which keeps their 12dp gap; the charging branch
		// restores the original margins.
		if (RootView.ConstValus.sBatteryState != 1) { // 非充电模式 电量 图标隐藏
			mBatteryView.setVisibility(View.GONE);
			mBatteryTextView.setVisibility(View.GONE);
			LayoutParams clockIconViewParams = (LayoutParams) mClockIconView
					.getLayoutParams();
			clockIconViewParams.leftMargin = DrawUtils.dip2px(30);
			// Setting the params back makes the view lay out again with the new margin.
			mClockIconView.setLayoutParams(clockIconViewParams);

			LayoutParams clockViewParams = (LayoutParams) mClockView
					.getLayoutParams();
			clockViewParams.leftMargin = DrawUtils.dip2px(42);
			mClockView.setLayoutParams(clockViewParams);
		} else {
			mBatteryView.setVisibility(View.VISIBLE);
			mBatteryTextView.setVisibility(View.VISIBLE);
			LayoutParams clockIconViewParams = (LayoutParams) mClockIconView
					.getLayoutParams();
			clockIconViewParams.leftMargin = DrawUtils.dip2px(10);
			mClockIconView.setLayoutParams(clockIconViewParams);

			LayoutParams clockViewParams = (LayoutParams) mClockView
					.getLayoutParams();
			clockViewParams.leftMargin = DrawUtils.dip2px(22);
			mClockView.setLayoutParams(clockViewParams);
		}
	}

	/**
	 * Battery gauge: draws the battery image, then a white fill whose height follows the level,
	 * trimmed to the mask bitmap's shape, plus a highlight overlay while charging.
	 */
	public class BatteryView extends ImageView {
		/**
		 * Last level reported by changeLevel, in percent; mDrawLevel is the level actually painted
		 * on the current frame.
		 */
		private int mCurrLevel = 50;
		private int mDrawLevel = 0;
		/**
		 * Charge state set by changeCharge; 1 means charging, which turns on the fill animation
		 * and the highlight.
		 */
		private int mState = 0;
		/**
		 * Start of the current 3-second charging sweep; reset by changeCharge and at the end of
		 * each sweep.
		 */
		private long mStartTime = 0;
		/**
		 * Fetched through BitmapManager when the view is created and recycled in onDestroy, after
		 * which the draw code skips them through its null checks.
		 */
		private Bitmap mLightBitmap = BitmapManager.getInstance()
				.getBitmapByResid(getResources(),
						R.drawable.default_theme_cn_battery_2);
		private Bitmap mMaskBitmap = BitmapManager.getInstance()
				.getBitmapByResid(getResources(),
						R.drawable.default_theme_cn_battery_mask);
		private Paint mPaint;
		private Paint mPaint1;

		public BatteryView(Context context) {
			super(context);
			mPaint1 = new Paint();
			mPaint1.setColor(0xFFFFFFFF);
			mPaint = new Paint();
			// DST_IN keeps already-drawn pixels only where the mask is opaque, which trims the
			// fill rectangle to the mask's shape.
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			setImageResource(R.drawable.default_theme_cn_battery_1);
		}

		public void changeCharge(int state) {
			mState = state;
			mStartTime = System.currentTimeMillis();
			invalidate();
		}

		public void changeLevel(int level) {
			mCurrLevel = level;
			invalidate();
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			int sc = 0;
			int wh = getHeight();
			int ww = getWidth();
			mDrawLevel = mCurrLevel;
			// 充电时电量从当前值循环涨到满格
			if (mState == 1) {
				long currTime = System.currentTimeMillis();
				// While charging, the painted level sweeps linearly from mCurrLevel to 100 over
				// 3000 ms and then restarts. Example: level 40 after 1500 ms draws 70.
				float f = (currTime - mStartTime) / 3000f;
				if (f < 1) {
					mDrawLevel = (int) (mCurrLevel + (100 - mCurrLevel) * f);
				} else {
					mDrawLevel = 100;
					mStartTime = System.currentTimeMillis();
				}
			}

			// The offscreen layer confines the DST_IN mask to the fill rectangle; without it, the
			// mask would also affect the battery image drawn by super.
			sc = canvas.saveLayer(0, 0, ww, wh, null,
					Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
							| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
							| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
							| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			// The fill rises from the bottom: a height of 40 at level 70 gives a top of 12,
			// filling the lower 28px.
			canvas.drawRect(0, wh - (wh * mDrawLevel / 100f), ww, wh, mPaint1);
			if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
				canvas.drawBitmap(mMaskBitmap, 0f, 0f, mPaint);
			}
			canvas.restoreToCount(sc);
			// The highlight is drawn after the layer is restored, so the mask does not trim it.
			if (mLightBitmap != null && !mLightBitmap.isRecycled()
					&& mState == 1) {
				canvas.drawBitmap(mLightBitmap, 0f, 0f, null);
			}
			// Self-invalidation drives the animation frame by frame, but only while charging and
			// while mOnLight is set.
			if (mOnLight && mState == 1)
				invalidate();
		}

		/**
		 * Recycles both bitmaps and drops the references; later draws then skip the fill mask and
		 * the highlight.
		 */
		public void onDestroy() {
			if (mLightBitmap != null && !mLightBitmap.isRecycled()) {
				mLightBitmap.recycle();
				mLightBitmap = null;
			}
			if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
				mMaskBitmap.recycle();
				mMaskBitmap = null;
			}
		}
	}

}

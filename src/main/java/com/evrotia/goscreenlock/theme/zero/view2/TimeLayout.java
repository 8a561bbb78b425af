/*
 * Shows the lock-screen clock as two stacked lines, hour above minute, with an AM/PM label beside
 * the minute in 12-hour mode, and slides them sideways. The host passes drag offsets to
 * setTranslateX and starts the exit slide with setIsUnlock. dispatchDraw turns these into two
 * offsets: the hour is drawn at one, and the minute and its label at a second one computed from
 * the hour's. It keeps redrawing until the two offsets meet. onStart picks 12- or 24-hour mode and
 * fills in the text, and onResume clears all motion state.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.view.AnimUtils;
import com.evrotia.goscreenlock.theme.zero.view.AnimateUtils;
import com.evrotia.goscreenlock.theme.zero.view.Global;
import com.evrotia.goscreenlock.theme.zero.view.ILockView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间布局
 */
public class TimeLayout extends RelativeLayout implements ILockView {
	private TextView mHourText;
	private TextView mMinuteText;
	private TextView mApmText;
	private int mTextColor;
	boolean mIsTime24 = true;

	private int mTranslateX = 0;
	/**
	 * Peak drag offset that setTranslateX records when the drag moves back; dispatchDraw clears it
	 * once the hour is within 2 px of it.
	 */
	private int mMaxTranslateX = 0;
	/**
	 * Target offset of the exit slide; init replaces this default with the screen width.
	 */
	private int mUnlockTranslateX = 720;
	/**
	 * Offsets actually drawn: X1 for the hour, X2 for the minute and the AM/PM label.
	 */
	private int mCurTranX1 = 0;
	private int mCurTranX2 = 0;
	private boolean mIsUnlock = false;
	private boolean mHasUnlocked = false;
	private static final int AUTO_ANIMATION_TIME = 400;
	private long mStartAutoSlideTime = 0;
	/**
	 * Drawn offsets captured when the exit slide starts, used as its starting point.
	 */
	private int mStandTranX1 = 0;
	private int mStandTranX2 = 0;
	private float mScale = 1.0f;
	/**
	 * When false, both lines are drawn exactly at the drag offset.
	 */
	boolean mShake = true;

	public TimeLayout(Context context, float scale) {
		super(context);
		mScale = scale;
		init(context);
	}
	
	public TimeLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// 在本布局里设置Typeface为BAUHAUS
		if (ZContentView2.sLockerTypeface == null) {
			ZContentView2.sLockerTypeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/BAUHAUSL.TTF");
		}

		// Children are drawn shifted in dispatchDraw, so they are not clipped to their own bounds.
		setClipChildren(false);
		setPadding(0, 0, DrawUtils.dip2px(30), 0);
		Resources res = getResources();
		mTextColor = getResources().getColor(R.color.locker_default_text_color);

		mHourText = new TextView(context);
		mHourText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.locker_default_clock_time_text_size) * mScale);
		mHourText.setTextColor(mTextColor);
		mHourText.setTypeface(ZContentView2.sLockerTypeface);
		mHourText.setId(R.id.locker_default_clock_hour);
		// These metrics are read after the size and typeface are set, so they match the drawn
		// digits; the minute and label positions below depend on them.
		Paint.FontMetrics fm = mHourText.getPaint().getFontMetrics();
		LayoutParams hourParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		hourParams.alignWithParent = true;
		hourParams.addRule(ALIGN_RIGHT);
		hourParams.addRule(ALIGN_TOP);
		hourParams.rightMargin = DrawUtils.dip2px(19);
		mHourText.setLayoutParams(hourParams);
		addView(mHourText);

		mMinuteText = new TextView(context);
		mMinuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.locker_default_clock_time_text_size) * mScale);
		mMinuteText.setTextColor(mTextColor);
		mMinuteText.setTypeface(ZContentView2.sLockerTypeface);
		mMinuteText.setId(R.id.locker_default_clock_minute);
		LayoutParams minuteParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		minuteParams.alignWithParent = true;
		minuteParams.addRule(ALIGN_RIGHT);
		minuteParams.addRule(ALIGN_TOP);
		minuteParams.rightMargin = DrawUtils.dip2px(19);
		// ascent is negative, so this adds the digit height to the gap: with ascent -80 and
		// descent 20, the margin is gap + 60, which puts the minute under the hour.
		minuteParams.topMargin = res.getDimensionPixelSize(
				R.dimen.locker_default_clock_hour_minute_gap) - (int) (fm.ascent + fm.descent);
		mMinuteText.setLayoutParams(minuteParams);
		addView(mMinuteText);

		mApmText = new TextView(context);
		mApmText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.locker_default_clock_apm_text_size) * mScale);
		mApmText.setTextColor(mTextColor);
		mApmText.setTypeface(ZContentView2.sLockerTypeface);
		LayoutParams apmParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		apmParams.alignWithParent = true;
		apmParams.addRule(ALIGN_BOTTOM, R.id.locker_default_clock_minute);
		apmParams.addRule(ALIGN_RIGHT);
		// The label is bottom-aligned with the minute text; raising it by the difference in
		// descents puts both baselines on one line despite the smaller label size.
		apmParams.bottomMargin = (int) fm.descent
				- (int) mApmText.getPaint().getFontMetrics().descent;
		mApmText.setLayoutParams(apmParams);
		mApmText.setText("AM");
		mApmText.setVisibility(View.INVISIBLE);
		addView(mApmText);

		// Sample values, shown until updateTime fills in the real time.
		mHourText.setText("09");
		mMinuteText.setText("45");
		mApmText.setText("AM");
		mApmText.setVisibility(View.VISIBLE);
		
		// The exit slide moves the lines one full screen width, for example 1080 * 5 / 5 = 1080.
		mUnlockTranslateX = Global.sScreenWidth * 5 / 5;
	}

	/**
	 * 刷新时间
	 */
	public void updateTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		if (mHourText != null) {
			// In 12-hour mode Calendar.HOUR gives 0 at twelve o'clock, and that is shown as 12, so
			// 00:05 reads 12:05 AM; hours below 10 get a leading zero.
			int hour = calendar.get(mIsTime24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
			if (!mIsTime24 && hour == 0) {
				hour = 12;
			}
			mHourText.setText((hour < 10 ? "0" : "") + hour);
		}

		if (mMinuteText != null) {
			int minute = calendar.get(Calendar.MINUTE);
			mMinuteText.setText((minute < 10 ? "0" : "") + minute);
		}

		if (mApmText != null) {
			// A hidden label fails isShown, so dispatchDraw skips it.
			if (mIsTime24) {
				mApmText.setVisibility(View.INVISIBLE);
			} else {
				mApmText.setVisibility(View.VISIBLE);
				mApmText.setText(calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
			}
		}
	}

	/**
	 * 绘制UI
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		boolean invalidate = false;
		float weekFator = 0.75f;
		float timeFator = 0.65f;
		if (mIsUnlock) {
			long interval = System.currentTimeMillis() - mStartAutoSlideTime;
			// During the exit slide, both offsets come from AnimateUtils.deccele, given the
			// captured start offsets, the screen-width target, AUTO_ANIMATION_TIME and the time
			// elapsed since the slide began.
			mCurTranX2 = (int) AnimateUtils.deccele(mStandTranX2, mUnlockTranslateX, AUTO_ANIMATION_TIME, interval);
			mCurTranX1 = (int) AnimateUtils.deccele(mStandTranX1, mUnlockTranslateX, AUTO_ANIMATION_TIME, interval);
			
		} else if(mShake) {
			// The minute is computed from the hour's offset rather than from the drag, which
			// chains the two lines.
			mCurTranX1 = AnimUtils.tranXValue(mTranslateX, mMaxTranslateX, mCurTranX1, timeFator);
			mCurTranX2 = AnimUtils.tranXValue(mCurTranX1, mMaxTranslateX, mCurTranX2, weekFator);
		} else {
			mCurTranX1 = mTranslateX;
			mCurTranX2 = mTranslateX;
		}
		
		// Once the hour is within 2 px of the peak (peak 200, hour at 198), the peak is dropped.
		if (mCurTranX1 >= mMaxTranslateX - 2 && !mIsUnlock) {
			mMaxTranslateX = 0;
		}
		
		if (mCurTranX1 != mCurTranX2) {
			invalidate = true;
		}
		
		long time = System.currentTimeMillis();
		
		/**
		 * hour
		 */
		canvas.save();
		canvas.translate(mCurTranX1, 0);
		// drawChild is called directly instead of super.dispatchDraw, so that each child gets its
		// own canvas translation.
		drawChild(canvas, mHourText, time);
		canvas.restore();

		/**
		 * minute
		 */
		canvas.save();
		canvas.translate(mCurTranX2, 0);
		drawChild(canvas, mMinuteText, time);
		if (mApmText.isShown()) {
			drawChild(canvas, mApmText, time);
		}
		canvas.restore();

		// During the exit slide a new frame is requested on every pass until setIsUnlock(false) or
		// onResume clears the flag.
		if (invalidate || mIsUnlock) {
			invalidate();
		}
	}

	@Override
	public void onStart(Bundle bundle) {
		if (bundle != null) {
			// A missing key counts as 1, meaning 24-hour; any other value selects 12-hour. A null
			// bundle leaves the mode and the text unchanged.
			int t = bundle.getInt("istime24", 1);
			mIsTime24 = (t == 1) ? true : false;
			updateTime();
		}
	}

	@Override
	public void onResume() {
		// Puts the clock back at rest for the next time the lock screen is shown.
		mIsUnlock = false;
		mHasUnlocked = false;
		mTranslateX = 0;
		mMaxTranslateX = 0;
		mCurTranX1 = 0;
		mCurTranX2 = 0;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onMonitor(Bundle bundle) {

	}

	/**
	 * A move back to a smaller positive offset records the previous offset as the peak: 200 then
	 * 150 sets the peak to 200, but a drop to 0 does not. A repaint is requested only when the
	 * offset changes or the exit slide is running.
	 */
	public void setTranslateX(int trans, boolean shake) {
		mShake = shake;
		
		//    ____             ____
		// ___/    \__________/    \__
		int last = mTranslateX;
		mTranslateX = trans;
		if (mTranslateX < last && mTranslateX > 0) {
			mMaxTranslateX = last;
		}

		if (mTranslateX != last || mIsUnlock) {
			invalidate();
		}
	}

	/**
	 * Starting the slide records the start time and the current drawn offsets; passing false only
	 * clears the flag.
	 */
	public void setIsUnlock(boolean isUnlock) {
		mIsUnlock = isUnlock;
		if (isUnlock) {
			mStartAutoSlideTime = System.currentTimeMillis();
			mStandTranX1 = mCurTranX1;
			mStandTranX2 = mCurTranX2;
			
			invalidate();
		}
	}
}

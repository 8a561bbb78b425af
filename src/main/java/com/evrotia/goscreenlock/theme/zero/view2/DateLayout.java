/*
 * A lock-screen panel that stacks a weather view, a weekday label and a date label vertically,
 * makes them follow a horizontal drag with a staggered lag, and slides them off screen when
 * unlocking. setTranslateX supplies the drag offset. On each frame dispatchDraw eases three
 * separate offsets, each chained to the one above it, draws every child under its own canvas
 * translation, and redraws itself while the offsets differ or the unlock slide is running.
 * setIsUnlock records the current offsets as the start of a timed slide; once the weather row
 * passes four fifths of the screen width the unlock listener fires once, and onResume resets all
 * of this state. onCustomTouchEvent separately detects a short tap inside the content rectangle
 * and sends it to the click listener or to gotoWeatherDetail.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.CustomDateFormat;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.Tool;
import com.evrotia.goscreenlock.theme.zero.statistics.RecomAppStatistics;
import com.evrotia.goscreenlock.theme.zero.util.AppUtils;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.view.AnimUtils;
import com.evrotia.goscreenlock.theme.zero.view.AnimateUtils;
import com.evrotia.goscreenlock.theme.zero.view.Global;
import com.evrotia.goscreenlock.theme.zero.view.ILockView;

import java.util.Date;

/**
 * 包含日期和天气的layout
 *
 */
public class DateLayout extends LinearLayout implements ILockView, ILockView.IWeather {
    /**
     * A tap only counts if the finger lifts within this many milliseconds of going down.
     */
    static final int TAP_TIME = ViewConfiguration.getTapTimeout();
    /**
     * Duration in milliseconds of the decelerating unlock slide that dispatchDraw computes.
     */
    private static final int AUTO_ANIMATION_TIME = 400;
    /**
     * Multiplies the children's text sizes and the date gap; the scaled constructor sets it before
     * init reads it.
     */
    private float mScale = 1.0f;

    /**
     * Static, so every instance shares the font, and init loads it from assets only while it is
     * null.
     */
    public static Typeface sThinTypeface;
    private WeatherLayout mWeatherLayout;
    private TextView mDayText;
    private TextView mDateText;
    private int mTextColor;
    /**
     * Becomes true at the first updateWeatherInfos and decides which intent gotoWeatherDetail
     * sends.
     */
    private boolean mHaveWeatherData = false;
    private static final String DATE_FORMAT = "yyyy/MM/dd";
    /**
     * Read from the onStart bundle; an empty value or "default" makes updateDate fall back to
     * DATE_FORMAT.
     */
    private String mDateFormat;
    // 左右滑动
    private int mTranslateX = 0;
    /**
     * Holds the drag offset from just before the drag started moving back; it is passed to
     * tranXValue and cleared once the weather row comes within 2 px of it.
     */
    private int mMaxTranslateX = 0;
    /**
     * Target offset of the unlock slide; init replaces 720 with the screen width.
     */
    private int mUnlockTranslateX = 720;
    /**
     * Offsets for the current frame of the weather row (1), weekday row (2) and date row (3).
     */
    private int mCurTranX1 = 0;
    private int mCurTranX2 = 0;
    private int mCurTranX3 = 0;
    private boolean mIsUnlock = false;
    /**
     * Makes sure onUnlock fires only once per unlock slide; onResume clears it.
     */
    private boolean mHasUnlocked = false;
    private long mStartAutoSlideTime = 0;
    // 标准滑动
    private int mStandTranX1 = 0;
    private int mStandTranX2 = 0;
    private int mStandTranX3 = 0;
    // 事件部分
    private Rect mContentRect = new Rect(); // 内容的点击区域
    private int mTouchSlop;
    /**
     * Returned by onCustomTouchEvent: true only while a press that began inside mContentRect has
     * not moved past the touch slop horizontally.
     */
    private boolean mHasCatchSlide = false;
    private long mDownTime = 0;
    private int mLastDownRawX;
    private int mLastDownRawY;
    private OnDateClickListener mOnDateClickListener;
    TouchState mTouchState = TouchState.NORMAL;
    /**
     * mContentRect needs laid-out positions, so it is computed on the first draw and only once.
     */
    private boolean mIsInitRect = false;

    public static interface OnDateClickListener {
        void onDateClick();
    }

    static enum TouchState {
        NORMAL, CLICK_ON
    }

    public static interface OnUnlockListener {
        void onUnlock(boolean fromWall);
    }

    OnUnlockListener mOnUnlockListener;

    public void setOnUnlockListener(OnUnlockListener l) {
        mOnUnlockListener = l;
    }

    public DateLayout(Context context) {
        super(context);
        init(context);
    }

    public DateLayout(Context context, float scale) {
        super(context);
        mScale = scale;
        init(context);
    }

    private void init(Context context) {
        if (sThinTypeface == null) {
            sThinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BAUHAUSL.TTF");
        }
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        setClipChildren(false);
        // This 32 dp left inset is added again when dispatchDraw builds mContentRect.
        setPadding(DrawUtils.dip2px(32), 0, 0, 0);
        setOrientation(VERTICAL);
        Resources res = getResources();
        mTextColor = getResources().getColor(R.color.locker_default_text_color);

        mWeatherLayout = new WeatherLayout(context, mScale);
        addView(mWeatherLayout);

        mDayText = new TextView(context);
        mDayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.locker_default_date_day_text_size) * mScale);

        mDayText.setTextColor(mTextColor);
        addView(mDayText);

        mDateText = new TextView(context);
        mDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.locker_default_date_date_text_size) * mScale);
        mDateText.setPadding(0, (int) (res.getDimensionPixelSize(R.dimen.locker_default_date_gap) * mScale), 0, 0);
        mDateText.setTextColor(mTextColor);
        mDateText.setTypeface(sThinTypeface);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mDateText, params);

        // Placeholder text, shown until updateDate runs from onStart.
        mDayText.setText("Thursday");
        mDateText.setText("2014/12/02");
        // Multiplying then dividing by 5 leaves the full width, e.g. 1080 * 5 / 5 = 1080.
        mUnlockTranslateX = Global.sScreenWidth * 5 / 5; // 手机解锁跟随
        setClickable(true);
    }

    public void setOnDateClickListener(OnDateClickListener l) {
        mOnDateClickListener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onCustomTouchEvent(MotionEvent event) {

        // Raw screen coordinates are used, so the down position and the up position are compared
        // on the same basis even if the view moves.
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                mLastDownRawX = currentX;
                mLastDownRawY = currentY;
                // A press outside the content rectangle is not captured and leaves mTouchState as
                // it was.
                if (mContentRect.contains(currentX, currentY)) { // 内容区域
                    mTouchState = TouchState.CLICK_ON;
                    mHasCatchSlide = true;
                } else {
                    mHasCatchSlide = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel cancels the capture here; vertical drift is checked only
                // at release.
                float temp = currentX - mLastDownRawX;
                int deltaX = (int) Math.abs(temp);
                if (deltaX > mTouchSlop) {
                    // 超出滑动阈值，放弃捕获事件
                    mHasCatchSlide = false;
                    mTouchState = TouchState.NORMAL;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float tempX = currentX - mLastDownRawX;
                float tempY = currentY - mLastDownRawY;
                long dura = System.currentTimeMillis() - mDownTime;
                int deltaX2 = (int) Math.abs(tempX);
                int deltaY = (int) Math.abs(tempY);
                // 判断是否是down up
                boolean isDownUp = (deltaX2 < mTouchSlop) && (deltaY < mTouchSlop);
                // 点击事件
                if (mTouchState == TouchState.CLICK_ON && mContentRect.contains(currentX, currentY) && isDownUp && (dura < TAP_TIME)) {
                    if (mOnDateClickListener != null) {
                        if (isClickable()) {
                            mOnDateClickListener.onDateClick();
                        }
                    } else {
                        gotoWeatherDetail();
                    }
                }
                // The tap state is reset on every release or cancel, so the next gesture starts
                // clean.
                mLastDownRawX = 0;
                mLastDownRawY = 0;
                mTouchState = TouchState.NORMAL;
                break;
            default:
                break;
        }
        invalidate();
        return mHasCatchSlide;
    }

    /**
     * With weather data, it opens the weather app's launch intent if that package is installed,
     * falling back to the hour-detail action when the lookup returns null; otherwise it uploads a
     * statistics event and sends the hour-detail action. Without weather data it sends an add-city
     * action, the China variant when Global.isChinese is true. Every path hands its intent to
     * Global.sendUnlockWithIntent.
     */
    public void gotoWeatherDetail() {
        if (mHaveWeatherData) {
            if (AppUtils.isAppExist(getContext(), "sina.mobile.tianqitong")) {
                Intent intent = Tool.getIntentByPackageName(getContext(), "sina.mobile.tianqitong");
                if (intent == null) {
                    intent = new Intent("com.evrotia.goscreenlock.hour_detail_weather");
                }
                Global.sendUnlockWithIntent(getContext(), null, null, null, intent);
            } else {
                RecomAppStatistics.upload20EnterWeatherData(getContext(), "5598759", "682", "2");
                Intent intent = new Intent("com.evrotia.goscreenlock.hour_detail_weather");
                Global.sendUnlockWithIntent(getContext(), null, null, null, intent);
            }
        } else {
            Intent intent;
            if (!Global.isChinese(getContext())) {
                intent = new Intent("com.evrotia.goscreenlock.add_city");
            } else {
                intent = new Intent("com.evrotia.goscreenlock.add_china_city");
            }
            Global.sendUnlockWithIntent(getContext(), null, null, null, intent);
        }
    }

    /**
     * True gives the staggered easing; false makes all three rows follow the drag offset rigidly.
     */
    boolean mShake = true;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mIsInitRect) {
            mIsInitRect = true;
            mContentRect.set(getLeft() + DrawUtils.dip2px(32), getTop(), mDateText.getRight(), getBottom());
        }
        boolean invalidate = false;
        final float timeFator = 0.65f;
        final float weekFator = 0.75f;
        final float dateFator = 0.8f;

        // All three rows decelerate from their captured offsets to mUnlockTranslateX over 400 ms,
        // using the time elapsed since setIsUnlock.
        if (mIsUnlock) {
            long time = System.currentTimeMillis() - mStartAutoSlideTime;
            mCurTranX3 = (int) AnimateUtils.deccele(mStandTranX3, mUnlockTranslateX, AUTO_ANIMATION_TIME, time);
            mCurTranX2 = (int) AnimateUtils.deccele(mStandTranX2, mUnlockTranslateX, AUTO_ANIMATION_TIME, time);
            mCurTranX1 = (int) AnimateUtils.deccele(mStandTranX1, mUnlockTranslateX, AUTO_ANIMATION_TIME, time);
        } else {
            if (mShake) {
            	// Each row is eased from the new value of the row above it (the weather row from
            	// the drag offset), with a larger factor further down, which gives the ripple
            	// effect.
            	mCurTranX1 = AnimUtils.tranXValue(mTranslateX, mMaxTranslateX, mCurTranX1, timeFator);
            	mCurTranX2 = AnimUtils.tranXValue(mCurTranX1, mMaxTranslateX, mCurTranX2, weekFator);
                mCurTranX3 = AnimUtils.tranXValue(mCurTranX2, mMaxTranslateX, mCurTranX3, dateFator);
            } else {
                mCurTranX1 = mTranslateX;
                mCurTranX2 = mTranslateX;
                mCurTranX3 = mTranslateX;
            }
        }

        // Once the weather row reaches within 2 px of the turn-back offset, the offset is cleared
        // so later frames do not pull toward it.
        if (mCurTranX1 >= (mMaxTranslateX - 2) && !mIsUnlock) {
            mMaxTranslateX = 0;
        }

        if (mIsUnlock) {
            // The threshold is four fifths of the width, e.g. 1080 * 4 / 5 = 864 px, so unlocking
            // is reported before the slide ends at the full width.
            if (mCurTranX1 >= (Global.sScreenWidth * 4 / 5)) {
                if (mOnUnlockListener != null && !mHasUnlocked) {
                    mHasUnlocked = true;
                    mOnUnlockListener.onUnlock(true);
                }
            }
        }
        // Keep redrawing while the last row still lags behind the first.
        if (mCurTranX1 != mCurTranX3) {
            invalidate = true;
        }

        // All three children are drawn with the same drawing time, so they stay in step.
        long time = System.currentTimeMillis();
        canvas.save();
        canvas.translate(mCurTranX1, 0);
        drawChild(canvas, mWeatherLayout, time);
        canvas.restore();
        canvas.save();
        canvas.translate(mCurTranX2, 0);
        drawChild(canvas, mDayText, time);
        canvas.restore();
        canvas.save();
        canvas.translate(mCurTranX3, 0);
        drawChild(canvas, mDateText, time);
        canvas.restore();
        if (invalidate || mIsUnlock) {
            invalidate();
        }
    }

    /**
     * Setting false only clears the flag; the offsets stay until the next setTranslateX or
     * onResume.
     */
    public void setIsUnlock(boolean isUnlock) {
        mIsUnlock = isUnlock;
        if (isUnlock) {
            mStartAutoSlideTime = System.currentTimeMillis();
            mStandTranX1 = mCurTranX1;
            mStandTranX2 = mCurTranX2;
            mStandTranX3 = mCurTranX3;
            invalidate();
        }
    }

    /**
     * 设置平移值
     *
     * @param tranX
     */
    public void setTranslateX(int tranX, boolean shake) {
        // When the offset shrinks but stays positive, the previous value is kept as the turn-back
        // offset, e.g. going from 300 to 250 stores 300.
        mShake = shake;
        int lastTranX = mTranslateX;
        mTranslateX = tranX;
        if (mTranslateX < lastTranX && mTranslateX > 0) {
            mMaxTranslateX = lastTranX;
        }
        // An unchanged offset still redraws during the unlock slide, so the animation keeps
        // running.
        if (mTranslateX != lastTranX || mIsUnlock) {
            invalidate();
        }
    }

    /**
     * 更新日期
     */
    public void updateDate() {
        Context c = getContext();
        if (mDayText != null) {
            // %tA formats the full weekday name in the default locale.
            String day = String.format("%tA", new Date());
            mDayText.setText(day);
        }

        if (mDateText != null) {
            if (TextUtils.isEmpty(mDateFormat) || "default".equals(mDateFormat)) {
                mDateText.setText(CustomDateFormat.format(DATE_FORMAT, new Date(), c));
            } else {
                mDateText.setText(CustomDateFormat.format(mDateFormat, new Date(), c));
            }
        }
    }

    /**
     * 设置外面传进来的字体
     *
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        if (mDayText != null) {
            mDayText.setTypeface(typeface);
        }
        if (mDateText != null) {
            mDateText.setTypeface(typeface);
        }
    }

    /**
     * Returns false if any character is not an ASCII letter A–Z or a–z, so "Thursday" gives true
     * and a name with accents or non-Latin letters gives false. It also returns true when the text
     * is empty or the label is missing.
     */
    public boolean isDayInEnglish() {
        if (mDayText != null) {
            CharSequence text = mDayText.getText();
            if (!TextUtils.isEmpty(text)) {
                for (int i = text.length() - 1; i >= 0; i--) {
                    char c = text.charAt(i);
                    if (!((c >= 65 && c <= 90) || (c >= 97 && c <= 122))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        // Clears every drag and unlock state so that a new lock session starts from rest and
        // onUnlock can fire again.
        mIsUnlock = false;
        mHasUnlocked = false;
        mTranslateX = 0;
        mMaxTranslateX = 0;
        mCurTranX1 = 0;
        mCurTranX2 = 0;
        mCurTranX3 = 0;
        mTouchState = TouchState.NORMAL;
    }

    @Override
    public void onStart(Bundle bundle) {
        // A null bundle leaves the format and the displayed date unchanged.
        if (bundle != null) {
            mDateFormat = bundle.getString("dateformat");
            updateDate();
        }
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

    @Override
    public void updateWeatherInfos(Bundle bundle) {
        // The flag is set even if the weather child is missing, which changes the
        // gotoWeatherDetail path.
        mHaveWeatherData = true;
        if (mWeatherLayout != null) {
            mWeatherLayout.updateWeatherInfos(bundle);
        }

    }
}

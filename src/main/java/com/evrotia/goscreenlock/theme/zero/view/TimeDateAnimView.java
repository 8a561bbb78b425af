/*
 * Shifts its child layers sideways as a swipe moves, letting each child trail the one before it
 * while shaking, and slides them all toward a screen-width offset once unlocking starts.
 * setTranslateY stores the latest swipe offset and records a peak when the swipe moves back.
 * dispatchDraw turns this state into one offset per child, draws the children, and keeps
 * invalidating until the layers line up or the slide reaches its target. setIsUnlock must run
 * before the slide, because it captures the current offsets as start points. onResume clears all
 * state for the next showing.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TimeDateAnimView extends RelativeLayout implements ILockView {
    private static final String TAG = TimeDateAnimView.class.getSimpleName();

    public interface OnUnlockListener {
        void onUnlock(boolean isUnlcok);
    }

    OnUnlockListener mOnUnlockListener;

    public void setOnUnlockListener(OnUnlockListener onUnlockListener) {
        mOnUnlockListener = onUnlockListener;
    }

    public TimeDateAnimView(Context context) {
        super(context);
        init(context);
    }

    public TimeDateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    private int mTranslateX = 0;
    private int mMaxTranslateX = 0;
    private int mCurTranX1 = 0;
    private int mCurTranX2 = 0;
    private int mCurTranX3 = 0;

    /**
     * The value is stored as the horizontal offset. When it drops but stays positive, the previous
     * value becomes the peak: for example, 300 then 250 gives mMaxTranslateX 300.
     */
    public void setTranslateY(int sTranslateX, boolean shake) {
        mShake = shake;
        int lastTranX = mTranslateX;
        mTranslateX = sTranslateX;
        if (mTranslateX < lastTranX && mTranslateX > 0) {
            mMaxTranslateX = lastTranX;
        }

        // A redraw is requested only when the offset actually changed.
        if (mTranslateX != lastTranX) {
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        final int DURATION = 400;
        final float FTR_TIME = 0.65f;
        final float FTR_WEEK = 0.75f;
        final float FTR_DATE = 0.8f;
        // While unlocking, AnimateUtils.deccele computes each layer's offset from its captured
        // start, the shared target and the milliseconds since setIsUnlock ran.
        if (mIsUnlock) {
            long interval = System.currentTimeMillis() - mStartAutoSlideTime;
            mCurTranX3 = (int) AnimateUtils.deccele(mStandTranX3, mMaxTranslateX, DURATION, interval);
            mCurTranX2 = (int) AnimateUtils.deccele(mStandTranX2, mMaxTranslateX, DURATION, interval);
            mCurTranX1 = (int) AnimateUtils.deccele(mStandTranX1, mMaxTranslateX, DURATION, interval);
        } else if (mShake) {
            // The layers form a chain: the first follows the swipe offset, the second follows the
            // first and the third follows the second, each with its own factor.
            mCurTranX1 = AnimUtils.tranXValue(mTranslateX, mMaxTranslateX, mCurTranX1, FTR_TIME);
            mCurTranX2 = AnimUtils.tranXValue(mCurTranX1, mMaxTranslateX, mCurTranX2, FTR_WEEK);
            mCurTranX3 = AnimUtils.tranXValue(mCurTranX2, mMaxTranslateX, mCurTranX3, FTR_DATE);
        } else {
            // Without shaking, every layer matches the swipe offset exactly.
            mCurTranX1 = mTranslateX;
            mCurTranX2 = mTranslateX;
            mCurTranX3 = mTranslateX;
        }

        // Outside unlocking, the peak is cleared once the first layer is within 2 px of it, so the
        // next retreat records a fresh peak; for example, a peak of 300 with the first layer at
        // 298 resets it to 0.
        if (mCurTranX1 >= mMaxTranslateX - 2 && !mIsUnlock) {
            mMaxTranslateX = 0;
        }

        // The listener fires once per resume, when the first layer passes four fifths of the
        // screen width; a 1080 px screen gives a threshold of 864. mHasUnlocked blocks repeat
        // calls on later frames.
        if (mIsUnlock && mCurTranX1 >= Global.sScreenWidth * 4 / 5 && mOnUnlockListener != null && !mHasUnlocked) {
            mHasUnlocked = true;
            mOnUnlockListener.onUnlock(true);
        }

        // Draws the layers in child order (time, week, date), each at its own offset.
        for (int i = 0; i < getChildCount(); i++) {
            canvas.save();
            // Children after index 2 share the third offset.
            canvas.translate(i == 0 ? mCurTranX1 : i == 1 ? mCurTranX2 : mCurTranX3, 0);
            drawChild(canvas, getChildAt(i), getDrawingTime());
            canvas.restore();
        }

        // Redrawing continues while the first and last layers differ, or while the slide is below
        // its target.
        if (mCurTranX1 != mCurTranX3 || mIsUnlock && mCurTranX3 < mMaxTranslateX) {
            invalidate();
        }
    }

    boolean mShake = true;

    boolean mIsUnlock = false;

    /**
     * Captures the current layer offsets as start points and sets the target to the full screen
     * width. This must happen before dispatchDraw takes the unlock branch.
     */
    public void setIsUnlock(boolean isUnlock) {
        mIsUnlock = isUnlock;
        if (mIsUnlock) {
            mStartAutoSlideTime = System.currentTimeMillis();
            mStandTranX1 = mCurTranX1;
            mStandTranX2 = mCurTranX2;
            mStandTranX3 = mCurTranX3;
            mMaxTranslateX = Global.sScreenWidth * 5 / 5;
        }
    }

    boolean mHasUnlocked = false;

    @Override
    public void onStart(Bundle args) {

    }

    @Override
    public void onResume() {
        // Clearing every flag and offset lets the next swipe start from zero and lets the unlock
        // callback fire again.
        mIsUnlock = false;
        mHasUnlocked = false;
        mTranslateX = 0;
        mMaxTranslateX = 0;
        mCurTranX1 = 0;
        mCurTranX2 = 0;
        mCurTranX3 = 0;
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
    public void onMonitor(Bundle args) {

    }

    /**
     * Time base for the unlock slide; setIsUnlock sets it.
     */
    private long mStartAutoSlideTime = 0;
    private static final int AUTO_ANIMATION_TIME = 400;
    private int mStandTranX1 = 0;
    private int mStandTranX2 = 0;
    private int mStandTranX3 = 0;
}

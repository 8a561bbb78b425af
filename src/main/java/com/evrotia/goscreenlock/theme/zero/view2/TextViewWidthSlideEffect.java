/*
 * Custom view that draws one line of text and sweeps a highlight bitmap across it with a
 * ValueAnimator. updateText measures the text from font metrics and advance widths. onMeasure
 * sizes the view and parks the mask rectangle just left of the text. Each animator update moves
 * that rectangle rightward and redraws. dispatchDraw paints the text in its colour, then
 * composites the mask inside the text's shape on top.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrotia.goscreenlock.theme.zero.R;

public class TextViewWidthSlideEffect extends View {

    private static final int DEFAULT_SLIDE_DURATION = 10000;
    private static final String DEFAULT_TEXT = "HELLO biggg jump";
    private static final int DEFAULT_TEXT_SIZE = 50;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFF00;

    private final Paint mPaint = new Paint();
    private String mText = DEFAULT_TEXT;
    private int mTextSize = DEFAULT_TEXT_SIZE;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private float mOriginMaskLeft;
    private float mTextWidth;
    private float mTextHeight;
    private float mTextTop;
    private float mTextBottom;
    private final int mDuration = DEFAULT_SLIDE_DURATION;
    private final RectF mMaskRectF = new RectF();
    private Bitmap mSlideMask;
    private PorterDuffXfermode mPorterDuffXfermode;
    /**
     * Runs from 0 to 1, and each value places the mask, so the sweep speed follows the duration
     * set here or through setSlideDuration.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);

    public TextViewWidthSlideEffect(Context context) {
        super(context);
        init(context);
    }

    public TextViewWidthSlideEffect(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewWidthSlideEffect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Align.LEFT);
        mPaint.setStyle(Style.FILL);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        mSlideMask = BitmapFactory.decodeResource(getResources(),
                R.drawable.locker_default_unlock_light_mask);
        updateText();
        initAnimator();
    }

    private void updateText() {
        Rect bounds = new Rect();
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(mText, 0, mText.length(), bounds);
        mTextWidth = bounds.right - bounds.left;
        mTextHeight = bounds.bottom - bounds.top;
        // The stored size comes from the font's top-to-bottom extent and the summed advance
        // widths, so it covers full line height and spacing rather than only inked pixels.
        FontMetrics fontMetrics = mPaint.getFontMetrics();
        mTextTop = fontMetrics.top;
        mTextBottom = fontMetrics.bottom;
        mTextHeight = mTextBottom - mTextTop;
        float[] widths = new float[mText.length()];
        mPaint.getTextWidths(mText, widths);
        mTextWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            mTextWidth += widths[i];
        }
        requestLayout();
        invalidate();
    }

    private void initAnimator() {
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float delta = (Float) animation.getAnimatedValue();
                // Moves the mask's left edge from its start to start plus text width plus mask
                // width, so the mask enters from fully left and ends fully right of the text; left
                // padding 10, mask width 40 and text width 200 give a sweep from -30 to 210.
                int dest = (int) (mOriginMaskLeft + (delta * (mTextWidth + mMaskRectF.width())));
                mMaskRectF.offsetTo(dest, mMaskRectF.top);
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) mTextWidth;
        int h = (int) mTextHeight;
        final int pleft = getPaddingLeft();
        final int pright = getPaddingRight();
        final int ptop = getPaddingTop();
        final int pbottom = getPaddingBottom();
        w += pleft + pright;
        h += ptop + pbottom;
        w = Math.max(w, getSuggestedMinimumWidth());
        h = Math.max(h, getSuggestedMinimumHeight());
        w = resolveSizeAndState(w, widthMeasureSpec, 0);
        h = resolveSizeAndState(h, heightMeasureSpec, 0);
        setMeasuredDimension(w, h);
        // Centres the mask vertically on the text, which is drawn below the full top padding.
        int maskTop = (((int) mTextHeight - mSlideMask.getHeight()) >> 1) + ptop;
        // The mask begins with its right edge at the left padding, just outside the text. Both
        // values read mSlideMask, so a mask must be set before measuring.
        mOriginMaskLeft = pleft - mSlideMask.getWidth();
        mMaskRectF.set(mOriginMaskLeft, maskTop, pleft, maskTop + mSlideMask.getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mPaint.setColor(mTextColor);
        // The baseline equals minus the font top plus the top padding, which puts the font's top
        // at the padding: top -46 and bottom 12 give height 58 and baseline 46.
        canvas.drawText(mText, getPaddingLeft(), mTextHeight - mTextBottom + getPaddingTop(),
                mPaint);
        // The offscreen layer is limited to the mask rectangle, so the composite below only
        // touches pixels under the mask.
        int sc = canvas.saveLayer(mMaskRectF.left, mMaskRectF.top, mMaskRectF.right,
                mMaskRectF.bottom, null, Canvas.ALL_SAVE_FLAG);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawText(mText, getPaddingLeft(), mTextHeight - mTextBottom + getPaddingTop(),
                mPaint);
        // SRC_IN keeps the mask's pixels only where the white text was drawn in the layer and
        // discards the rest, so on restore the glyphs show the mask's colours.
        mPaint.setXfermode(mPorterDuffXfermode);
        canvas.drawBitmap(mSlideMask, null, mMaskRectF, mPaint);
        canvas.restoreToCount(sc);
        mPaint.setXfermode(null);
    }

    public void setSlideInterpolator(TimeInterpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    public void setSlideDuration(int duration) {
        mAnimator.setDuration(duration);
    }

    public void setSlideRepeatCount(int count) {
        mAnimator.setRepeatCount(count);
    }

    /**
     * Returns false and changes nothing if the animator has already started.
     */
    public boolean startSlideEffect() {
        Log.i("tell robin", "start slide");
        if (mAnimator.isStarted()) {
            return false;
        } else {
            mAnimator.start();
            return true;
        }
    }

    public void stopSlideEffect() {
        Log.i("tell robin", "stop slide");
        // Only a started animation is cancelled; the mask then returns to its start, fully left of
        // the text.
        if (mAnimator.isStarted()) {
            mAnimator.cancel();
            mMaskRectF.offsetTo(mOriginMaskLeft, mMaskRectF.top);
            invalidate();
        }
    }

    public void setSlideMask(Bitmap mask) {
        // Swaps the bitmap without recycling the old one; the mask rectangle keeps its size until
        // the next onMeasure.
        mSlideMask = mask;
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        updateText();
    }

    /**
     * Text and size changes request a new layout and a redraw, so measured size and mask position
     * follow them.
     */
    public void setTextSize(int size) {
    	mTextSize = size;
        mPaint.setTextSize(mTextSize);
        updateText();
    }

    public void setText(String text) {
        mText = text;
        updateText();
    }

    public void setTextColor(int color) {
    	// Only stored; the new colour shows on the next redraw.
    	mTextColor = color;
    }

    public void setMask(Bitmap bm) {
    	// Recycles the current bitmap before replacing it, so callers must not use the old bitmap
    	// afterwards, and mSlideMask must not be null here.
    	mSlideMask.recycle();
    	mSlideMask = bm;
    }

    public void cleanup() {
        // Releases the mask bitmap; the view then needs a new mask before it measures or draws
        // again.
        if (mSlideMask != null) {
            mSlideMask.recycle();
            mSlideMask = null;
        }
    }
}

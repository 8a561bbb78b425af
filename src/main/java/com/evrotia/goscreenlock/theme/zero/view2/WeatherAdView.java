/*
 * Shows an app recommendation card on the lock screen, with an icon, a title, a two-line
 * description and a button, and slides it with the drag. updateData fills the card from an AdBean
 * and decodes the icon file on a background thread. Tapping the button broadcasts
 * ACTION_DOWNLOAD_AD with the bean's name, download URL and package name, then asks Global to
 * unlock. setTranslateX and setIsUnlock use the same offset logic as the clock, but draw moves the
 * whole card, background included, by a single offset.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.aduntil.AdBean;
import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.view.AnimUtils;
import com.evrotia.goscreenlock.theme.zero.view.AnimateUtils;
import com.evrotia.goscreenlock.theme.zero.view.Global;
import com.evrotia.goscreenlock.theme.zero.view.ILockView;

public class WeatherAdView extends RelativeLayout implements ILockView {
	/**
	 * Action of the broadcast sent by the button; the extras are named adname, adurl and
	 * weatheradpkgname.
	 */
	public final static String ACTION_DOWNLOAD_AD = "action_download_ad";
	private ImageView mIconView;
	private TextView mTitleView;
	private Button mButton;
	private TextView mDetailView;

	/**
	 * Last bean passed to updateData; until one arrives, a tap only unlocks.
	 */
	private AdBean mAdBean;

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mAdBean != null) {
				Intent intent = new Intent();
				intent.setAction(ACTION_DOWNLOAD_AD);
				Bundle bundle = new Bundle();
				bundle.putString("adname", mAdBean.getmAppName());
				bundle.putString("adurl", mAdBean.getmDownloadUrl());
				bundle.putString("weatheradpkgname", mAdBean.getmPkgname());
				intent.putExtras(bundle);
				getContext().sendBroadcast(intent);
			}
			// This runs whether or not a bean is set, so every tap ends in an unlock request.
			Global.sendUnlockWithIntent(getContext(), null, null, null, null);
		}
	};

	public WeatherAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WeatherAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeatherAdView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		Resources res = getResources();
		setBackgroundResource(R.drawable.weather_ad_bg);

		mIconView = new ImageView(context);
		mIconView.setId(R.id.weather_ad_icon);
		int iconSize = res.getDimensionPixelSize(R.dimen.weather_ad_icon_size);
		// The icon sits at the top left; the title runs from the icon's right edge to the button's
		// left edge and lines up with the icon's top.
		LayoutParams params = new LayoutParams(iconSize, iconSize);
		params.setMargins(res.getDimensionPixelSize(R.dimen.weather_ad_icon_margin_left),
				res.getDimensionPixelSize(R.dimen.weather_ad_icon_margin_top),
				res.getDimensionPixelSize(R.dimen.weather_ad_icon_margin_right), 0);
		mIconView.setLayoutParams(params);
		addView(mIconView);

		mTitleView = new TextView(context);
		mTitleView.setId(R.id.weather_ad_title);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.RIGHT_OF, R.id.weather_ad_icon);
		params1.addRule(RelativeLayout.ALIGN_TOP, R.id.weather_ad_icon);
		// The button is added later; RelativeLayout resolves these rules by child id when it
		// measures, so the addView order does not matter.
		params1.addRule(RelativeLayout.LEFT_OF, R.id.weather_ad_button);
		mTitleView.setLayoutParams(params1);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.weather_ad_title_size));
		mTitleView.setMaxWidth(res.getDimensionPixelSize(R.dimen.weather_ad_title_max_len));
		mTitleView.setTextColor(res.getColor(R.color.weather_ad_title_color));
		addView(mTitleView);

		mButton = new Button(context);
		mButton.setId(R.id.weather_ad_button);
		LayoutParams params2 = new LayoutParams(res.getDimensionPixelSize(R.dimen.weather_ad_button_width),
				res.getDimensionPixelSize(R.dimen.weather_ad_button_height));
		params2.setMargins(0, 0, res.getDimensionPixelSize(R.dimen.weather_ad_button_margin_right), 0);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mButton.setLayoutParams(params2);
		mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.weather_ad_button_text_size));
		mButton.setTextColor(res.getColor(R.color.weather_ad_button_text_color));
		mButton.setPadding(0, 0, 0, 0);
		mButton.setGravity(Gravity.CENTER);
		mButton.setBackgroundResource(R.drawable.weather_ad_button_bg);
		addView(mButton);

		mButton.setText(R.string.weather_ad_button_text);
		mButton.setOnClickListener(mOnClickListener);

		mDetailView = new TextView(context);
		mDetailView.setId(R.id.weather_ad_detail);
		mDetailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.weather_ad_detail_size));
		mDetailView.setTextColor(res.getColor(R.color.weather_ad_detail_color));
		mDetailView.setMaxLines(2);
		mDetailView.setEllipsize(TextUtils.TruncateAt.END);

		final TextPaint tp = mDetailView.getPaint();
		final Paint.FontMetrics fm = tp.getFontMetrics();

		// With a multiplier of 0, the line height is just this added amount, that is the ascent
		// height plus the gap: an ascent of -24 and a gap of 6 give 30 px per line.
		mDetailView.setLineSpacing(-fm.ascent + res.getDimensionPixelSize(R.dimen.weather_ad_detail_line_gap), 0);
		addView(mDetailView);

		LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_TOP, R.id.weather_ad_title);
		params3.addRule(RelativeLayout.ALIGN_LEFT, R.id.weather_ad_title);
		params3.addRule(RelativeLayout.LEFT_OF, R.id.weather_ad_button);

		final TextPaint tp1 = mTitleView.getPaint();
		// The detail is top-aligned with the title, so its top margin adds the title's ascent
		// height to move it below the title line; the right margin leaves 15 dp before the button.
		params3.setMargins(0,
				(int) -tp1.getFontMetrics().ascent
						+ res.getDimensionPixelSize(R.dimen.weather_ad_detail_margin_top),
				DrawUtils.dip2px(15), res.getDimensionPixelSize(R.dimen.weather_ad_detail_margin_bottom));
		mDetailView.setLayoutParams(params3);

		View bottomView = new View(context);
		LayoutParams params4 = new LayoutParams(0, 0);
		params4.addRule(RelativeLayout.BELOW, R.id.weather_ad_detail);
		bottomView.setLayoutParams(params4);
		addView(bottomView);
	}

	public void updateData(final AdBean adBean) {
		// RootView refills the same bean for each answer, so the icon and the text are reloaded
		// every time.
		if (adBean != null) {
			// A null bean is ignored, and the card keeps its previous content.
			mAdBean = adBean;

			new AsyncTask<Void, Void, Bitmap>() {

				@Override
				protected Bitmap doInBackground(Void... params) {
					// decodeFile returns null if the file can't be decoded; that null is then set
					// on the icon view, leaving it empty.
					return BitmapFactory.decodeFile(adBean.getmAdBitmapFilePath());
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					mIconView.setImageBitmap(result);
				}

			}.execute();
			// The text appears at once, while the icon appears later, once the decode finishes and
			// onPostExecute runs on the UI thread.
			mTitleView.setText(adBean.getmAppName());
			mDetailView.setText(adBean.getmRecommendMsg());
		}
	};

	private int mTranslateX = 0;
	private int mMaxTranslateX = 0;

	/**
	 * Target of the exit slide; nothing in this class changes it from 720.
	 */
	private int mUnlockTranslateX = 720;

	boolean mShake = true;
	/**
	 * X1 is the offset actually drawn; X2 is computed alongside it only to decide whether to keep
	 * redrawing.
	 */
	private int mCurTranX1 = 0;
	private int mCurTranX2 = 0;
	private long mStartAutoSlideTime = 0;
	private static final int AUTO_ANIMATION_TIME = 400;
	private int mStandTranX1 = 0;
	private int mStandTranX2 = 0;
	
	/**
	 * This follows the same rule as the clock: a move back to a smaller positive offset records
	 * the previous one as the peak, and a repaint happens only on a change or during the exit
	 * slide.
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

	private boolean mIsUnlock = false;
	
	/**
	 * Starting the slide records the start time and the current offsets as its starting point;
	 * passing false only clears the flag.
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
	
	/**
	 * draw is overridden rather than dispatchDraw, so that the translation also moves the
	 * background set in init.
	 */
	@Override
	public void draw(Canvas canvas) {
		boolean invalidate = false;
		float weekFator = 0.75f;
		float timeFator = 0.65f;
		
		if (mIsUnlock) {
			long interval = System.currentTimeMillis() - mStartAutoSlideTime;
			
			// Both offsets come from AnimateUtils.deccele, given the captured start offsets, the
			// 720 target, AUTO_ANIMATION_TIME and the time since the slide began.
			mCurTranX2 = (int) AnimateUtils.deccele(mStandTranX2, mUnlockTranslateX, AUTO_ANIMATION_TIME, interval);
			mCurTranX1 = (int) AnimateUtils.deccele(mStandTranX1, mUnlockTranslateX, AUTO_ANIMATION_TIME, interval);

			
		} else if(mShake) {
			mCurTranX1 = AnimUtils.tranXValue(mTranslateX, mMaxTranslateX, mCurTranX1, timeFator);
			mCurTranX2 = AnimUtils.tranXValue(mCurTranX1, mMaxTranslateX, mCurTranX2, weekFator);
		} else {
			mCurTranX1 = mTranslateX;
			mCurTranX2 = mTranslateX;
		}
		
		// Within 2 px of the peak (peak 200, offset 199), the peak is cleared.
		if (mCurTranX1 >= mMaxTranslateX - 2 && !mIsUnlock) {
			mMaxTranslateX = 0;
		}
		
		if (mCurTranX1 != mCurTranX2) {
			invalidate = true;
		}
		
		long time = System.currentTimeMillis();
		
		canvas.save();
		canvas.translate(mCurTranX1, 0);
		// The background and all children are drawn shifted by the first offset.
		super.draw(canvas);
		canvas.restore();
		
		
		// Frames keep being requested while the two offsets differ or the exit slide is running.
		if (invalidate || mIsUnlock) {
			invalidate();
		}
	}

	@Override
	public void onStart(Bundle bundle) {

	}

	@Override
	public void onResume() {
		// Returns the card to rest when the lock screen is shown again.
		mIsUnlock = false;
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
}

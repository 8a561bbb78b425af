/*
 * Builds a single-notification list item by inflating info_type_1 into itself and holding its
 * icon, app name, content, time and guide views. Setters fill the fields, and
 * changeToDefaultLayout and changeToGuideLayout switch whether the guide line shows under the
 * content. setContentAlpha fades everything together and checks the guide's visibility at call
 * time.
 */
package com.evrotia.goscreenlock.theme.zero.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;

public class InfoItemView extends RelativeLayout {
	private static final String TAG = "InfoItemView";

	protected ImageView mIcon;
	protected TextView mAppName;
	protected TextView mContent;
	protected TextView mUpdateTime;
	private TextView mGudie;
	private Paint mPaint;

	protected LayoutInflater mLayoutInflater;

	public InfoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public InfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InfoItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout's children directly to it, and the
		// lookups after it depend on that.
		mLayoutInflater.inflate(R.layout.info_type_1, this);

		mIcon = (ImageView) findViewById(R.id.item_app_icon);
		mAppName = (TextView) findViewById(R.id.item_app_name);
		mContent = (TextView) findViewById(R.id.item_content);
		mUpdateTime = (TextView) findViewById(R.id.item_time);
		mGudie = (TextView) findViewById(R.id.item_guide);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFFF8999);
	}

	/**
	 * 恢复到默认布局
	 * 
	 */
	public void changeToDefaultLayout() {
		// The padding is converted from 12dp for the current density. setPadding replaces all four
		// sides, so the content view's left, top and right padding become zero.
		int paddingB = DrawUtils.dip2px(12);
		mContent.setPadding(0, 0, 0, paddingB);
		mGudie.setVisibility(View.GONE);
		invalidate();
	}

	/**
	 * 切换到推荐普通列表item的布局
	 * 内容padding底部置为0 显示推荐UI提示
	 */
	public void changeToGuideLayout() {
		mContent.setPadding(0, 0, 0, 0);
		mGudie.setVisibility(View.VISIBLE);
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public void setIcon(int id) {
		mIcon.setImageResource(id);
	}

	public void setIcon(Bitmap bm) {
		mIcon.setImageBitmap(bm);
	}

	public void setName(String name) {
		mAppName.setText(name);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public void setUpdateTime(String time) {
		mUpdateTime.setText(time);
	}

	public void setContentAlpha(int alpha) {
		mIcon.setAlpha(alpha);
		// Alpha is expected in 0 to 255 and becomes the top byte of a white color. The name uses
		// full alpha, the content 204/255 and the time 102/255, so alpha 255 gives 0xFFFFFFFF,
		// 0xCCFFFFFF and 0x66FFFFFF.
		int alphaValue = 204 * alpha / 255;
		mAppName.setTextColor(alpha << 24 | 0xFFFFFF);
		mContent.setTextColor(alphaValue << 24 | 0xFFFFFF);
		alphaValue = 102 * alpha / 255;
		mUpdateTime.setTextColor(alphaValue << 24 | 0xFFFFFF);

		// The guide only takes the faded color while it is visible.
		if (mGudie.getVisibility() == View.VISIBLE) {
			mGudie.setTextColor(alphaValue << 24 | 0xFFFFFF);
		}
	}

	/**
	 * Returns the height from the last measure pass, so the value is only meaningful once the
	 * guide has been measured.
	 */
	public int getGuideTextH() {
		return mGudie.getMeasuredHeight();
	}
}

/*
 * Builds an advert-style list item by inflating the info_type_3 layout into itself and keeping
 * references to its icon, title, large image, content, time and guide views. Callers fill it
 * through the setters and switch between the plain and guide arrangement with
 * changeToDefaultLayout or changeToGuideLayout. setContentAlpha fades the whole item and reads the
 * guide's visibility at call time, so the arrangement should be chosen before fading.
 */
package com.evrotia.goscreenlock.theme.zero.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;

public class InfoAdvertItemView extends RelativeLayout {
	private static final String TAG = "InfoAdvertItemView";

	protected ImageView mIcon;
	protected TextView mAdvertTitle;
	protected ImageView mAdvertImage;
	protected TextView mAdvertContent;
	protected TextView mUpdateTime;

	private TextView mGudie;

	protected LayoutInflater mLayoutInflater;

	public InfoAdvertItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public InfoAdvertItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InfoAdvertItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The layout is inflated with this view as its root, so its children attach directly here,
		// and the findViewById lookups below only work after the inflate.
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.info_type_3, this);

		mIcon = (ImageView) findViewById(R.id.item_advert_icon);
		mAdvertTitle = (TextView) findViewById(R.id.item_advert_title);
		mAdvertImage = (ImageView) findViewById(R.id.item_advert_image);
		mAdvertContent = (TextView) findViewById(R.id.item_advert_content);
		mUpdateTime = (TextView) findViewById(R.id.item_time);
		mGudie = (TextView) findViewById(R.id.item_guide);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * 恢复到默认布局
	 * 
	 */
	public void changeToDefaultLayout() {
		// The 12dp bottom padding is converted to pixels for the screen density. It leaves space
		// under the content while the guide is hidden.
		int paddingB = DrawUtils.dip2px(12);
		mAdvertContent.setPadding(0, 0, 0, paddingB);
		mGudie.setVisibility(View.GONE);
		invalidate();
	}

	/**
	 * 切换到推荐普通列表item的布局
	 * 内容padding底部置为0 显示推荐UI提示
	 */
	public void changeToGuideLayout() {
		mAdvertContent.setPadding(0, 0, 0, 0);
		mGudie.setVisibility(View.VISIBLE);
		invalidate();
	}

	public void setIcon(int id) {
		mIcon.setImageResource(id);
	}

	public void setImage(Bitmap bm) {
		mAdvertImage.setImageBitmap(bm);
	}

	public void setName(String name) {
		mAdvertTitle.setText(name);
	}

	public void setContent(String content) {
		mAdvertContent.setText(content);
	}

	public void setUpdateTime(String time) {
		mUpdateTime.setText(time);
	}

	/**
	 * This only hides the guide. Passing true leaves its visibility unchanged, so showing it goes
	 * through changeToGuideLayout.
	 */
	public void setShowGuide(boolean show) {
		if (!show) {
			mGudie.setVisibility(View.GONE);
		}
	}

	public void setContentAlpha(int alpha) {
		mIcon.setAlpha(alpha);
		mAdvertImage.setAlpha(alpha);

		// The title keeps the full alpha, the content is scaled to 204/255, and the time and guide
		// to 102/255, each in white. For alpha 128 the content gets 204*128/255 = 102 and the time
		// 51.
		int alphaValue = 204 * alpha / 255;
		mAdvertTitle.setTextColor(alpha << 24 | 0xFFFFFF);
		mAdvertContent.setTextColor(alphaValue << 24 | 0xFFFFFF);

		alphaValue = 102 * alpha / 255;
		mUpdateTime.setTextColor(alphaValue << 24 | 0xFFFFFF);

		if (mGudie.getVisibility() == View.VISIBLE) {
			mGudie.setTextColor(alphaValue << 24 | 0xFFFFFF);
		}
	}

	public int getGuideTextH() {
		return mGudie.getMeasuredHeight();
	}
}

/*
 * Sizes an image view to its bitmap before showing it. The width is the screen width minus 2×30dp
 * and 52dp, and the height follows the bitmap's aspect ratio but is capped at half that width.
 */
package com.evrotia.goscreenlock.theme.zero.notifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;

public class NewsImageView extends ImageView{

	public NewsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NewsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NewsImageView(Context context) {
		super(context);
		init();
	}

	@Override
    public void setImageBitmap(Bitmap bm) {
		if(bm != null){
			int bitWidth = bm.getWidth();
			int bitHeight = bm.getHeight();
			int viewWidth = DrawUtils.sWidthPixels - DrawUtils.dip2px(30)*2 - DrawUtils.dip2px(52);
			float scale = viewWidth*1.0f/bitWidth;
			float viewHeighPercent = (bitHeight*scale)/viewWidth;
			int viewHeight = (int) (bitHeight*scale);
			// For a 600px width, a 300x200 bitmap scales to 400px high, which is above half, so it
			// is cut to 300. A 400x100 bitmap keeps 150.
			if(viewHeighPercent > 0.5f){
				viewHeight = viewWidth/2;
			}
			
			// The cast needs a RelativeLayout parent with layout params already set. A null bitmap
			// skips resizing.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
			lp.height = viewHeight;
			lp.width = viewWidth;
			setLayoutParams(lp);
		}
		super.setImageBitmap(bm);
    }

	private void init() {
	}

}

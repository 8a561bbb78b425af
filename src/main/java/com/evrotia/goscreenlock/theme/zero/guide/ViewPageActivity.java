/*
 * Guide Activity that fills a container with one inflated item per preview bitmap, wires a
 * download button and a try-theme button, and at creation may start a download and schedule a
 * follow-up check. Its DownLoadGLManager is created in onCreate, used by the click handler and
 * cleaned up in onDestroy.
 */
package com.evrotia.goscreenlock.theme.zero.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.zero.ComponentUtils;
import com.evrotia.goscreenlock.theme.zero.Constants;
import com.evrotia.goscreenlock.theme.zero.DownLoadGLManager;
import com.evrotia.goscreenlock.theme.zero.PreviewTheme;
import com.evrotia.goscreenlock.theme.zero.R;

/**
 * 主题引导页：预览图翻页、下载锁屏按钮，并启动推荐桌面的提醒
 */
public class ViewPageActivity extends Activity implements View.OnClickListener {
	private DownLoadGLManager mDownLoadGLManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main);
		LinearLayout pages = (LinearLayout) findViewById(R.id.llayout);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (Bitmap bm : ComponentUtils.getPreviewBitmaps(this)) {
			// Inflated with the parent for layout params but not attached, since addView attaches
			// it next.
			View item = inflater.inflate(R.layout.guide_viewitem, pages, false);
			((ImageView) item.findViewById(R.id.preview)).setImageBitmap(bm);
			pages.addView(item);
		}
		findViewById(R.id.download).setOnClickListener(this);
		findViewById(R.id.experience_theme).setOnClickListener(this);
		mDownLoadGLManager = new DownLoadGLManager(this);
		// Only a launch whose extra equals DOWNLOAD_LAUNCHER starts downloadGOLauncher; a missing
		// extra reads as 0.
		if (getIntent().getIntExtra(Constants.TYPE_DOWNLOAD_LAUNCHER, 0) == Constants.DOWNLOAD_LAUNCHER) {
			mDownLoadGLManager.downloadGOLauncher();
		}
		if (ComponentUtils.isNeedBoardcast(this)) {
			// Schedules a check after TWENTY_MINUTES with action ACTION_LAUNCHER_AD_FIRST, only
			// when isNeedBoardcast allows it.
			ComponentUtils.scheduleNextCheck(this, Constants.TWENTY_MINUTES, Constants.ACTION_LAUNCHER_AD_FIRST);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.download) {
			mDownLoadGLManager.installGOLocker();
		} else if (v.getId() == R.id.experience_theme) {
			// Opens PreviewTheme, which shows the lock screen inside an Activity.
			startActivity(new Intent(this, PreviewTheme.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set in onCreate, so it is non-null here.
		mDownLoadGLManager.cleanup();
	}
}

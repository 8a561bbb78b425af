/*
 * Activity that shows the lock screen RootView directly, records in the shared static sIsFull
 * whether its window theme is fullscreen, starts the view with a default bundle, and forwards each
 * later lifecycle step to it.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.evrotia.goscreenlock.theme.zero.view.RootView;

/**
 * 主题预览：不经锁屏主程序，直接在本Activity中显示锁屏并转发生命周期
 */
public class PreviewTheme extends Activity {
	/** 预览是否全屏 */
	public static boolean sIsFull = false;

	private RootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏与否由manifest中的主题决定
		TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowFullscreen });
		// Reads false when the theme does not set windowFullscreen; recycle then returns the
		// TypedArray.
		sIsFull = a.getBoolean(0, false);
		a.recycle();
		mRootView = new RootView(this);
		setContentView(mRootView);
		Bundle bundle = new Bundle();
		// istime24 is 1 when the system uses 24-hour time, otherwise 0.
		bundle.putString("dateformat", "default");
		bundle.putInt("istime24", DateFormat.is24HourFormat(this) ? 1 : 0);
		mRootView.onStart(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRootView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mRootView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mRootView.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRootView.onDestroy();
	}
}

/*
 * Interface for a theme settings view that receives an Activity and the host Activity's lifecycle
 * and activity-result callbacks.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.app.Activity;
import android.content.Intent;

/**
 * 主题设置界面，由宿主 Activity 转交生命周期
 */
public interface IThemeSetView {
	public void setActivity(Activity activity);

	public void onStart();

	public void onResume();

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Lifecycle callbacks that a lock view receives, plus nested callback interfaces for weather
 * updates and for showing or hiding a password.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.os.Bundle;

public interface ILockView {
	public void onResume();

	public void onStart(Bundle bundle);

	public void onPause();

	public void onStop();

	public void onDestroy();

	public void onMonitor(Bundle bundle);

	interface IWeather {
		public void updateWeatherInfos(Bundle bundle);
	}

	interface INewLockView {
		public void onShowPassword();

		public void onHidePassword();
	}

}

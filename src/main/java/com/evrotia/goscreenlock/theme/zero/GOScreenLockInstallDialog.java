/*
 * Static helpers: one treats the user as mainland-China by SIM country, falling back to the system
 * locale's country, and one opens a market link in a new task, catching any failure to start it.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 锁屏安装引导：判断中国大陆用户与打开电子市场
 */
public class GOScreenLockInstallDialog {

	/**
	 * 是否中国大陆用户：先看SIM卡国家，没有SIM卡时看系统地区
	 */
	public static boolean isCnUser(Context context) {
		String country = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			country = tm.getSimCountryIso();
		}
		if (TextUtils.isEmpty(country)) {
			country = context.getResources().getConfiguration().locale.getCountry();
		}
		// equalsIgnoreCase matches the upper-case locale country as well as the lower-case SIM ISO
		// code; a null country returns false.
		return "cn".equalsIgnoreCase(country);
	}

	/**
	 * 打开电子市场
	 * @param uri market链接
	 */
	public static void gotoMarket(Context context, String uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// NEW_TASK lets a non-Activity context start the activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

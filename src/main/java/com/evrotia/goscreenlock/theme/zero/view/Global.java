/*
 * Shared static screen values plus helpers for status bar height, vibration, language and unlock
 * requests. The two unlock senders build a broadcast with ACTION_UNLOCK and this package's name,
 * add either target details or a PendingIntent, and send it. In preview mode with an Activity
 * context they finish that Activity instead of broadcasting.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import java.util.Locale;

/**
 * 全局屏幕参数与向锁屏主程序发送的解锁请求
 */
public class Global {
	/** 请求锁屏主程序解锁，解锁后执行附带的动作 */
	public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.theme.unlock";
	public static final String EXTRA_PKGNAME = "pkgname";
	public static final String EXTRA_ACTION = "action";
	public static final String EXTRA_TARGET_PKG = "targetpkgname";
	public static final String EXTRA_TARGET_CLASS = "classname";
	public static final String EXTRA_INTENT = "intent";
	public static final String EXTRA_PENDINGINTENT = "pendingintent";

	/**
	 * Defaults until other code assigns them; setScale updates only sScale.
	 */
	public static int sScreenWidth = 480;
	public static int sScreenHeight = 800;
	public static float sScale = 1.0f;

	public static void setScale(Context context) {
		sScale = context.getResources().getDisplayMetrics().density;
	}

	/** 状态栏高度(px) */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		// Falls back to 25 dp when the system dimension is absent: at density 2 this gives 50 px.
		return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 短振动一次 */
	public static void getvibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(50);
		}
	}

	public static boolean isChinese(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Compares only the language, so a Chinese locale of any region returns true.
		return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
	}

	/**
	 * 请求解锁，解锁后由锁屏主程序执行action(如camera、phone、sms)、打开指定组件或intent
	 */
	public static void sendUnlockWithIntent(Context context, String action, String pkgName,
			String className, Intent intent) {
		// Checked first, so nothing is broadcast in preview.
		if (finishPreview(context)) {
			return;
		}
		Intent unlock = newUnlockIntent(context);
		unlock.putExtra(EXTRA_ACTION, action);
		unlock.putExtra(EXTRA_TARGET_PKG, pkgName);
		unlock.putExtra(EXTRA_TARGET_CLASS, className);
		unlock.putExtra(EXTRA_INTENT, intent);
		context.sendBroadcast(unlock);
	}

	/** 请求解锁，解锁后由锁屏主程序发出pendingIntent */
	public static void sendPengdingUnlock(Context context, PendingIntent pendingIntent) {
		if (finishPreview(context)) {
			return;
		}
		Intent unlock = newUnlockIntent(context);
		unlock.putExtra(EXTRA_PENDINGINTENT, pendingIntent);
		context.sendBroadcast(unlock);
	}

	/** 主题预览中没有锁屏主程序接收解锁请求：解锁即关闭预览Activity */
	private static boolean finishPreview(Context context) {
		// Needs both the preview flag and an Activity context; a non-Activity context in preview
		// still broadcasts.
		if (RootView.sIsPreView && context instanceof Activity) {
			((Activity) context).finish();
			return true;
		}
		return false;
	}

	private static Intent newUnlockIntent(Context context) {
		Intent unlock = new Intent(ACTION_UNLOCK);
		unlock.putExtra(EXTRA_PKGNAME, context.getPackageName());
		return unlock;
	}
}

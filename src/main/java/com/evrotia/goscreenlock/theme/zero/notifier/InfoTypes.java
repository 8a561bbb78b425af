/*
 * Gathers shared constants: numeric codes for info sources, display layouts and selectable item
 * kinds, package-name lists, refresh markers, service class names, and string keys for news detail
 * data. Codes from different groups reuse numbers, for example SMS_TYPE and DISPLAY_TYPE_1 are
 * both 1. A value must therefore be compared only against constants of its own group.
 */
package com.evrotia.goscreenlock.theme.zero.notifier;

public class InfoTypes {
	public static final int PHONE_TYPE = 0;
	public static final int SMS_TYPE = 1;
	public static final int SCHEDULE_TYPE = 4;
	public static final int APP_TYPE = 6;
	public static final int DISPLAY_TYPE_1 = 1; // 一条信息布局
	public static final int DISPLAY_TYPE_2 = 2; // 多条信息布局
	public static final int DISPLAY_TYPE_3 = 3; // 广告布局
	/* 垃圾清理app */
	public static final String CLEANUP_MEMORY_APP_NAME = "com.android.locker.cleanupmemory.1023";
	public static final int ILLEGAL_TYPE = -1;

	/* 使用说明app */
	public static final String GUIDE_APP_NAME = "com.android.locker.guide.0815";

	/**
	 * The final modifier fixes only the array reference. Its elements can still be reassigned by
	 * any code that reaches the array.
	 */
	public static final String[] WEATHER_PACKAGE_NAMES = { "com.gau.go.launcherex.gowidget.weatherwidget",
			"com.macropinch.swan", "com.handmark.expressweather", "com.yahoo.mobile.client.android.weather",
			"com.weather.Weather", "com.aws.android", "com.aws.android.elite", "com.accuweather.android",
			"com.moji.mjweather", "sina.mobile.tianqitong", "com.colormar.iWeather", "wongi.weather",
			"org.irmavep.weather", "com.citc.weather", "com.irmavep.app.weather", "kr.co.kweather.vip",
			"air.byss.mobi.instaweatherfree", "air.byss.mobi.instaweatherpro", "com.accuweather.paid.android",
			"com.mg.android", "yong.weather.pro", "ph.gov.dost.noah.android", "com.dreamstep.wPAGASAMobile",
			"com.matangrolly.android.phweather", "com.Elecont.WeatherClock", "org.cwb", "twc.code.weather.appworks",
			"com.getone.getweatherAPP" };

	/**
	 * Like the weather list, this array's entries stay mutable despite final, so callers should
	 * only read it.
	 */
	public static final String[] PRIORITYAPP = { "com.tencent.mobileqq", "com.tencent.mm", "com.twitter.android",
			"com.whatsapp", "com.yahoo.mobile.client.android.mail", "com.kakao.talk", "com.skype.raider",
			"com.viber.voip", "com.google.android.gm", "com.facebook.katana", "com.sina.weibo", "com.fsck.k9",
			"com.facebook.orca", "com.jb.gosms", "com.rebelvox.voxer", "kik.android",
			"com.google.android.apps.googlevoice", "com.handcent.nextsms", "com.sec.chaton",
			"com.yahoo.mobile.client.android.im", "jp.naver.line.android", "com.instagram.android", "com.pinterest",
			"com.outlook.Z7", "com.pinger.ppa", "com.textmeinc.textme", "com.linkedin.android",
			"com.google.android.apps.plus", "com.snapchat.android" };

	public static final String REFRESH_START = "refresh_start";
	public static final String REFRESH_STOP = "refresh_stop";
	public static final int GAUSS_CIRCLE = 20;

	public static final String ACCESSIBILITYSERVICE_SERVICE_NAME = "defaulttheme.notifier.app.NotifyAccessibilityService";
	public static final String ACCESSIBILITYSERVICE_SERVICE_NAME_JELLYBEAN = "defaulttheme.notifier.app.NotifyAccessibilityForJellyBeanService";

	public static final int TYPE_TOTAL = 15;
	/**
	 * The selection kinds are chained so they stay consecutive: default 16, normal 17 and
	 * advertising 18.
	 */
	public static final int SELECT_ITEM_TYPE_DEFAULT = 16; // 默认
	public static final int SELECT_ITEM_TYPE_NORMAL = SELECT_ITEM_TYPE_DEFAULT + 1; // 普通选项
	public static final int SELECT_ITEM_TYPE_ADVERTISING = SELECT_ITEM_TYPE_NORMAL + 1; // 广告选项
	/**
	 * The message-center and news-portal kinds use 7, 8, 11 and 12. These are apart from the
	 * info-source codes 0, 1, 4 and 6, and all of them are below TYPE_TOTAL's 15.
	 */
	public static final int MESSAGE_CENTER_TYPE_BASE = 7;
	public static final int MESSAGE_CENTER_TYPE_IMAGE = 8;
	public static final int NEWS_PORTAL_LARGE_TYPE = 11;
	public static final int NEWS_PORTAL_ICON_TYPE = 12;

	// news detail
	public static final String NEWS_DETAIL_PATH = "NEWS_DETAIL_PATH";
	public static final String NEWS_DETAIL_URL = "NEWS_DETAIL_URL";
	public static final String NEWS_DETAIL_3G_URL = "NEWS_DETAIL_3G_URL";
	public static final String NEWS_DETAIL_TITLE = "NEWS_DETAIL_TILE";
	public static final String NEWS_DETAIL_ID = "NEWS_DETAIL_ID";
	public static final String NEWS_DETAIL_CHANNEL = "NEWS_DETAIL_CHANNEL";

}

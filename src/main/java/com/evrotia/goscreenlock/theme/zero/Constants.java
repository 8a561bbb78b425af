/*
 * Shared keys, intent actions, package names, file names and time spans for the theme. Several are
 * combined at runtime rather than used whole. LAUNCEHR_FILE_NAME is appended to the
 * external-storage path, and the ad action suffixes are appended to the package name. The two time
 * spans are added to System.currentTimeMillis().
 */
package com.evrotia.goscreenlock.theme.zero;

public class Constants {
	public static final String WALLPAPERMAP = "wallPaperMap";
	/**
	 * Marker file written under getFilePath; its presence makes isNeedBoardcast false, and its
	 * modification time drives the ten-day check in downloadGOLauncher.
	 */
	public static final String LAUNCEHR_FILE_NAME = "NotificationInfo.txt";
	/**
	 * Same string as Intent.CATEGORY_DEFAULT; it is paired with GO_LAUNCHER_INTENT in
	 * isExitsGOLauncher.
	 */
	public static final String LAUNCHER_CATEGORY = "android.intent.category.DEFAULT";
	public static final String APP_KEY = "YOUR_APP_KEY";
	
	/**
	 * This and GO_LOCKER_PKG_NAME are probed by package name in isExistLocker, while
	 * GO_LOCKER_FOR_THEME_FILTER is resolved as an intent action.
	 */
	public static final String GO_LOCKER_LAUNCHER_PKG_NAME = "com.gau.go.launker";
	public static final String GO_LOCKER_PKG_NAME = "com.evrotia.goscreenlock";
	public static final String GO_LOCKER_FOR_THEME_FILTER = "com.evrotia.goscreenlock.theme.filter";
	public static final String GO_LAUNCHER_INTENT = "com.gau.go.launcherex.MAIN";
	/**
	 * Matched as a substring of home activity package names, not used as an action.
	 */
	public static final String ACTION_GOLAUNCHEREX = "com.gau.go.launcherex";

	
	//自家天气服务action常量
	public static final String ACTION_WEATHER_FORECAST = "com.evrotia.goscreenlock.hour_detail_weather";
	public static final String ACTION_WEATHER_SERVICE = "com.evrotia.goscreenlock.weatherservice";
	public static final String ACTION_WEATHER_ADDCITY = "com.evrotia.goscreenlock.add_city";
	public static final String ACTION_WEATHER_ADDCHINA = "com.evrotia.goscreenlock.add_china_city";
	public static final String ACTION_HIDE_THEME_ICON = "com.evrotia.goscreenlock.action.hide_theme_icon";
	
	/**
	 * ACTION_TYPE_STRING, TYPE and WEATHER_TYPE share the value "type", so they name the same
	 * extra key; CITYNAME and WEATHER_CITYNAME likewise match.
	 */
	public static final String ACTION_TYPE_STRING = "type";
	public static final String ACTION_LAUNCHER_START = "com.evrotia.intent.action.LAUNCHER_START";
	public static final String ACTION_APPLY_THEME = "com.gau.go.launcherex.action.applyTheme";
	public static final String ACTION_MYTHEME = "com.gau.go.launcherex.MyThemes.mythemeaction";
	public static final String	ACTION_START_MY_THEMES			= "com.gau.go.launcherex.action.start_my_themes";
	public static final String	ACTION_INACTIVE_APPLY_THEME_FLAG	= "com.gau.go.launcherex.action.inactive_apply_theme_flag";
	
	public static final String ISDISPLAYDATE = "isdisplaydate";
	public static final String ISFULLSCREEN = "isfullscreen";
	public static final String ISLOCKSOUND = "islocksound";
	public static final String ISUNLOCKSOUND = "isunlocksound";
	public static final String ISTIME24 = "istime24";
	public static final String ISQUAKE = "isquake";
	public static final String DATEFORMAT = "dateformat";
	
//	天气常量
	public static final String ISWEATHEROPENED = "isweatherserviceopened";
	public static final String CITYNAME = "cityname";
	public static final String WEATHERTYPE = "weathertype";
	public static final String HIGHTEMPERATURE = "hightemperature";
	public static final String LOWTEMPERATURE = "lowtemperature";
	public static final String	CURRTEMPERATURE	= "currtemperature";
	
//	语音常量
	public static final String	SMS	= "sms";
	public static final String	CALL	= "call";
	
//	解锁锁屏常量
	public static final String BATTERYSTATE = "batterystate";
	public static final String BATTERYLEVEL = "batterylevel";
	public static final String LOCKBG = "lockbg";

	public static final String PARAM = "param";
	public static final String	TYPE						        = "type";

	public static final int		CHANGE_THEME						= 1;
	public static final String PKGNAME_STRING						= "pkgname";
	/**
	 * Asset folder listed for preview names and prefixed to each name when one is opened.
	 */
	public static final String	THEME_PREVIEW_FOLDER				= "preview";	

	public static final int		NOTIFIER_BOTTOM_MARGIN				= 130;
	public static final int		NOTIFIER_TOP_MARGIN					= 215;
	//Action
	public static final String ACTION_LAUNCHER_AD_FIRST         = ".action.launcher_ad_first";
	public static final String ACTION_LAUNCHER_AD_SECOND         = ".action.launcher_ad_second";
	
	//PackageName
	public static final String	PACKAGE_LAUNCHER					= "com.evrotia.goscreenlock";
	/**
	 * PACKAGE_LAUNCHER above holds the same value as GO_LOCKER_PKG_NAME.
	 */
	public static final String	PACKAGE_THEME						= "com.evrotia.goscreenlock.theme";
	
	//天气服务字串常量
	public static final String WEATHER_PRE   = "pre";
	public static final String WEATHER_CITYNAME = "cityname";
	public static final String WEATHER_TYPE   = "type";
	public static final String WEATHER_LOW   = "low";
	public static final String WEATHER_HIGH  = "high";
	public static final String WEATHER_CURR  = "curr";
	public static final String WEATHER_ISSUCCED =  "issucced";
	public static final String WEATHER_MSG  = "msg";
	public static final String WEATHER_UNIT  =  "unit";
	
	//Apk安装下载接口
	public static final String DOWNLOAD_URL_KEY = "downloadUrl";
	public static final String DOWNLOAD_FILENAME_KEY = "downloadFileName";
	public static final String DOWNLOAD_MAINAPP_LINK = "http://ftp.download.example/soft/golocker/GOLocker(China).apk";	
	public static final String	LAUNCHER_AD_START_TIME	= "launcher_ad_start_time";
	/**
	 * 86,400,000 ms is one day, and the L suffix makes the product long: 864,000,000 ms.
	 */
	public static final long	TEN_DAYS				= 86400000 * 10L;
	/**
	 * Computed in int: 1000 × 60 × 20 = 1,200,000 ms, well within range.
	 */
	public static final long TWENTY_MINUTES = 1000*60*20;
	/**
	 * Key and value that sendNotification puts on the intent its notification launches.
	 */
	public static final String TYPE_DOWNLOAD_LAUNCHER = "type_download_launcher";
	public static final int DOWNLOAD_LAUNCHER = 1;
}

/*
 * Serves as the root view of a lock-screen theme: it holds one ContentView and forwards lifecycle,
 * monitor, password and weather events to every child that implements the matching ILockView
 * interface. ConstValus keeps settings in static fields that are shared across the process; the
 * map constructor fills them from the host, and the single-argument constructor fills them from
 * the device display for preview. A non-null onStart bundle starts the weather service, registers
 * a receiver that rereads weather after a successful update broadcast, and pushes the first
 * weather bundle. onDestroy unregisters that receiver, stops the service and recycles bitmaps.
 * Weather comes either from the local database or, when sIsTqt is set, from the TQT SDK, and both
 * paths build a bundle with cityname, type, curr, high, low and unit keys.
 */
package com.evrotia.goscreenlock.theme.zero.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.aduntil.AdBean;
import com.evrotia.goscreenlock.theme.aduntil.AdManager;
import com.evrotia.goscreenlock.theme.zero.PreviewTheme;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.BitmapManager;
import com.evrotia.goscreenlock.theme.zero.util.DrawUtils;
import com.evrotia.goscreenlock.theme.zero.weather.bean.WeatherDataBean;
import com.evrotia.goscreenlock.theme.zero.weather.util.DataBaseHandler;
import com.evrotia.goscreenlock.theme.zero.weather.util.UnitTransformUtil;
import com.evrotia.goscreenlock.theme.zero.weather.util.WeatherSettingUtil;
import com.sina.tqt.sdk.DataManager;
import com.sina.tqt.tqtjavalib.protocals.cityinfo.CityInfoInterface;
import com.sina.tqt.tqtjavalib.protocals.cityinfo.DailyWeatherInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RootView extends FrameLayout implements UseLockInterfase.CmDialogListener,
		View.OnClickListener, UseLockInterfase.ITouchCallBack, ILockView, ILockView.INewLockView {

	/**
	 * Static and so shared by every instance: onResume sets it true, and onPause, onStop and
	 * onDestroy clear it.
	 */
	public static boolean sIsScreenLightup = false;
	/**是否是在设置界面中使用*/
	public static boolean sIsPreView = false;
	/**
	 * Selects the weather source in weatherInit: false reads the local database, true reads TQT
	 * city info. onDestroy resets it to false.
	 */
	public static boolean sIsTqt = false;
	ViewGroup mContentView;
	private LinearLayout mCmDialogView;
	TextView mShowTipsView;
	boolean mIsToMarket;
	Intent mMarketIntent;
	boolean mIsQuake;
	private long mPreGetWeatherTime = 0;// 记录上一次访问天气的时间
	boolean mIsTestUser = false;
	/**
	 * onPause calls hideCm for every value except 1, so type 1 survives a pause.
	 */
	int mDialogType = -1;
	int mShowDialogTips = 1;
	int mGJWeek = 0;

	/**
	 * Static settings read by the theme's views; the defaults below hold until init receives a
	 * non-null map.
	 */
	public static class ConstValus {

		public static boolean sIsDisplayDate = false;// 是否显示日期
		public static String sDateFormat = "default";
		public static boolean sIsLockSound = false;// 是否有锁屏声音
		public static boolean sIsUnlockSound = false;// 是否有解锁屏声音
		public static boolean sIsQuake = true;// 是否使用滑屏震动
		public static int sIsTime24 = 1;
		public static int sCall = 0;
		public static int sSms = 0;
		public static int sBatteryState = 0;
		public static int sBatteryLevel = 0;
		public static int sLockBg = 0;
		public static boolean sIsFullscreen = false; // 是否全屏
		public static boolean sIsPortrait = true;

		public static int sScreenHeight = 1280;
		public static int sScreenContentHeight = 1280;
		public static int sScreenWidth = 720;
		public static int sStatusbarHeight = 25;
		public static int sNavbarHeight = 50;
		public static int sChannelNumber = 200; // 渠道号
		public static boolean sIsChinaChannel = false; // 是否使用国内渠道
		public static boolean sIsUseNotifier = true; // 是否使用主题自带通知
		public static boolean sIsUseNotifierApp = true;
		public static boolean sIsUseNotifierSchedual = true;
		public static boolean sIsUseNotifierSmsphone = true;
		public static boolean sIsUseNotifierNews = true;
		/**
		 * Evaluates to 0x0C (12) until the host map overrides it.
		 */
		public static int sAppArchitecture = 0x00 | 0x00 | 0x04 | 0x08; // 系统自带app 的结构类型
		public static boolean sIsUseNotifierPrivate = false;
		public static int sBgType = 0;
		public static boolean sIsUseNofifierCleanUpMemory = true; // 是否使用清理内存功能
		public static boolean sIsNotifierLight = true; // 是否点亮屏幕

		/**
		 * Stays null until a map carries "wallPaperMap"; a later map without that key keeps the
		 * previous value.
		 */
		public static HashMap<String, Object> sWallPaperMap = null;
		// 应用推荐广告信息
		public static List<AdBean> sAdBeans = new ArrayList<AdBean>();
		

		/**
		 * Every key except "wallPaperMap" is cast and unboxed directly, so the map must hold each
		 * one with the shown Boolean or Integer type; a missing key throws NullPointerException
		 * and a wrong type throws ClassCastException, leaving the fields read before it already
		 * changed.
		 */
		public static void init(Map<String, Object> map) {
			if (map == null) {
				return;
			}
			long time = System.currentTimeMillis();
			sIsDisplayDate = (Boolean) map.get("isdisplaydate");
			sDateFormat = (String) map.get("dateformat");
			sIsLockSound = (Boolean) map.get("islocksound");
			sIsUnlockSound = (Boolean) map.get("isunlocksound");
			sIsQuake = (Boolean) map.get("isquake");

			sIsTime24 = (Integer) map.get("istime24");
			sCall = (Integer) map.get("call");
			sSms = (Integer) map.get("sms");
			sBatteryState = (Integer) map.get("batterystate");
			sBatteryLevel = (Integer) map.get("batterylevel");
			sLockBg = (Integer) map.get("lockbg");
			sIsFullscreen = (Boolean) map.get("isfullscreen");
			sIsPortrait = (Boolean) map.get("isportrait");

			sScreenHeight = (Integer) map.get("screenheight");
			sScreenWidth = (Integer) map.get("screenwidth");
			sStatusbarHeight = (Integer) map.get("statusbarheight");
			sNavbarHeight = (Integer) map.get("navbarheight");
			sChannelNumber = (Integer) map.get("channelnumber");
			sIsChinaChannel = (Boolean) map.get("ischinachannel");
			sIsUseNotifier = (Boolean) map.get("isusenotifier");
			sIsUseNotifierApp = (Boolean) map.get("isusenotifierapp");
			sIsUseNotifierSchedual = (Boolean) map.get("isusenotifierschedual");
			sIsUseNotifierSmsphone = (Boolean) map.get("isusenotifiersmsphone");
			sIsUseNotifierNews = (Boolean) map.get("isusenotifiernews");
			sAppArchitecture = (Integer) map.get("apparchitecture");
			sIsUseNotifierPrivate = (Boolean) map.get("isusenotifierprivate");
			sBgType = (Integer) map.get("bgtype");
			sIsUseNofifierCleanUpMemory = (Boolean) map
					.get("isUseNofifierCleanUpMemory");
			sIsNotifierLight = (Boolean) map.get("isNotifierLight");

			Object wallpapersObj = map.get("wallPaperMap");
			if (wallpapersObj != null) {
				sWallPaperMap = (HashMap<String, Object>) wallpapersObj;
			}

			// The status bar is taken out of the content height only for a non-fullscreen theme
			// below KitKat: for example, 1280 high with a 25 status bar gives 1255, otherwise 1280
			// stays.
			if (!sIsFullscreen && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
				sScreenContentHeight = sScreenHeight - sStatusbarHeight;
			} else {
				sScreenContentHeight = sScreenHeight;
			}
		}

	};

	/**
	 * Preview mode has no host map, so metrics come from the real display, and the fullscreen flag
	 * comes from PreviewTheme.sIsFull instead of ConstValus.sIsFullscreen.
	 */
	private void setPreView() {
		sIsPreView = true;
		DisplayMetrics mDm = getResources().getDisplayMetrics();
		Global.sScreenWidth = mDm.widthPixels;
		Global.sScreenHeight = mDm.heightPixels;
		Global.setScale(getContext());
		
		

		ConstValus.sStatusbarHeight = Global.getStatusBarHeight(getContext());

		ConstValus.sScreenWidth = Global.sScreenWidth;
		ConstValus.sScreenHeight = Global.sScreenHeight;
		if (PreviewTheme.sIsFull || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			ConstValus.sScreenContentHeight = ConstValus.sScreenHeight;
		} else {
			ConstValus.sScreenContentHeight = ConstValus.sScreenHeight
					- ConstValus.sStatusbarHeight;
		}
	}

	/**
	 * ConstValus is loaded before init, so the ContentView created there already sees the host
	 * settings.
	 */
	public RootView(Context context, Map<String, Object> param) {
		super(context);
		ConstValus.init(param);
		init(context);
	}

	/**
	 * Layout-inflation path: ConstValus keeps its defaults or whatever an earlier instance loaded.
	 */
	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RootView(Context context) {
		super(context);
		setPreView();
		init(context);
	}

	/**
	 * Global metrics and the DrawUtils density are refreshed before the ContentView is created, so
	 * the child is built with the current scale; it is the only child this method adds.
	 */
	private void init(Context context) {
		DisplayMetrics mDm = context.getResources().getDisplayMetrics();
		Global.sScreenWidth = mDm.widthPixels;
		Global.sScreenHeight = mDm.heightPixels;
		Global.setScale(context);
		Global.getStatusBarHeight(context);
		Log.i("RootView", "is tqt : " + sIsTqt);
		DrawUtils.resetDensity(context);
		mContentView = new ContentView(context);
		addView(mContentView);
	}

	// 收到系统广播通知
	@Override
	public void onMonitor(Bundle bundle) {
		// Only the battery types are stored in ConstValus; call and sms read their param but only
		// pass the bundle on. A non-null bundle must carry "type", since equals is called on it.
		if (bundle != null) {
			String type = bundle.getString("type");

			int param = 0;
			if (type.equals("call")) {
				param = bundle.getInt("param");
			} else if (type.equals("sms")) {
				param = bundle.getInt("param");
			} else if (type.equals("batterystate")) {
				// 充电状态
				param = bundle.getInt("param");
				ConstValus.sBatteryState = param;
			} else if (type.equals("batterylevel")) {
				// 电池电量
				param = bundle.getInt("param");
				ConstValus.sBatteryLevel = param;
			}
		}
		// Children are notified even when the bundle is null.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onMonitor(bundle);
			}
		}
	}

	/**
	 * 传递应用推荐广播数据
	 *
	 */
	public void onAdMonitor(Bundle bundle) {
		// Upserts an ad keyed by "appType": the first bean whose flag matches is overwritten, and
		// otherwise a new bean is appended. Either way the AdManager callback for that appType
		// then receives the bean AdManager returns for it.
		if (bundle != null) {
			Iterator<AdBean> iterator = ConstValus.sAdBeans.iterator();
			// 判断list中的数据附带的appType与广播传递过来的值一样----->更新此数据
			while (iterator.hasNext()) {
				AdBean adBean = iterator.next();
				if (adBean.getmFlag() == bundle.getInt("appType")) {
					adBean.setmMapId(bundle.getInt("mapId"));
					adBean.setmAppName(bundle.getString("appName"));
					adBean.setmRecommendMsg(bundle.getString("recommendMsg"));
					adBean.setmPkgname(bundle.getString("pkgName"));
					adBean.setmDownloadUrl(bundle.getString("downloadUrl"));
					adBean.setmAdBitmapFilePath(bundle
							.getString("adBitmapFilePath"));
				
					// 动态通知框显示
					AdManager.getInstance().getCallback(bundle.getInt("appType")).jsonComplete(AdManager.getInstance().getAdBean(bundle.getInt("appType")));
					// Returning here skips the append and leaves any later bean with the same flag
					// untouched.
					return;
				}
			}
			// No bean matched the appType, so the broadcast data becomes a new list entry.
			AdBean adBeanNew = new AdBean();
			adBeanNew.setmFlag(bundle.getInt("appType"));
			adBeanNew.setmMapId(bundle.getInt("mapId"));
			adBeanNew.setmAppName(bundle.getString("appName"));
			adBeanNew.setmRecommendMsg(bundle.getString("recommendMsg"));
			adBeanNew.setmPkgname(bundle.getString("pkgName"));
			adBeanNew.setmDownloadUrl(bundle.getString("downloadUrl"));
			adBeanNew.setmAdBitmapFilePath(bundle.getString("adBitmapFilePath"));
			ConstValus.sAdBeans.add(adBeanNew);
			Log.d("zb", "进来了");
			
			
			AdManager.getInstance().getCallback(bundle.getInt("appType")).jsonComplete(AdManager.getInstance().getAdBean(bundle.getInt("appType")));
		}
	}

	@Override
	public void onStart(Bundle bundle) {
		// Receiver setup happens only on a non-null start bundle; onDestroy unregisters it only if
		// it was set up.
		if (bundle != null) {
			// Children are started first, so the first weather push from weatherInit reaches views
			// that are already started.
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child instanceof ILockView) {
					((ILockView) child).onStart(bundle);
				}
			}
			// initReceiver has to run before registerReceiver, because it creates the mReceiver
			// that registerReceiver passes to the context.
			initReceiver();
			registerReceiver();
			weatherInit();
		}
	}

	@Override
	public void onResume() {
		sIsScreenLightup = true;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onResume();
			}
		}
	}

	@Override
	public void onPause() {
		// Sends a non-forced refresh request on each pause; any new data comes back through
		// mReceiver.
		reflushWeatherInfo(false);
		if (mDialogType != 1) {
			hideCm();
		}
		sIsScreenLightup = false;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onPause();
			}
		}
	}

	@Override
	public void onStop() {
		sIsScreenLightup = false;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onStop();
			}
		}
	}

	/**
	 * The stop intent uses the same action and package that initReceiver used to start the
	 * service.
	 */
	private void cleanWeather() {
		unregisterReceiver();
		Intent intent = new Intent(
				"com.evrotia.goscreenlock.weatherservice");
		intent.setPackage("com.evrotia.goscreenlock");
		getContext().stopService(intent);
	}

	@Override
	public void onDestroy() {
		sIsTqt = false;
		cleanWeather();
		sIsScreenLightup = false;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView) {
				((ILockView) child).onDestroy();
			}
		}
		// Bitmaps are recycled only after every child has handled onDestroy.
		BitmapManager.getInstance().recyleAllBitmap();
	}

	@Override
	public void show(int type) {

	}

	@Override
	public void onClick(View v) {

	}

	private void hideCm() {

	}

	@Override
	public void touchAction(boolean isCottectPassword) {
	}

	/**
	 * Null until initReceiver runs; unregisterReceiver resets it to null, so a second unregister
	 * does nothing.
	 */
	private BroadcastReceiver mReceiver;

	private void initReceiver() {
		// Reacts only to the weatherdfilter action, and rereads weather only when "issucced" is
		// true; the intent must carry extras or getExtras returns null.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.evrotia.goscreenlock.defaulttheme.weatherdfilter"
						.equals(intent.getAction())) {
					boolean mIsSucced = intent.getExtras().getBoolean(
							"issucced");
					if (mIsSucced) {
						weatherInit();
					}
				}
			}
		};

		Intent intent = new Intent(
				"com.evrotia.goscreenlock.weatherservice");
		intent.setPackage("com.evrotia.goscreenlock");
		getContext().startService(intent);
	}

	/**
	 * 重新刷新天气数据
	 * 
	 * @param isForce
	 *            boolean值，是否强制获取
	 */
	public void reflushWeatherInfo(final boolean isForce) {
		final Intent intent = new Intent(
				"com.evrotia.goscreenlock.defaulttheme.weatherreflush");
		Bundle bundle = new Bundle();
		bundle.putBoolean("weather_isforce_reflush",
				isForce);
		intent.putExtras(bundle);
		getContext().sendBroadcast(intent);
	}

	/**
	 * The filter holds a single action, the one the receiver checks in onReceive.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evrotia.goscreenlock.defaulttheme.weatherdfilter");
		getContext().registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		if (mReceiver != null) {
			getContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	private void weatherInit() {
		if (!sIsTqt) {
			DataBaseHandler dataBaseHandler = new DataBaseHandler(getContext());
			WeatherDataBean mWeatherDataBean = dataBaseHandler.query();
			if (mWeatherDataBean != null) {
				// 是否是自动定位
				boolean mIsAutoLocation = WeatherSettingUtil
						.getLocationWay(getContext()) == 1 ? true : false;
				boolean mIsManToAuto = WeatherSettingUtil
						.getIsManToAuto(getContext()) > 0 ? true : false;
				String cityName = mWeatherDataBean.getmCityName(); // 城市名称
				int mWeatherType = mWeatherDataBean.getmWeatherType(); // 当前天气类型
				float mWeatherCurrT = mWeatherDataBean.getmWeatherCurrT(); // 当前温度
				float mWeatherHighT = mWeatherDataBean.getmWeatherHighT(); // 最高温度
				float mWeatherLowT = mWeatherDataBean.getmWeatherLowT(); // 最低温度

				// Database temperatures go out unchanged as °F unless Celsius applies: scale 2, or
				// scale 0 with a non-English default language. For example, scale 0 with "de"
				// gives °C, scale 0 with "en" gives °F, and scale 1 gives °F.
				String unit = "\u00b0F";
				int which = WeatherSettingUtil
						.getTemperateScale(getContext());
				if (which == 2
						|| (which == 0 && !Locale.getDefault().getLanguage()
								.equalsIgnoreCase("en"))) { // 需要摄氏度
					mWeatherCurrT = UnitTransformUtil.getTempValueInCelsius(
							mWeatherCurrT, 1);
					mWeatherHighT = UnitTransformUtil.getTempValueInCelsius(
							mWeatherHighT, 1);
					mWeatherLowT = UnitTransformUtil.getTempValueInCelsius(
							mWeatherLowT, 1);
					unit = "\u00b0C";
				}

				Bundle bundle = new Bundle();
				bundle.putString("cityname",
						cityName);
				bundle.putInt("type",
						mWeatherType);
				bundle.putFloat("curr",
						mWeatherCurrT);
				bundle.putFloat("high",
						mWeatherHighT);
				bundle.putFloat("low",
						mWeatherLowT);
				bundle.putString("unit", unit);

				// With a manual city, weather is pushed only when the stored city id matches the
				// chosen one, ignoring case; with auto location, it is pushed only while no
				// manual-to-auto switch is pending. Otherwise the children get no update.
				if (!mIsAutoLocation) { // 手动定位
					String mCityId = WeatherSettingUtil.getCity(getContext())
							.getCityId();
					if (mCityId.equalsIgnoreCase(mWeatherDataBean.getmCityId())) {
						updateWeatherInfo(bundle);
					}
				} else {
					if (!mIsManToAuto) { // 当前没有设置手动转自动
						updateWeatherInfo(bundle);
					}
				}
			}
		} else {// TQT 天气回调
			// The TQT path returns without an update when the city code is blank, no city info is
			// found, or today's daily weather is missing.
			String cityCode = WeatherSettingUtil.getTqtCitycode(getContext());
			if (cityCode == null || cityCode.trim().length() <= 0) {
				return;
			}
			CityInfoInterface cityInfo = DataManager
					.getCityInfoFromMemoryOrDB(cityCode);
			if (null == cityInfo) {
				return;
			}
			float conditionTemperatureForCurrent = cityInfo
					.getConditionTemperatureForCurrent();
			Date currentTime = new Date();
			// Today's key is formatted in the device's default time zone, so it follows the local
			// calendar date.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(currentTime);
			DailyWeatherInterface weatherInterface = cityInfo
					.getDailyWeather(dateString);
			if (null == weatherInterface) {
				return;
			}
			float weatherTemperatureDay = weatherInterface
					.getTemperatureDay();
			float weatherTemperatureNight = weatherInterface
					.getTemperatureNight();
			// 校验温度数据
			if (Math.abs(conditionTemperatureForCurrent) > 100)
				return;
			if (Math.abs(weatherTemperatureDay) > 100)
				return;
			if (Math.abs(weatherTemperatureNight) > 100)
				return;

			// TQT values start in °C and are converted to °F under the opposite test from the
			// database path, which converts the other way.
			String unit = "\u00b0C";
			int which = WeatherSettingUtil
					.getTemperateScale(getContext());
			if (which == 2
					|| (which == 0 && !Locale.getDefault().getLanguage()
							.equalsIgnoreCase("en"))) { // 需要摄氏度
			} else {
				// 转换成华氏度
				conditionTemperatureForCurrent = UnitTransformUtil.getFDegree(conditionTemperatureForCurrent);
				weatherTemperatureDay = UnitTransformUtil.getFDegree(weatherTemperatureDay);
				weatherTemperatureNight = UnitTransformUtil.getFDegree(weatherTemperatureNight);
				unit = "\u00b0F";
			}
			Bundle bundle = new Bundle();
			bundle.putString("cityname",
					cityInfo.getCityName());
			bundle.putInt("type",
					cityInfo.getConditionYcode());
			bundle.putFloat("curr",
					conditionTemperatureForCurrent);
			bundle.putFloat("high",
					weatherTemperatureDay);
			bundle.putFloat("low",
					weatherTemperatureNight);
			bundle.putString("unit", unit);

			// The forecast takes entries 6, 7 and 8 of the daily array, so that array must hold at
			// least nine entries. Each entry gets a current temperature of 0, and its day and
			// night values are truncated to int after any conversion.
			WeatherDataBean bean = new WeatherDataBean();
			// 天气预测数据
			ArrayList<WeatherDataBean> weaterPreList = new ArrayList<WeatherDataBean>();
			DailyWeatherInterface[] dailyWeathers = cityInfo
					.getDailyWeathers();
			if (null != dailyWeathers) {
				WeatherDataBean dataBean = null;
				for (int i = 6; i < 9; i++) {
					dataBean = new WeatherDataBean();
					dataBean.setmCityId(cityInfo.getCityCode());
					dataBean.setmCityName(cityInfo.getCityName());
					dataBean.setmWeatherType(dailyWeathers[i].getYcodeDay());
					dataBean.setmWeatherCurrT(0);
					int temperatureDay = dailyWeathers[i].getTemperatureDay();
					int temperatureNight = dailyWeathers[i].getTemperatureNight();
					// 需要的是华氏度的值就转换下。
					if (!(which == 2 || (which == 0 && !Locale.getDefault()
							.getLanguage().equalsIgnoreCase("en")))) {
						temperatureDay = (int) UnitTransformUtil.getFDegree(temperatureDay);
						temperatureNight = (int) UnitTransformUtil.getFDegree(temperatureNight);
					}
					dataBean.setmWeatherHighT(temperatureDay);
					dataBean.setmWeatherLowT(temperatureNight);
					dataBean.setWeekDate(dailyWeathers[i].getLocDate());
					// The build time is now plus i+1 days; i = 6 gives now + 7 × 86400000 =
					// 604800000 ms. The largest product, 9 × 86400000, still fits in an int.
					long pre = System.currentTimeMillis() + (i + 1) * 86400000;
					dataBean.setmBuildTime(pre);
					weaterPreList.add(dataBean);
				}
				bean.setWeaterThemePreList(weaterPreList);
			}
			// The "pre" key is always put on this path, from a bean with or without the forecast
			// list.
			byte[] preData = bean.getWeatherPreByteArray();
			bundle.putByteArray("pre", preData);
			updateWeatherInfo(bundle);
		}
	}

	/**
	 * Only children implementing IWeather receive the data, and each one gets the same bundle
	 * instance.
	 */
	private void updateWeatherInfo(Bundle bundle) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView.IWeather) {
				((ILockView.IWeather) child).updateWeatherInfos(bundle);
			}
		}
	}

	/**
	 * Forwards to every child that implements INewLockView; onHidePassword below does the same for
	 * hiding.
	 */
	@Override
	public void onShowPassword() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView.INewLockView) {
				((ILockView.INewLockView) child).onShowPassword();
			}
		}
	}

	@Override
	public void onHidePassword() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof ILockView.INewLockView) {
				((ILockView.INewLockView) child).onHidePassword();
			}
		}
	}
}

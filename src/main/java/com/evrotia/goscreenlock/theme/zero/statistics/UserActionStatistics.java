/*
 * Counts lock-screen and notifier user actions and adds the counts to totals in SharedPreferences.
 * Each public save method picks fixed codes for one event and passes them to saveCache. saveCache
 * joins seven fields with "~" into a key and bumps an in-memory count for it. It then calls
 * saveAlltoSP right away, which adds every pending count to the stored int for its key. The single
 * instance comes from getInstance. The city id is read from the weather database at construction
 * and read again lazily while it is still "*".
 */
package com.evrotia.goscreenlock.theme.zero.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrotia.goscreenlock.theme.zero.notifier.InfoTypes;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.AppInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.BigMessageInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.InfoBaseBean;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.PhoneInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.ScheduleInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.SmsInfo;
import com.evrotia.goscreenlock.theme.zero.util.LogUtil;
import com.evrotia.goscreenlock.theme.zero.weather.bean.WeatherDataBean;
import com.evrotia.goscreenlock.theme.zero.weather.util.DataBaseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按操作统计次数，并累计写入SharedPreferences
 * 
 */
public class UserActionStatistics {
	/**
	 * Pending counts keyed by the joined seven-field string. saveCache flushes after every put, so
	 * between calls this is normally empty.
	 */
	private Map<String, Integer> mSaveMap;
	/**
	 * Marked volatile so the double-checked lock in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile UserActionStatistics statisticsManager = null;
	private Context mContext;
	/**
	 * Holds one cumulative int per joined key in the "go_locker_for_notifier" file.
	 */
	private SharedPreferences mSharedPreferences = null;
	
	protected static final int FUNC_ID = 129;
	protected static final int SLOG_ID = 41;
	
	public static final String DEFAULT_UPLOAD_CODE_CLEAR_ALL = "del";

	public static final String DEFAULT_UPLOAD_CODE_REMOVE = "cancel";
	
	// 入口ID
	public static final String ENTRANCEID_CHINA = "6";
	/**
	 * 客户端展现时上报
	 */
	public static final String DEFAULT_UPLOAD_CODE_DISPLAY = "f000";
	/**
	 * 客户端点击事件
	 */
	public static final String DEFAULT_UPLOAD_CODE_CLICK = "click";
	/**
	 * 点击打开链接地址
	 */
	public static final String DEFAULT_UPLOAD_CODE_OPEN = "url";
	/**
	 * 点击自动消失
	 */
	public static final String DEFAULT_UPLOAD_CODE_AUTO_DISMISS = "auto_cancel";

	/**
	 * 天气锁屏点击上报
	 */
	public static final String DEFAULT_UPLOAD_CODE_WEATHER_CLICK_INSTALLED = "lo_wt_i_dc";
	public static final String DEFAULT_UPLOAD_CODE_WEATHER_DOWNLOAD = "lo_wt_ni_cd";

	/**
	 * 天气锁屏进入数据上报
	 */
	public static final String DEFAULT_UPLOAD_CODE_WEATHER_ENTER = "lo_wt_i_cd";
	
	public static final String DEFAULT_UPLOAD_CODE_WEATHER_CLICK_UNINSTALLED = "lo_wt_ni_dc";
	
	/**
	 * downloaded by enterId
	 */
	public static final String CODE_OP_DOWNLOAD = "a000";
	public static final String CODE_OP_APP_DOWNLOAD = "a000_app";
	public static final String CODE_OP_INSTALL = "b000";

	// TabId Id
	public static final String TAB_MUSIC = "12";
	public static final String TAB_CAMERA = "14";
	public static final String TAB_WEATHER = "11";
	public static final String TAB_PHONE = "13";
	
	public static final String CODE_OP_ENTER = "enter";
	public static final String CODE_OP_GUANJIA_CLICK = "guanjia_logo";
	public static final String CODE_OP_CANCEL = "cancel";
	public static final String CODE_OP_UNLOCK = "unlock";
	public static final String CODE_OP_CLICK = "click";
	public static final String CODE_OP_SHOW = "show";
	public static final String CODE_OP_PUSH = "push";
	
	// ArgId 区分新闻类和壁纸类的滑动标识
	public static final String CODE_JUMP_KEY = "enter";

	public static final String CODE_JUMP_VALUE_BY_SETTING = "setting";
	public static final String CODE_JUMP_VALUE_BY_LOCKER = "locker";

	// PosId标识设置页面进入方式
	public static final String CODE_OP_ENTER_BY_RIGHT = "set_channel_left";

	public static final String CODE_OP_ENTER_BY_SETTING = "set_channel_setting";

	// OpId 标识底栏TAB的ID 0表示不属于底栏TAB，1：新闻TAB，2：壁纸TAB,3:广告TAB
	public static 	final String CODE_TAB_UNKOWN = "0";
	public static final String CODE_TAB_NEWS = "1";
	public static final String CODE_TAB_WP = "2";
	public static final String CODE_TAB_LOCAL = "4";
	public static final String CODE_TAB_AD = "3";
	public static final String CODE_ENTRANCE_UNKOWN = "0";

	// MessageId 启动的入口点

	public static final String CODE_ENTRANCE_MC = "1";

	public static final String CODE_ENTRANCE_WP = "2";

	public static final String CODE_ENTRANCE_3G = "3";

	/**
	 * Static city id used as the last key field by every save method. "*" means unknown, and it
	 * makes saveCache query the database again.
	 */
	private static String sCityId = "*";
	// 分隔符
	public static final String SPLIT_DOT = "~";
	public static final String REPLACE_CEDE = "*";

	/**
	 * The prefixes of these channel codes match CODE_TAB_WP ("2") and CODE_TAB_NEWS ("1").
	 */
	public final static String CHANNEL_WP_CHOSEN = "2_1";
	public final static String CHANNEL_WP_SCAPE = "2_2";
	public final static String CHANNEL_WP_PET = "2_3";
	public final static String CHANNEL_WP_GIRL = "2_4";
	public final static String CHANNEL_WP_LOVE = "2_5";
	public final static String CHANNEL_WP_MAN = "2_6";
	public final static String CHANNEL_WP_CREATIVE = "2_7";
	public final static String CHANNEL_WP_SPORTS = "2_8";
	public final static String CHANNEL_WP_TELE = "2_9";
	public final static String CHANNEL_NEWS_HEADLINE = "1_1";
	public final static String CHANNEL_NEWS_SPORTS = "1_2";
	public final static String CHANNEL_NEWS_ENTERT = "1_3";
	public final static String CHANNEL_NEWS_TECH = "1_4";
	
	public static final String PHONE_UNLOCK = "phone_unlock";
	public static final String PHOTO_UNLOCK = "photo_unlock";
	/**
	 * Values for the first key field that the banner and unlock methods write; which one is used
	 * depends on the bean type or event.
	 */
	public static final String DEFAULT_ID_PHONE = "3";
	public static final String DEFAULT_ID_SMS = "2";
	public static final String DEFAULT_ID_SCHEDULE = "4";
	public static final String DEFAULT_ID_APP = "5";
	public static final String DEFAULT_ID_WEATHER_AD = "6";
	public static final String DEFAULT_ID_WEATHER = "1";

	/**
	 * Reads the weather database once to seed sCityId; if no row exists it stays "*". The context
	 * is kept because saveCache may query the database again. Mode 0 is MODE_PRIVATE.
	 */
	private UserActionStatistics(Context context) {

		DataBaseHandler dbHandler = new DataBaseHandler(context);
		WeatherDataBean weatherDatabase = dbHandler.query();
		if (weatherDatabase != null) {
			sCityId = weatherDatabase.getmCityId();
		}
		mContext = context;
		mSharedPreferences = context.getSharedPreferences("go_locker_for_notifier", 0);
		mSaveMap = new HashMap<String, Integer>();
	}

	/**
	 * Double-checked locking: only the first caller's context is kept, and later contexts are
	 * ignored.
	 */
	public static UserActionStatistics getInstance(Context context) {
		if (statisticsManager == null) {
			synchronized (UserActionStatistics.class) {
				if (statisticsManager == null) {
					statisticsManager = new UserActionStatistics(context);
				}
			}
		}
		return statisticsManager;
	}

	/**
	 * Builds the key id~detail~version~result~tapID~jumpID~cityId and adds one to its pending
	 * count, then flushes. Example: saveNormalUnlock with no weather row gives
	 * "*~unlock~*~*~*~*~*". The first flush stores 1 under it, and each later call adds 1.
	 */
	private void saveCache(String id, String detail, String version, String result, String tapID, String jumpID,String cityId) {
		if (mSaveMap != null) {
			// The cityId argument is replaced only when this lookup finds a row. Otherwise the
			// caller's value is kept.
			if (REPLACE_CEDE.equals(sCityId)) {
				DataBaseHandler dbHandler = new DataBaseHandler(mContext);
				WeatherDataBean weatherDatabase = dbHandler.query();
				if (weatherDatabase != null) {
					sCityId = weatherDatabase.getmCityId();
					cityId = sCityId;
				}
			}
			// A null or empty id from the database is turned back into "*", so the last key field
			// is never blank and the next call retries the lookup.
			if (TextUtils.isEmpty(sCityId)) {
				sCityId = REPLACE_CEDE;
				cityId = sCityId;
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append(id).append(SPLIT_DOT).append(detail).append(SPLIT_DOT).append(version)
					.append(SPLIT_DOT).append(result).append(SPLIT_DOT).append(tapID) 
					.append(SPLIT_DOT).append(jumpID).append(SPLIT_DOT).append(cityId);
			String key = sb.toString();
			int count = 0;
			if (mSaveMap.containsKey(key)) {
				count =  mSaveMap.get(key);
			}
			mSaveMap.put(key, ++count);
			saveAlltoSP();
			// The logged count is the pending count, normally 1 after a flush, not the stored
			// total.
			LogUtil.d("Statistics", "saveData  messageId : " + id + "  operrateId : " + detail + "  count : " + count);
		}
	}

	/**
	 * Moves pending counts into preferences. The map is copied and cleared first, so counts added
	 * during the loop are not lost or counted twice. Each entry is added to its stored value, for
	 * example stored 4 plus pending 1 gives 5. Each write is committed synchronously, one commit
	 * per key.
	 */
	public synchronized void saveAlltoSP() {
		if (mSaveMap != null) {
			HashMap<String, Integer> saveMap = new HashMap<String, Integer>();
			saveMap.putAll(mSaveMap); // 先复制缓存再清空，之后逐条累加写入
			mSaveMap.clear();

			Iterator<Map.Entry<String, Integer>> kv = saveMap.entrySet().iterator();
			int count = saveMap.size();
			// The loop bound comes from the copy, which nothing else changes, so it matches the
			// iterator exactly.
			for (int i = 0; i < count; i++) {
				Map.Entry<String, Integer> entry = kv.next();
				String key = entry.getKey();
				int value = entry.getValue();
				int computeValue = mSharedPreferences.getInt(key, 0) + value;

				LogUtil.d("Statistics", "saveAll key:" + key + "  count : " + computeValue);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putInt(key, computeValue);
				editor.commit();
			}
			saveMap.clear();

		}

	}

	/*
	 * 消息中心 BannerView 展现
	 */
	public void saveBannerShow(InfoBaseBean bean) {
		// Both the type code and the bean's class must match; a mismatch or an unknown type
		// records nothing. Local types write version "0", result CODE_TAB_LOCAL "4", and "*" for
		// tap and jump. APP_TYPE instead puts the package name in the jump field.
		switch (bean.getType()) {
		case InfoTypes.PHONE_TYPE:

			if (bean instanceof PhoneInfo) {
				saveCache(DEFAULT_ID_PHONE, CODE_OP_SHOW, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}
			break;
		case InfoTypes.SMS_TYPE:
			if (bean instanceof SmsInfo) {
				saveCache(DEFAULT_ID_SMS, CODE_OP_SHOW, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;
		case InfoTypes.SCHEDULE_TYPE:
			if (bean instanceof ScheduleInfo) {
				saveCache(DEFAULT_ID_SCHEDULE, CODE_OP_SHOW, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;

		case InfoTypes.APP_TYPE:
			if (bean instanceof AppInfo) {
				AppInfo appinfo = (AppInfo) bean;
				saveCache(DEFAULT_ID_APP, CODE_OP_SHOW, "0", CODE_TAB_LOCAL, "*", appinfo.getmPackageName(), sCityId);
			}

			break;
		// Message-center banners use the message id as the first field and CODE_ENTRANCE_MC "1" in
		// the version slot. They also write tab "0", type "*" and the title in the jump slot.
		case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
		case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE:
			if (bean instanceof BigMessageInfo) {
				BigMessageInfo bigMessageInfo = (BigMessageInfo) bean;
				// TabId：代表业务入口 1 代表新闻 此处默认0
				String messageId = (bigMessageInfo.getmId()) + "";
				String operrateId = CODE_OP_SHOW;
				String cityId = sCityId;
				String tabId = CODE_TAB_UNKOWN;
				String typeId = REPLACE_CEDE;
				String appId = bigMessageInfo.getmTitle();
				saveCache(messageId, operrateId, CODE_ENTRANCE_MC, tabId, typeId, appId, cityId);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 消息中心 BannerView click
	 */
	public void saveBannerClick(InfoBaseBean bean) {
		// Uses the same field layout as saveBannerShow, with "click" as the detail field.
		switch (bean.getType()) {
		case InfoTypes.PHONE_TYPE:

			if (bean instanceof PhoneInfo) {
				saveCache(DEFAULT_ID_PHONE, CODE_OP_CLICK, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}
			break;
		case InfoTypes.SMS_TYPE:
			if (bean instanceof SmsInfo) {
				saveCache(DEFAULT_ID_SMS, CODE_OP_CLICK, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;
		case InfoTypes.SCHEDULE_TYPE:
			if (bean instanceof ScheduleInfo) {
				saveCache(DEFAULT_ID_SCHEDULE, CODE_OP_CLICK, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;

		case InfoTypes.APP_TYPE:
			if (bean instanceof AppInfo) {
				AppInfo appinfo = (AppInfo) bean;
				saveCache(DEFAULT_ID_APP, CODE_OP_CLICK, "0", CODE_TAB_LOCAL, "*", appinfo.getmPackageName(), sCityId);
			}
			break;
		case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
		case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE:
			if (bean instanceof BigMessageInfo) {
				BigMessageInfo bigMessageInfo = (BigMessageInfo) bean;
				// TabId：代表业务入口 1 代表新闻 此处默认0
				String messageId = bigMessageInfo.getmId() + "";
				String operrateId = CODE_OP_CLICK;
				String cityId = sCityId;
				String tabId = CODE_TAB_UNKOWN;
				String typeId = REPLACE_CEDE;
				String appId = bigMessageInfo.getmTitle();
				saveCache(messageId, operrateId, CODE_ENTRANCE_MC, tabId, typeId, appId, cityId);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 消息中心 BannerView cancel
	 */
	public void saveBannerCancel(InfoBaseBean bean) {
		// Uses the same field layout as saveBannerShow, with "cancel" as the detail field.
		switch (bean.getType()) {
		case InfoTypes.PHONE_TYPE:

			if (bean instanceof PhoneInfo) {
				saveCache(DEFAULT_ID_PHONE, CODE_OP_CANCEL, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}
			break;
		case InfoTypes.SMS_TYPE:
			if (bean instanceof SmsInfo) {
				saveCache(DEFAULT_ID_SMS, CODE_OP_CANCEL, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;
		case InfoTypes.SCHEDULE_TYPE:
			if (bean instanceof ScheduleInfo) {
				saveCache(DEFAULT_ID_SCHEDULE, CODE_OP_CANCEL, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;

		case InfoTypes.APP_TYPE:
			if (bean instanceof AppInfo) {
				AppInfo appinfo = (AppInfo) bean;
				saveCache(DEFAULT_ID_APP, CODE_OP_CANCEL, "0", CODE_TAB_LOCAL, "*", appinfo.getmPackageName(), sCityId);
			}
			break;
		case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
		case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE:
			if (bean instanceof BigMessageInfo) {
				BigMessageInfo bigMessageInfo = (BigMessageInfo) bean;
				// TabId：代表业务入口 1 代表新闻 此处默认0

				String messageId = bigMessageInfo.getmId() + "";
				String operrateId = CODE_OP_CANCEL;
				String cityId = sCityId;
				String tabId = CODE_TAB_UNKOWN;
				String typeId = REPLACE_CEDE;
				String appId = bigMessageInfo.getmTitle();
				saveCache(messageId, operrateId, CODE_ENTRANCE_MC, tabId, typeId, appId, cityId);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 消息中心 BannerView点击 enter
	 */
	public void saveBannerEnter(InfoBaseBean bean) {

		// Uses the same layout as the other banner methods with detail "enter". In the
		// message-center branch, appId holds the city id and argId holds the title, so the key
		// order matches the show and click keys.
		String messageId;
		String operrateId;
		String typeId;
		String tabId;
		String argId;
		String appId;
		switch (bean.getType()) {
		case InfoTypes.PHONE_TYPE:
			if (bean instanceof PhoneInfo) {
				saveCache(DEFAULT_ID_PHONE, CODE_OP_ENTER, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}
			break;
		case InfoTypes.SMS_TYPE:
			if (bean instanceof SmsInfo) {
				saveCache(DEFAULT_ID_SMS, CODE_OP_ENTER, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;
		case InfoTypes.SCHEDULE_TYPE:
			if (bean instanceof ScheduleInfo) {
				saveCache(DEFAULT_ID_SCHEDULE, CODE_OP_ENTER, "0", CODE_TAB_LOCAL, "*", "*", sCityId);
			}

			break;

		case InfoTypes.APP_TYPE:
			if (bean instanceof AppInfo) {
				AppInfo appinfo = (AppInfo) bean;
				saveCache(DEFAULT_ID_APP, CODE_OP_ENTER, "0", CODE_TAB_LOCAL, "*", appinfo.getmPackageName(), sCityId);
			}
			break;
		case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
		case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE:
			if (bean instanceof BigMessageInfo) {
				BigMessageInfo bigMessageInfo = (BigMessageInfo) bean;

				messageId = bigMessageInfo.getmId() + "";
				operrateId = CODE_OP_ENTER;
				typeId = REPLACE_CEDE;
				tabId = CODE_TAB_UNKOWN;
				appId = sCityId;
				argId = bigMessageInfo.getmTitle();
				saveCache(messageId, operrateId, CODE_ENTRANCE_MC, tabId, typeId, argId, appId);

			}
			break;
		default:
			break;
		}
	}

	/*
	 * 普通解锁
	 */
	public void saveNormalUnlock() {
		// Only the operation and the city vary, so every normal unlock in one city adds to a
		// single key.
		saveCache(REPLACE_CEDE, CODE_OP_UNLOCK, REPLACE_CEDE, REPLACE_CEDE, REPLACE_CEDE, REPLACE_CEDE, sCityId);
	}

	/**
	 * Maps "101" through "109" to "2_1" through "2_9". Any other value falls back to "2_1", and a
	 * null type throws NullPointerException.
	 */
	private String getChannel(String type) {
		String code = CHANNEL_WP_CHOSEN;
		if (type.equals("101")) {
			code = CHANNEL_WP_CHOSEN;

		} else if (type.equals("102")) {
			code = CHANNEL_WP_SCAPE;
		} else if (type.equals("103")) {
			code = CHANNEL_WP_PET;
		} else if (type.equals("104")) {
			code = CHANNEL_WP_GIRL;
		} else if (type.equals("105")) {
			code = CHANNEL_WP_LOVE;
		} else if (type.equals("106")) {
			code = CHANNEL_WP_MAN;
		} else if (type.equals("107")) {
			code = CHANNEL_WP_CREATIVE;
		} else if (type.equals("108")) {
			code = CHANNEL_WP_SPORTS;
		} else if (type.equals("109")) {
			code = CHANNEL_WP_TELE;
		}
		return code;
	}

	/**
	 * 消息退出释放资源
	 */
	public void onDestroy() {
		// Committing an empty edit writes no new values. Clearing the map drops any count not yet
		// flushed, which after saveCache is normally none.
		if (mSharedPreferences != null) {
			mSharedPreferences.edit().commit();
			
		}
		if (mSaveMap != null) {
			mSaveMap.clear();
		}
	}
	/**
	 * ENTRANCEID_CHINA "6" fills both the id and version slots, and TAB_WEATHER "11" fills the
	 * result slot. The package name goes in the jump slot, and only the detail code differs
	 * between installed and not installed.
	 */
	public void saveWeatherClick(boolean isDownloaded, String pkgName) {
			if (isDownloaded) {
				saveCache(ENTRANCEID_CHINA, DEFAULT_UPLOAD_CODE_WEATHER_CLICK_INSTALLED, ENTRANCEID_CHINA, TAB_WEATHER, REPLACE_CEDE, pkgName, sCityId);
			} else {
				saveCache(ENTRANCEID_CHINA, DEFAULT_UPLOAD_CODE_WEATHER_CLICK_UNINSTALLED, ENTRANCEID_CHINA, TAB_WEATHER, REPLACE_CEDE, pkgName, sCityId);
			}

	}
	
	/**
	 * Same fields as saveWeatherClick, with the enter code as the detail field.
	 */
	public void saveEnterWeatherApp(String pkgName) {
		saveCache(ENTRANCEID_CHINA, DEFAULT_UPLOAD_CODE_WEATHER_ENTER, ENTRANCEID_CHINA, TAB_WEATHER, REPLACE_CEDE, pkgName, sCityId);

	}
	
	/**
	 * Writes DEFAULT_ID_APP "5" as the id and TAB_WEATHER "11" in the result slot, with "*" for
	 * type and jump.
	 */
	public void savePhoneUnlock() {
		saveCache(DEFAULT_ID_APP, PHONE_UNLOCK, ENTRANCEID_CHINA, TAB_WEATHER, REPLACE_CEDE, REPLACE_CEDE, sCityId);
	}
	
	/**
	 * Same fields as savePhoneUnlock; only the detail code differs.
	 */
	public void saveCameraUnlock() {
		saveCache(DEFAULT_ID_APP, PHOTO_UNLOCK, ENTRANCEID_CHINA, TAB_WEATHER, REPLACE_CEDE, REPLACE_CEDE, sCityId);
	}
	
}

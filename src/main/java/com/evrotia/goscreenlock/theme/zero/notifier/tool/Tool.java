/*
 * Static helpers for the lock-screen notifier, with no shared state. They build timestamp labels
 * relative to the current time and draw a masked bitmap composite. They also read the secure
 * accessibility settings and pull a title from notification RemoteViews by inflating them and
 * walking the view tree. The rest resolve a browser or an app's launch entry through the
 * PackageManager. The methods are independent and can be called in any order, and several return
 * null or false when the context is null or a lookup fails.
 */
package com.evrotia.goscreenlock.theme.zero.notifier.tool;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.R;

import java.util.ArrayList;
import java.util.List;

public class Tool {
	private static final String TAG = "Notifier";

	/**
	 * 返回一个格式化后的时间
	 * 
	 * @param context
	 *            application context
	 * @param when
	 *            时间戳
	 * @return 格式化后的时间
	 */
	public static String formatTimeStampString(Context context, long when) {
		if (context == null) {
			return null;
		}
		Time then = new Time();
		then.set(when);
		Time now = new Time();
		now.setToNow();
		// The base flags always drop noon and midnight words, capitalise AM/PM and abbreviate; the
		// branches below add the year, the date or the time depending on how far back the
		// timestamp lies.
		int formatflags = DateUtils.FORMAT_NO_NOON_MIDNIGHT
				| DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_ABBREV_ALL;
		String result = "";
		boolean customed = false;
		if (then.year != now.year) {
			// 不是今年
			formatflags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
		} else {
			// Same day and same hour, the minute gap decides: more than 5 shows the clock time; 1
			// to 5 gives, for then 10:02 and now 10:05, "3 " plus the minute-ago string; 0 or a
			// negative gap gives the now string. 9:58 against 10:01 shows the time, because the
			// hours differ.
			if (then.yearDay != now.yearDay) {
				// 不是今天
				formatflags |= DateUtils.FORMAT_SHOW_DATE;
			} else if (then.hour != now.hour) {
				// 不是同一小时
				formatflags |= DateUtils.FORMAT_SHOW_TIME;
			} else if (now.minute - then.minute > 5) {
				formatflags |= DateUtils.FORMAT_SHOW_TIME;
			} else if (now.minute - then.minute >= 1
					&& now.minute - then.minute <= 5) {
				result = "" + (now.minute - then.minute) + " "
						+ context.getResources()
								.getString(R.string.notifier_time_format_minute_ago);
				customed = true;
			} else {
				result = context.getResources().getString(
						R.string.notifier_time_format_now)
						+ "";
				customed = true;
			}
		}
		if (!customed) {
			result = DateUtils.formatDateTime(context, when, formatflags);
		}
		return result;
	}

	/**
	 * 判断是否昨日
	 * 
	 * @param context
	 *            application context
	 * @param time
	 *            时间戳
	 * @return 是否昨日
	 */
	public static boolean isYesterday(Context context, long time) {
		if (context == null) {
			return false;
		}
		Time then = new Time();
		then.set(time);
		Time now = new Time();
		now.setToNow();
		// True for any earlier calendar year or any earlier day of this year, so a timestamp two
		// days back also returns true; a later year falls through to the day comparison.
		if (then.year < now.year) {
			return true;
		} else {
			if (then.yearDay < now.yearDay) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否过去了一个小时
	 * 
	 * @param context
	 *            application context
	 * @param time
	 *            时间戳
	 * @return 是否过去了一个小时
	 */
	public static boolean isPreHour(Context context, long time) {
		if (context == null) {
			return false;
		}
		Time then = new Time();
		then.set(time);
		Time now = new Time();
		now.setToNow();
		// Compares the year, then the day of the year, then the hour, each only as "earlier than",
		// and never looks at minutes; so 9:59 counts as a previous hour at 10:00.
		if (then.year < now.year) {
			return true;
		} else {
			if (then.yearDay < now.yearDay) {
				return true;
			} else if (then.hour < now.hour) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用mask给src图片加mask效果
	 */
	public static Bitmap getBitmap(Bitmap mBackgroundBitmap,
			Bitmap mSrcBitmap, Bitmap baseBitmap) {
		// The output is a fresh ARGB_8888 copy of baseBitmap at its size; without a base there is
		// no size for the canvas, so null is returned.
		if (baseBitmap == null) {
			return null;
		}
		float bitmapWidth = baseBitmap.getWidth();
		float bitmapHeight = baseBitmap.getHeight();
		Paint mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Bitmap b = Bitmap.createBitmap((int) (bitmapWidth), (int) (bitmapHeight),
				Config.ARGB_8888);// 根据给定的宽高和色彩模式返回一个Bitmap
		Canvas mCanvas = new Canvas(b);
		mCanvas.save();
		mCanvas.drawBitmap(baseBitmap, 0, 0, null);
		mCanvas.restore();
		// Without a background the layer stays empty, so SRC_IN leaves src out as well.
		float width = mBackgroundBitmap != null ? mBackgroundBitmap.getWidth() : bitmapWidth;
		float height = mBackgroundBitmap != null ? mBackgroundBitmap.getHeight() : bitmapHeight;
		// The offscreen layer covers the whole base. Background pixels drawn into it form the mask
		// that SRC_IN on mPaint keeps src inside, and restoreToCount at the end composites the
		// layer over the base copy.
		int layer = mCanvas.saveLayer(0, 0, (int) (bitmapWidth),
				(int) (bitmapHeight), null, Canvas.MATRIX_SAVE_FLAG
						| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		if (mBackgroundBitmap != null) {
			mCanvas.save();
			// width and height equal the background's own size here, so this scale is 1; for
			// example, a 100x100 background on a 200x200 base is drawn unscaled at offset (50,
			// 50).
			mCanvas.scale(1f * width/mBackgroundBitmap.getWidth(), 1f * height/mBackgroundBitmap.getHeight());
			mCanvas.drawBitmap(mBackgroundBitmap, (bitmapWidth - width)/2, (bitmapHeight - height)/2, null);
			mCanvas.restore();
		}
		if (mSrcBitmap != null) {
			mCanvas.save();
			// Moves to the background's centred offset, then scales src to the background's size.
			mCanvas.translate((bitmapWidth - width)/2, (bitmapHeight - height)/2);
			// Continuing that example, a 50x50 src is scaled by 2 to fill the same 100x100 square
			// at (50, 50), so it lines up with the background it is clipped to.
			mCanvas.scale(1f * width/mSrcBitmap.getWidth(), 1f * height/mSrcBitmap.getHeight());
			mCanvas.drawBitmap(mSrcBitmap, 0, 0, mPaint);
			mCanvas.restore();
		}
		mCanvas.restoreToCount(layer);
		return b;
	}

	/**
	 * 判断LightFlow的NotifyService是否已经开启
	 * 
	 * @return true or false
	 */
	public static boolean isLightFlowAccessibilityEnabled(Context context) {
		String accessibilityService = "defaulttheme.notifier.app.NotifyAccessibilityService";
		// SDK levels above 15 look for a different service class name; the check below uses
		// contains, so the class name matches inside each full component entry of the
		// colon-separated list.
		if (android.os.Build.VERSION.SDK_INT > 15) {
			accessibilityService = "defaulttheme.notifier.app.NotifyAccessibilityForJellyBeanService";
		}
		try {
			int accessibilityEnabled = Settings.Secure.getInt(
					context.getContentResolver(),
					Settings.Secure.ACCESSIBILITY_ENABLED);
			TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(
					':');
			// The service list is read only when the global accessibility switch is 1; a missing
			// setting throws SettingNotFoundException, which ends in false.
			if (accessibilityEnabled == 1) {
				String settingValue = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				if (settingValue != null) {
					TextUtils.SimpleStringSplitter splitter = mStringColonSplitter;
					splitter.setString(settingValue);
					while (splitter.hasNext()) {
						String accessabilityService = splitter.next();
						if (accessabilityService
								.contains(accessibilityService)) {
							return true;
						}
					}
				}
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static Drawable getBitmapFromApp(Context context,
			String packageName) {
		// Returns the application's icon drawable, or null when the package is not installed.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,
					0);
			if (packInfo != null) {
				return packInfo.applicationInfo.loadIcon(packageManager);
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;

	}

	//获取通知栏titile
	@SuppressLint("NewApi")
	public static String extractViewsForTitle(Context context,RemoteViews remoteView, String text) {
		// RemoteViews need a parent to inflate into, so a throwaway LinearLayout serves; the
		// inflated tree is then searched for the title.
		LinearLayout ll = new LinearLayout(context);
		View view = remoteView.apply(context, ll);
		return getTitle(view, text);
	}

	/**
	 * Depth-first, pre-order search: a TextView's own text wins if it is non-empty and differs
	 * from text1; otherwise children are tried first to last and the first hit returns, and null
	 * means no qualifying text was found anywhere.
	 */
	public static String getTitle(View view, String text1) {
		String title = null;
		if (view instanceof TextView) {
			title = "" + ((TextView) view).getText();
			if (title != null) {
				if (!title.equals(text1) && title.length() > 0) {
					return title;
				}
			}

		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				title = getTitle(group.getChildAt(i), text1);
				if (title != null) {
					return title;
				}
			}
		}
		return null;
	}
	
	//获取通知栏titile，从最后一个子View开始逆序查找
	@SuppressLint("NewApi")
	public static String extractViewsForTitleFromLast(Context context,RemoteViews remoteView, String text) {
		LinearLayout ll = new LinearLayout(context);
		View view = remoteView.apply(context, ll);
		return getTitleFromLast(view, text);
	}

	/**
	 * The same search as getTitle, but children are visited last to first, so the later of two
	 * sibling TextViews is found first; a node's own text is still checked before its children.
	 */
	public static String getTitleFromLast(View view, String text1) {
		String title = null;
		if (view instanceof TextView) {
			title = "" + ((TextView) view).getText();
			if (title != null) {
				if (!title.equals(text1) && title.length() > 0) {
					return title;
				}
			}

		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount()-1; i >= 0; i--) {
				title = getTitleFromLast(group.getChildAt(i), text1);
				if (title != null) {
					return title;
				}
			}
		}
		return null;
	}

	// 将Drawable转换成Bitmap
	public static Bitmap drawableToBitmap(Drawable drawable) {

		// The intrinsic size sets the bitmap size; drawables without one report -1, which
		// Bitmap.createBitmap rejects.
		int width = drawable.getIntrinsicWidth(); // 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables need no alpha, so the 16-bit RGB_565 format halves the memory compared
		// with ARGB_8888.
		Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
				: Config.RGB_565; // 取drawable的颜色格式

		Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap

		Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布

		drawable.setBounds(0, 0, width, height);

		drawable.draw(canvas); // 把drawable内容画到画布中

		return bitmap;
	}

	/**
	 * 弹出联系手机浏览器页面
	 * 
	 * @param mContext
	 *            application context
	 * @param url
	 *            网址
	 * @return 联系手机浏览器页面的Intent
	 */
	public static Intent gotoDefaultBrowser(Context mContext, String url) {
		// With a null url or a null context, the bare ACTION_VIEW intent is returned unresolved.
		Uri uri = url != null ? Uri.parse(url) : null;
		Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
		if (mContext != null && url != null) {
			PackageManager pm = mContext.getPackageManager();
			List<ResolveInfo> resolveList = pm.queryIntentActivities(myIntent,
					0);
			List<ComponentName> componentNames = new ArrayList<ComponentName>();// 存放已经设置为默认浏览器应用的Package名字
			List<IntentFilter> intentFilters = new ArrayList<IntentFilter>();
			// Fills componentNames with the activities set as preferred defaults; the first
			// resolving handler whose package matches one of them is targeted explicitly and
			// returned.
			pm.getPreferredActivities(intentFilters, componentNames, null);
			if (resolveList != null && !resolveList.isEmpty()) {
				int preferredSz = componentNames.size();
				for (ResolveInfo resolveInfo : resolveList) {
					if (resolveInfo != null) {
						String packageStr = resolveInfo.activityInfo.packageName;
						for (int j = 0; j < preferredSz; j++) {
							ComponentName componentName = componentNames
									.get(j);
							if (componentName != null) {
								if (packageStr.equals(componentName
										.getPackageName())) {
									// get the activity to launch
									String activityName = resolveInfo.activityInfo.name;
									myIntent.setClassName(packageStr,
											activityName);
									myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 建议设置
									return myIntent;
								}
							}
						}
					}
				}

				// 再次检查, 若该用户没有进行任何手机浏览器相关的设置, 但之前手机上的浏览器的确已存在
				// 那么显示有package
				// name的浏览器中若有正在运行的尝试直接唤醒,
				// 若该浏览器相关的进程都没有启动,尝试启动有package
				// name的浏览器
				boolean hasRun = false;

				int curRunSize = 0;
				// If queryAllRunningAppInfo fails for any reason, the list stays null and the size
				// 0, which skips the running-app pass.
				ArrayList<String> curRunList = null;
				try {
					curRunList = queryAllRunningAppInfo(mContext);
				} catch (Throwable e) {
					curRunList = null;
				}
				if (curRunList != null) {
					curRunSize = curRunList.size();
				}
				// Second pass: running package names are scanned from last to first, and the first
				// one that also handles the URL and is not one of the two excluded packages gets
				// its launch intent retargeted to VIEW this uri.
				for (int itor = curRunSize - 1; itor >= 0; itor--) {
					for (ResolveInfo resolveInfo : resolveList) {
						ActivityInfo runningapp = resolveInfo.activityInfo;
						String pkgString = curRunList.get(itor);
						if (runningapp.packageName != null) {
							if (resolveInfo.activityInfo.packageName
									.equals(pkgString)) {
								if (pkgString != null
										&& !pkgString
												.equals("com.xiaomi.market")
										&& !pkgString.equals("com.taobao.taobao")) {
									myIntent = pm
											.getLaunchIntentForPackage(pkgString);
									myIntent.setAction(Intent.ACTION_VIEW);
									myIntent.setData(uri);
									return myIntent;
								}
							}
						}
					}
				}

				// The last pass starts the first non-excluded handler itself through startActivity
				// and still returns the intent, while the earlier passes only return it to the
				// caller.
				if (hasRun == false) {
					for (ResolveInfo resolveInfo : resolveList) {
						String pkgString = resolveInfo.activityInfo.packageName;
						// 略过
						if (pkgString.equals("com.xiaomi.market")
								|| pkgString.equals("com.taobao.taobao")) {
							continue;
						}
						// 开启进程
						// get the activity to launch
						String activityName = resolveInfo.activityInfo.name;
						myIntent.setClassName(pkgString, activityName);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 建议设置
						mContext.startActivity(myIntent);
						break;
					}
				}
			}
		}
		return myIntent;
	}

	/**
	 * 获取正在运行的程序Package Name List
	 * 
	 * @param context
	 *            application context
	 * @return Package Name List
	 */
	public static ArrayList<String> queryAllRunningAppInfo(Context context) {

		// Flattens the package list of each running process, so a package shared by several
		// processes appears more than once, and the order follows getRunningAppProcesses.
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> appProcessList = mActivityManager
				.getRunningAppProcesses();
		ArrayList<String> mPackageList = new ArrayList<String>();
		for (RunningAppProcessInfo appProcess : appProcessList) {
			String[] pkgNameList = appProcess.pkgList;

			for (int i = 0; i < pkgNameList.length; i++) {
				String pkgName = pkgNameList[i];
				mPackageList.add(pkgName);
			}
		}
		return mPackageList;
	}

	/**
	 * 判断手机中是否安装了相应应用
	 * 
	 * @param context
	 *            application context
	 * @param intent
	 *            Check if app has this intent
	 * @return 检测结果
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		if (context != null) {
			try {
				// MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, the
				// ones startActivity can reach; any exception is treated as not available.
				List<ResolveInfo> list = context.getPackageManager()
						.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (list.size() > 0) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 获取目标进程的入口类
	 * 
	 * @param context
	 *            context
	 * @param packageName
	 *            package name of application process
	 * @return the activity to launch
	 */
	public static Intent getIntentByPackageName(Context context, String packageName) {
		if (context == null) {
			return null;
		}
		Intent mIntent = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Null is returned when the context is null, when the package has no launch entry, or
			// when the lookup throws.
			mIntent = pm.getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mIntent;
	}

}

/*
 * Static helpers for a theme package that toggle components, read a bundled uid, post a
 * notification and a wake-up alarm, and detect whether a lock app or home launcher is installed.
 * isNeedBoardcast ties the detection to storage: it returns true only while external storage is
 * mounted, no check finds either app, and the marker file that writeNotifationData creates is
 * absent. Once that file exists, the answer stays false. getPreviewBitmaps first lists preview
 * names from assets or from a string array. It then decodes each name through getPreViewImage from
 * assets or raw resources.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.evrotia.goscreenlock.theme.zero.guide.ViewPageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ComponentUtils {	

	/**
	 * 关闭组件
	 * @param pkg	目标组件所在包名
	 * @param cls	目标组件所在类名
	 */
	public static void disableComponent(Context context, String pkg, String cls) {
		ComponentName name = new ComponentName(pkg, cls);
		// DONT_KILL_APP changes the state without stopping the package's process, and the new
		// state persists until it is changed again.
		context.getPackageManager().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * 打开组件
	 * @param pkg	目标组件所在包名
	 * @param cls	目标组件所在类名
	 */
	public static void enableComponent(Context context, String pkg, String cls) {
		ComponentName name = new ComponentName(pkg, cls);
		context.getPackageManager().setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * 获取uid
	 */
	
	public static String getUid(Context context) {
		InputStream is = context.getResources().openRawResource(R.raw.uid);
        String content1 = "";
        int len = -1;
        // A single read of at most 64 bytes is made, so any content past the first 64 bytes is
        // ignored.
        byte[] buffer = new byte[64];
        try {
            len = is.read(buffer);
            byte[] bytes = new byte[len];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = buffer[i];
            }
            // The bytes are decoded with the platform default charset and then trimmed of
            // surrounding whitespace.
            content1 = new String(bytes);
            content1 = content1.trim();
            return content1;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the read throws an IOException, giving the fallback "200".
        return "200";
    }
	
	public static void sendNotification(Context context, int iconId, CharSequence tickerText, int noTificationID) {
		try {
			String ns = Context.NOTIFICATION_SERVICE;
			Intent toLaunchIntent = new Intent(context, ViewPageActivity.class);
			toLaunchIntent.putExtra(Constants.TYPE_DOWNLOAD_LAUNCHER, Constants.DOWNLOAD_LAUNCHER);
			toLaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Log.d("zfh", "sendNotification start");
			// With request code 0 and no flags, an existing PendingIntent for an equal intent is
			// reused as it is, extras included, rather than updated.
			PendingIntent intent = PendingIntent.getActivity(context, 0, toLaunchIntent, 0);
			Notification notification = new Notification.Builder(context).setSmallIcon(iconId)
					.setTicker(tickerText).setWhen(System.currentTimeMillis()).setContentTitle(
					context.getResources().getString(R.string.app_name)).setContentText(
					context.getResources().getString(R.string.notification_content))
					.setContentIntent(intent).build();
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager nm = (NotificationManager) context
			.getSystemService(ns);
			// Posting again with the same id replaces the earlier notification instead of adding a
			// second one.
			nm.notify(noTificationID, notification);
			Log.d("zfh", "sendNotification end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getFilePath(Context context) {
		String fullPath = null;
		String backupDir = "GOLockerTheme";

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			fullPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + backupDir + "/";
		}
		// Null when external storage is not mounted; otherwise the path ends with a slash, so
		// callers append LAUNCEHR_FILE_NAME directly.
		return fullPath;
	}
	
	public static void scheduleNextCheck(Context context, long interval, String action) {
		try {
			AlarmManager mAlarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Example: interval TWENTY_MINUTES (1,200,000 ms) sets the alarm twenty minutes after
			// now on the wall clock.
			long tiggertTime = System.currentTimeMillis() + interval;
			Log.d("zfh", "action : " + context.getApplicationInfo().packageName + action);
			// The action is the package name followed by the suffix, e.g. ACTION_LAUNCHER_AD_FIRST
			// gives "<package>.action.launcher_ad_first".
			Intent updateIntent = new Intent(context.getApplicationInfo().packageName + action);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context
					.getApplicationContext(), 1, updateIntent, 0);
			// Request code 1 with no flags makes calls with the same action share one
			// PendingIntent, and set() with an equal PendingIntent replaces the earlier alarm, so
			// each action has at most one alarm pending; RTC_WAKEUP wakes the device when it
			// fires.
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, tiggertTime,
					pendingIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("zfh", "scheduleNext end");
	}
	
	public static boolean writeNotifationData(String path, Context context) {
		boolean result = true;
		File file = null;
		File fileDir = new File(path);
		if (!fileDir.exists()) {
			// The mkdirs result isn't checked; if the directory can't be made, opening the stream
			// below fails and the method returns false.
			fileDir.mkdirs();
		}
		
		file = new File(path, Constants.LAUNCEHR_FILE_NAME);
		FileOutputStream fos = null;
		try {
			// Opening truncates any existing file, so the file holds just the package name; other
			// methods read only its existence and modification time.
			fos = new FileOutputStream(file);
			Log.d("zfh", "LauncherReceiver: " + context.getApplicationInfo().packageName);
			byte[] buf = context.getApplicationInfo().packageName.getBytes();
			fos.write(buf);
		} catch (FileNotFoundException e) {
			result = false;
			e.printStackTrace();
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				result = false;
				e.printStackTrace();
			}
		}
		// False if opening, writing or closing failed.
		return result;
	}
	
	/**
	 * 是否安装了goLokcer
	 */
	public static boolean isExistLocker(Context context) {
		// The checks short-circuit left to right: first an activity for the theme filter action,
		// then the two package names.
		return (isExistAppByFilter(Constants.GO_LOCKER_FOR_THEME_FILTER,
				context) || isExistAppByPkgName(Constants.GO_LOCKER_PKG_NAME,
				context) || isExistAppByPkgName(
				Constants.GO_LOCKER_LAUNCHER_PKG_NAME, context));
	}
	
	/**
	 * 通过包名检测GOLocker是否已经存在。
	 */
	private static boolean isExistAppByPkgName(String pkgname, Context context) {
		boolean res = false;
		Context appContext = null;
		try {
			// createPackageContext throws NameNotFoundException when the package isn't installed;
			// that is caught and leaves res false, and the returned context is not otherwise used.
			appContext = context.createPackageContext(pkgname,
					Context.CONTEXT_IGNORE_SECURITY);
			if (appContext != null) {
				res = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return res;
	}
	
	/**
	 * 通过filter判断是否已经开发了GoLocker
	 */
	private static boolean isExistAppByFilter(String filter, Context context) {
		boolean res = false;
		final PackageManager mPackageManager = context.getPackageManager();
		Intent mainIntent = new Intent(filter);
		// Only activities whose filters declare this action together with the DEFAULT category
		// match; one match is enough.
		mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
		final List<ResolveInfo> resolveinfos = mPackageManager
				.queryIntentActivities(mainIntent, 0);
		final int size = resolveinfos.size();
		if (size > 0) {
			res = true;
		}
		return res;
	}
	
	/**
	 * 判断是否安装了GoLauncher
	 * 
	 * @return true 安装了GoLauncherEX
	 */
	public static boolean isExitsGOLauncher(Context context) {
		boolean exist = false;
		Intent searchIntent = new Intent(Constants.GO_LAUNCHER_INTENT);
		searchIntent.addCategory(Constants.LAUNCHER_CATEGORY);
		// First looks for activities with the launcher's own action, and only if none is found
		// does it scan home activities by package name.
		exist = isExitLauncher(context, searchIntent);
		if (!exist) {
			// 再按桌面应用的包名判断一次
			exist = isExitLauncherByPackage(context,
					Constants.ACTION_GOLAUNCHEREX)
					|| exist;
		}
		return exist;
	}

	/**
	 * 判断是否安装有launcher
	 * 
	 * @param pacName
	 * @return
	 */
	private static boolean isExitLauncherByPackage(Context context,
			String pacName) {
		boolean res = false;
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		final int launcherSz = infos.size();
		for (int i = 0; i < launcherSz; i++) {
			ResolveInfo info = infos.get(i);
			if (info != null && info.activityInfo != null
					&& info.activityInfo.packageName != null) {
				String packageStr = info.activityInfo.packageName;
				// contains is a substring test, so a home activity whose package name merely
				// includes pacName also counts.
				if (packageStr.contains(pacName)) {
					res = true;
					break;
				} else {
					continue;
				}
			}
		}
		return res;
	}

	/**
	 * Launcher是否安装
	 * 
	 * @param intent
	 *            搜索的过滤器
	 * @return true 安装
	 */
	private static boolean isExitLauncher(Context context, Intent intent) {
		boolean res = false;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> launchers = pm.queryIntentActivities(intent, 0);
		if (launchers.size() > 0) {
			// True at the first resolved activity that carries a package name; entries without one
			// are skipped.
			for (int i = 0; i < launchers.size(); i++) {
				ResolveInfo info = launchers.get(i);
				if (info != null && info.activityInfo != null
						&& info.activityInfo.packageName != null) {
					res = true;
					break;
				} else {
					continue;
				}
			}
		}

		return res;
	}
	
	/**
	 * 是否需要发送广播接收器
	 */
	public static boolean isNeedBoardcast(Context context) {
		boolean res = false;
		String path = getFilePath(context);
		Log.d("zfh", "path : " + path);
		if (path != null) {
			// The detectors run only when storage is mounted, and if either app is found the
			// result is false whatever the marker file says.
			if (!isExistLocker(context) && !isExitsGOLauncher(context)) {
				// getFilePath ends with a slash, so plain concatenation forms the marker path.
				File f = new File(path + Constants.LAUNCEHR_FILE_NAME);
				if (!f.exists()) {
					res = true;
				} else {
					res = false;
				}
			}
		}
		return res;
	}
	
	//获取预览小图集合
	private static ArrayList<String> getPreviewList(Context context) {
		String[] previewList = null;
		try {
			// Names in the asset preview folder come first; an empty or failed listing falls back
			// to the detail_preview string array.
			previewList = context.getAssets().list(
					Constants.THEME_PREVIEW_FOLDER);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (previewList == null || previewList.length == 0) {
			try {
				// If the array isn't found, getThemeResId returns 0 and getStringArray throws,
				// which is caught and leaves the list empty.
				int id = getThemeResId(context, "array", "detail_preview");
				previewList = context.getResources().getStringArray(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ArrayList<String> list = new ArrayList<String>();
		if (previewList != null && previewList.length > 0) {
			for (int i = 0; i < previewList.length; i++) {
				// Only names containing "preview" are kept, e.g. "preview1.jpg" stays and
				// "icon.png" is dropped.
				if (previewList[i].contains("preview")) {
					list.add(previewList[i]);
				}
			}
		}
		return list;
	}

	private static int getThemeResId(Context appContext, String Type, String resName) {
        int id = 0;
        try {
            // The fully qualified "package:type/name" form needs no separate type or package
            // arguments; getIdentifier returns 0 when nothing matches.
            id = appContext.getResources().getIdentifier(appContext.getPackageName() + ":" + Type + "/" + resName, null,null);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return id;
    }

	private static InputStream getThemeRawInputStream(Context appContext, int id) {
        InputStream s = null;
        try {
            // An id such as 0 makes openRawResource throw; the exception is caught and null is
            // returned.
            s = appContext.getResources().openRawResource(id);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return s;
    }

	// 获取预览小图
	private static Bitmap getPreViewImage(Context aCt, String aName) {
		// Sources are tried in order: the preview asset folder, then the asset root, then a raw
		// resource of the same name, each only if the earlier open failed.
		Bitmap bmp = null;
		InputStream is = null;
		try {
			is = aCt.getAssets().open(Constants.THEME_PREVIEW_FOLDER + "/" + aName);
		} catch (Exception e) {
			e.printStackTrace();

		}
		if (is == null) {
			try {
				is = aCt.getAssets().open(aName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(is == null){
    		int resId = getThemeResId(aCt, "raw", aName);
    		is = getThemeRawInputStream(aCt, resId);
    	}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// RGB_565 stores two bytes per pixel instead of four, halving memory at the cost of
			// alpha.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bmp = BitmapFactory.decodeStream(is, null, opts);
			// The stream is closed only if one of the three sources opened it.
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	public static ArrayList<Bitmap> getPreviewBitmaps(Context context){
        ArrayList<Bitmap> previewLists = new ArrayList<Bitmap>();
        ArrayList<String> previewNames = ComponentUtils.getPreviewList(context);
        
        if (previewNames==null || previewNames.size()<=0) {
			return previewLists;
		}
        
        for (int i = 0; i < previewNames.size(); i++) {
        	// Names whose image can't be decoded are skipped, so the result can be shorter than
        	// the name list but keeps its order.
        	Bitmap bm = ComponentUtils.getPreViewImage(context,previewNames.get(i));
        	if(bm !=null){
        		previewLists.add(bm);
        	}
        }
        return previewLists;
    }
}

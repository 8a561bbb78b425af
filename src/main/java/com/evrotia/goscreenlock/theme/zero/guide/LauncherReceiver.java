/*
 * Runs a two-stage notification sequence driven by broadcasts whose action names are built from
 * this app's package name. Stage one posts notification 1 once, writes the marker file
 * NotificationInfo.txt, schedules stage two and kills the process. Stage two, or a system time
 * change, uses the marker file's modification time as its start and, after ten days, posts
 * notification 2 only if the file's trimmed content equals the package name.
 */
package com.evrotia.goscreenlock.theme.zero.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goscreenlock.theme.zero.ComponentUtils;
import com.evrotia.goscreenlock.theme.zero.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class LauncherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkName = context.getApplicationInfo().packageName;
		String action = intent.getAction();
		if (action.equals(pkName + ".action.launcher_ad_first")) {
			String path = ComponentUtils.getFilePath(context);
			Log.d("zfh", "path : " + path);
			if (path != null && !ComponentUtils.isExistLocker(context)
					&& !ComponentUtils.isExitsGOLauncher(context)) {
				File infoFile = new File(path + "NotificationInfo.txt");
				// The marker file's existence makes stage one run at most once.
				if (!infoFile.exists()) {
					ComponentUtils.sendNotification(context,
							R.drawable.icon, context.getResources().getString(R.string.app_name),
							1);
					ComponentUtils.writeNotifationData(path, context);
					// next check after ten days
					ComponentUtils.scheduleNextCheck(context,
							864000000L, ".action.launcher_ad_second");
					// Kills this app's whole process right after scheduling.
					android.os.Process.killProcess(android.os.Process.myPid());
				}

			}
		} else if (action.equals(pkName + ".action.launcher_ad_second")
				|| action.equals(Intent.ACTION_TIME_CHANGED)) {
			String path = ComponentUtils.getFilePath(context);
			if (path != null) {
				File infoFile = new File(path + "NotificationInfo.txt");
				if (infoFile.exists()) {
					long time = infoFile.lastModified();
					Log.d("zfh", "receiver get time : " + time);
					// at least ten days since the first notification
					if (System.currentTimeMillis() >= 864000000L + time
							&& !ComponentUtils.isExistLocker(context)
							&& !ComponentUtils.isExitsGOLauncher(context)) {
						String pkgs = null;
						try {
							FileInputStream in = new FileInputStream(path
									+ "NotificationInfo.txt");
							// available() is taken as the file length, so the file is read in one
							// call.
							int length = in.available();
							byte[] buffer = new byte[length];
							in.read(buffer);
							pkgs = EncodingUtils.getString(buffer, "UTF-8");
							in.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// If the read failed, pkgs stays null, no notification is sent, and the
						// process is still killed.
						if (pkgs != null && pkgs.trim().equals(pkName)) {
							ComponentUtils.sendNotification(context, R.drawable.icon, context
									.getResources().getString(R.string.app_name),
									2);
						}
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			}
		}
	}
}

/*
 * Downloads a file named by intent extras on a background thread into the app's files directory,
 * posting notifications for start, progress and outcome under one id per URL. onStartCommand
 * checks the extras and connectivity, then hands off to download, which streams to disk and
 * reports progress through notify. On success the saved file is offered to the package installer
 * both from the notification and by starting the installer directly. Each worker thread stops the
 * service with its own start id once it ends.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务：在工作线程下载apk到应用私有目录，用通知栏显示开始、进度与结果，完成后打开安装界面
 */
public class GoDownloadService extends Service {
	private static final String TAG = "GoDownloadService";
	private NotificationManager mNotificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Assigned on every start because notify needs it, including the calls made from worker
		// threads.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra(Constants.DOWNLOAD_URL_KEY);
		final String name = intent.getStringExtra(Constants.DOWNLOAD_FILENAME_KEY);
		// Keying on the URL hash makes repeat downloads of the same URL update one notification;
		// startId is used only when the URL is missing, a case that ends at the next check.
		final int id = url == null ? startId : url.hashCode();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (url == null || network == null || !network.isConnected()) {
			notify(id, name, getString(R.string.network_not_connect), null, -1);
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		notify(id, name, getString(R.string.server_begin_download), null, 0);
		// Kept so the thread stops with this start id; stopSelf(int) does nothing if a newer start
		// has arrived since.
		final int serviceStartId = startId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = download(id, url, name);
				if (file != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					GoDownloadService.this.notify(id, name, getString(R.string.server_download_finish), install, -1);
					try {
						startActivity(install);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					GoDownloadService.this.notify(id, name, getString(R.string.server_download_fail), null, -1);
				}
				stopSelf(serviceStartId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载url到应用私有目录，其他应用无法在安装前替换安装包
	 * @return 下载好的文件，失败时为null
	 */
	private File download(int id, String url, String name) {
		File file = new File(getFilesDir(), name + ".apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 fails before the output file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			long total = conn.getContentLength();
			long done = 0;
			int lastPercent = 0;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
					done += len;
					// An unknown length (-1) or zero keeps percent at 0, so no progress update
					// appears. Example: total 2,000,000 and done 100,000 give 5, which reaches 0 +
					// 5 and is shown.
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent >= lastPercent + 5) {
						lastPercent = percent;
						notify(id, name, getString(R.string.server_downloading) + " " + percent + "%", null, percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			file.setReadable(true, false); // 安装程序需要读取它
			return file;
		} catch (Exception e) {
			Log.e(TAG, "download failed: " + url, e);
			// Removes a partial file left by a failed read or write.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 更新下载通知
	 * @param progress 进度百分比，-1表示已结束
	 */
	private void notify(int id, String title, String text, Intent open, int progress) {
		// A null open intent is replaced by an empty Intent so a content intent is always set.
		PendingIntent pending = PendingIntent.getActivity(this, 0, open == null ? new Intent() : open, 0);
		// Negative progress marks a finished notification that is dismissible and auto-cancels;
		// zero or more keeps it ongoing with a 0-100 bar.
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon).setTicker(text).setContentTitle(title)
				.setContentText(text).setContentIntent(pending).setAutoCancel(progress < 0)
				.setOngoing(progress >= 0);
		if (progress >= 0) {
			builder.setProgress(100, progress, false);
		}
		mNotificationManager.notify(id, builder.build());
	}
}

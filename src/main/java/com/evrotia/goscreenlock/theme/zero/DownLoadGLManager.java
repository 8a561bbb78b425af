/*
 * Builds an installer package from asset parts and starts installation, falling back to a download
 * service when the build fails. installGOLocker runs InstallGOLauncherTask: onPreExecute deletes
 * any old merged file, doInBackground concatenates the assets named in the package_files array,
 * and onPostExecute installs the result or calls downLoadGolocker. mNeedToInstall is shared
 * between installGOLocker and onPostExecute, so the installer opens only after both a request and
 * a finished merge. downloadGOLauncher separately picks a direct download or a market: link.
 */
package com.evrotia.goscreenlock.theme.zero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DownLoadGLManager {
	public static final String MERGE_FILENAME = "golocker.apk";
	// 合并的安装包放在应用私有目录，其他应用无法在安装前替换它
	private final String mMergeFileDir;
	private Context mActivity = null;
	/**
	 * Set true by whichever of installGOLocker or a successful onPostExecute runs first; the
	 * second one then calls installApplication.
	 */
	public boolean mNeedToInstall = false;

	public DownLoadGLManager(Context activity) {
		mActivity = activity;
		mMergeFileDir = activity.getFilesDir() + "/";
	}

	public void execute() {
		new InstallGOLauncherTask().execute();
	}

	public void installApplication(String filepath) {
		try {
			Uri uri = Uri.fromFile(new File(filepath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			if (!(mActivity instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The process is killed right after the start attempt, whether or not the start succeeded.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void installGOLocker() {
		// On the main thread, execute runs onPreExecute at once, deleting any old merged file. The
		// check below then finds no file and only sets the flag, and a successful onPostExecute
		// sees the flag true and installs.
		execute();
		String apkFileName = mMergeFileDir + MERGE_FILENAME;
		File apkFile = new File(apkFileName);
		if (apkFile != null && apkFile.exists() && mNeedToInstall) {
			installApplication(apkFileName);
		} else {
			mNeedToInstall = true;
		}
	}

	private class InstallGOLauncherTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			File f = new File(mMergeFileDir + MERGE_FILENAME);
			if (f != null && f.exists()) {
				try {
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.d("DownLoadGLManager", "doInBackground");
			// The array order is the concatenation order, so the parts must be listed in sequence.
			String[] files = mActivity.getApplicationContext().getResources().getStringArray(R.array.package_files);
			return mergeAssetFiles(mActivity.getApplicationContext().getAssets(),
					mMergeFileDir, MERGE_FILENAME, files);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.d("DownLoadGLManager", "pnPost:" + result);
			if (result) {
				if (mNeedToInstall) {
					installApplication(mMergeFileDir + MERGE_FILENAME);
				} else {
					mNeedToInstall = true;
				}
			} else {
				// A failed merge goes straight to the download service without touching
				// mNeedToInstall.
				downLoadGolocker();
			}
		}

		/**
		 * 合并文件
		 * 
		 * @return 是否处理成功。
		 */
		private boolean mergeAssetFiles(AssetManager am, String mergeFileDir,
				String mergeFileName, String[] files) {
			boolean mergeOK = false;
			File dir = new File(mergeFileDir);
			if (!dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
					return mergeOK;
				}
			}
			File resultFile = new File(mergeFileDir + mergeFileName);
			if (resultFile.exists()) {
				try {
					resultFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
					return mergeOK;
				}
			}
			try {
				resultFile.createNewFile();
				resultFile.setReadable(true, false); // 安装程序需要读取它
			} catch (Exception e) {
				e.printStackTrace();
				return mergeOK;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(resultFile);
			} catch (Exception e) {
				e.printStackTrace();
				return mergeOK;
			}
			int BUFFSIZE = 8192;
			byte[] datacache = new byte[BUFFSIZE];
			int len = 0;
			mergeOK = true;
			// Each asset is copied whole in 8 KB chunks, and the first failure stops the loop.
			for (int i = 0; i < files.length; i++) {
				InputStream is = null;
				try {
					is = am.open(files[i]);
					while ((len = is.read(datacache)) > 0) {
						fos.write(datacache, 0, len);
					}
				} catch (Exception e) {
					mergeOK = false;
				} finally {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!mergeOK) {
					break;
				}
			}
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A failed merge deletes the partial file, so a file left at this path is a complete
			// merge.
			if (!mergeOK) {
				try {
					resultFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mergeOK;
		}
	}

	public void cleanup() {
		// Drops the context; the methods that use mActivity need a new instance afterwards.
		mActivity = null;
	}

	// 自己服务端直接下载
	public void downLoadGolocker() {
		String url = "https://fs.download.example/group2/M00/04/1F/wKiiB1EGI8uEMM2bAAAAAL3Dxco770.apk";
		gotoDownloadFileDirectly(url, R.string.server_download_file_name);
	}

	// 直接下载文件
	private void gotoDownloadFileDirectly(String downloadUrl, int filename) {
		// 开启一个service来监听服务的下载
		Intent intent = new Intent();
		intent.setClass(mActivity, GoDownloadService.class);
		String name = "GO Locker";
		try {
			// If the name resource can't be read, the default name set above is sent.
			name = mActivity.getResources().getString(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra(Constants.DOWNLOAD_FILENAME_KEY, name);
		intent.putExtra(Constants.DOWNLOAD_URL_KEY, downloadUrl);
		mActivity.startService(intent);
	}


	
	public void downloadGOLauncher() {
		// isCnUser decides between a direct download through the service and a market: link.
		if (GOScreenLockInstallDialog.isCnUser(mActivity)) {
			String url = "https://cache.download.example/gosoft/go_launcher/qudao/go_launcher_ex_521.apk";
			gotoDownloadFileDirectly(url, R.string.server_download_launcehr_file_name);
		} else {
			if (mActivity != null) {
				String url = "market://details?id=com.gau.go.launcherex" +
						"&referrer=utm_source%3DGOLockerTheme_Notice%26utm_medium%3DHyeperlink%26utm_campaign%3DGOLocker";
				String path = ComponentUtils.getFilePath(mActivity);
				long lastTime = 0;
				File file = new File(path + Constants.LAUNCEHR_FILE_NAME);
				// With no marker file, lastTime stays 0, so the ten-day condition holds and the
				// second referrer link is used; a file modified three days ago keeps the first
				// link.
				if (file.exists()) {
					lastTime = file.lastModified();
				}
				if (System.currentTimeMillis() >= lastTime + Constants.TEN_DAYS) {
					url = "market://details?id=com.gau.go.launcherex" +
							"&referrer=utm_source%3DGOLockerTheme_NoticeTenDay%26utm_medium%3DHyperlink%26utm_campaign%3DGOLocker";
				}
				GOScreenLockInstallDialog.gotoMarket(mActivity.getApplicationContext(), url);
			}
		}
	}
}

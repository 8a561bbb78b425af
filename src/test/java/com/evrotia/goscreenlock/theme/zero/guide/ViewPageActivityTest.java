/*
 * Checks ViewPageActivity under Robolectric: how many pages its layout holds, when it sets a
 * reminder alarm, and where the download button and the download-launcher extras lead depending on
 * locale. Every test first marks external storage as mounted and builds the activity through
 * start(). The outcomes are then read back through Robolectric shadows: scheduled alarms, started
 * activities and started services.
 */
package com.evrotia.goscreenlock.theme.zero.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.evrotia.goscreenlock.theme.zero.ComponentUtils;
import com.evrotia.goscreenlock.theme.zero.Constants;
import com.evrotia.goscreenlock.theme.zero.GoDownloadService;
import com.evrotia.goscreenlock.theme.zero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The full lifecycle runs here, so any alarm set or any activity or service started during
	 * startup is already recorded when the test inspects it.
	 */
	private ViewPageActivity start(Intent intent) {
		return Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
	}

	private AlarmManager alarms() {
		return (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
	}

	@Test
	public void showsOnePagePerPreviewAndArmsTheFirstReminder() {
		ViewPageActivity activity = start(new Intent(Intent.ACTION_MAIN));
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llayout)).getChildCount());
		// Unwraps twice: the alarm shadow gives the PendingIntent, and that PendingIntent's shadow
		// gives the intent it wraps. That intent's action is the package name followed by
		// ACTION_LAUNCHER_AD_FIRST.
		Intent reminder = shadowOf(shadowOf(alarms()).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(mApp.getPackageName() + Constants.ACTION_LAUNCHER_AD_FIRST, reminder.getAction());
	}

	@Test
	public void noReminderOnceTheInfoFileExistsOrTheHostIsInstalled() {
		// Each half removes one condition: first the info file exists while the host package is
		// absent, then the file is deleted and the host package is installed. Neither start sets
		// an alarm, so either condition alone is enough.
		ComponentUtils.writeNotifationData(ComponentUtils.getFilePath(mApp), mApp);
		start(new Intent(Intent.ACTION_MAIN));
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());

		new File(ComponentUtils.getFilePath(mApp), Constants.LAUNCEHR_FILE_NAME).delete();
		// newPackage builds the minimal PackageInfo that the shadow package manager records as
		// installed.
		shadowOf(mApp.getPackageManager()).installPackage(newPackage(Constants.GO_LOCKER_PKG_NAME));
		start(new Intent(Intent.ACTION_MAIN));
		assertNull(shadowOf(alarms()).getNextScheduledAlarm());
	}

	@Test
	public void downloadFallsBackToTheServerWhenAPartIsMissing() throws Exception {
		ViewPageActivity activity = start(new Intent(Intent.ACTION_MAIN));
		activity.findViewById(R.id.download).performClick();
		Intent service = null;
		// The service starts some time after the click, so this polls up to 100 rounds of a 20 ms
		// sleep plus a main-looper drain, about 2 s in all. If no service starts, service stays
		// null and the next line throws.
		for (int i = 0; i < 100 && service == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			service = shadowOf(activity).getNextStartedService();
		}
		assertEquals(GoDownloadService.class.getName(), service.getComponent().getClassName());
		// Only the scheme and the file extension are checked, not the whole URL.
		assertTrue(service.getStringExtra(Constants.DOWNLOAD_URL_KEY).startsWith("https://"));
		assertTrue(service.getStringExtra(Constants.DOWNLOAD_URL_KEY).endsWith(".apk"));
		assertEquals(mApp.getString(R.string.server_download_file_name),
				service.getStringExtra(Constants.DOWNLOAD_FILENAME_KEY));
	}

	@Test
	public void reminderTapOpensTheMarketOutsideChina() {
		// Under the default locale these extras lead to a market page and no started service.
		ViewPageActivity activity = start(new Intent().putExtra(Constants.TYPE_DOWNLOAD_LAUNCHER,
				Constants.DOWNLOAD_LAUNCHER));
		Intent market = shadowOf(mApp).getNextStartedActivity();
		assertTrue(market.getDataString().startsWith("market://details?id=com.gau.go.launcherex"));
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void reminderTapDownloadsTheLauncherInChina() {
		ViewPageActivity activity = start(new Intent().putExtra(Constants.TYPE_DOWNLOAD_LAUNCHER,
				Constants.DOWNLOAD_LAUNCHER));
		Intent service = shadowOf(activity).getNextStartedService();
		assertTrue(service.getStringExtra(Constants.DOWNLOAD_URL_KEY).startsWith("https://"));
		assertEquals(mApp.getString(R.string.server_download_launcehr_file_name),
				service.getStringExtra(Constants.DOWNLOAD_FILENAME_KEY));
	}

	/**
	 * Sets only the package name, on both the PackageInfo and its ApplicationInfo; every other
	 * field keeps its default.
	 */
	static android.content.pm.PackageInfo newPackage(String name) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = name;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = name;
		return info;
	}
}

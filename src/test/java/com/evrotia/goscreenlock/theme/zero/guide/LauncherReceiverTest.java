/*
 * Tests LauncherReceiver's two-stage notification flow. The first-stage action (package name plus
 * ACTION_LAUNCHER_AD_FIRST) must post notification 1, which opens ViewPageActivity in download
 * mode; it must also write the package name to an info file and schedule an alarm for the second
 * stage. A second delivery of the first stage posts no notification 1. The second stage posts
 * notification 2 only when the info file is older than TEN_DAYS and holds this package's name, and
 * ACTION_TIME_CHANGED also leads to that check.
 */
package com.evrotia.goscreenlock.theme.zero.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.evrotia.goscreenlock.theme.zero.ComponentUtils;
import com.evrotia.goscreenlock.theme.zero.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherReceiverTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private NotificationManager mNotifications;
	private File mInfoFile;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		// The info file lives in the directory ComponentUtils.getFilePath gives.
		mInfoFile = new File(ComponentUtils.getFilePath(mApp), Constants.LAUNCEHR_FILE_NAME);
	}

	private void receive(String action) {
		new LauncherReceiver().onReceive(mApp, new Intent(action));
	}

	@Test
	public void firstStageNotifiesWritesTheInfoFileAndSchedulesTheSecond() throws Exception {
		receive(mApp.getPackageName() + Constants.ACTION_LAUNCHER_AD_FIRST);
		Notification first = shadowOf(mNotifications).getNotification(1);
		Intent open = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(ViewPageActivity.class.getName(), open.getComponent().getClassName());
		// The default of 0 makes a missing extra fail the comparison.
		assertEquals(Constants.DOWNLOAD_LAUNCHER, open.getIntExtra(Constants.TYPE_DOWNLOAD_LAUNCHER, 0));
		// The whole file content must equal the package name.
		assertEquals(mApp.getPackageName(), new String(java.nio.file.Files.readAllBytes(mInfoFile.toPath())));
		AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent must carry the second-stage action.
		assertEquals(mApp.getPackageName() + Constants.ACTION_LAUNCHER_AD_SECOND,
				shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());

		// Cleared so the check below sees only what the repeated delivery posts.
		mNotifications.cancelAll();
		receive(mApp.getPackageName() + Constants.ACTION_LAUNCHER_AD_FIRST);
		assertNull(shadowOf(mNotifications).getNotification(1));
	}

	@Test
	public void secondStageOnlyAfterTenDaysAndOnlyForThisPackage() throws Exception {
		String second = mApp.getPackageName() + Constants.ACTION_LAUNCHER_AD_SECOND;
		// Writes the info file the way the first stage does.
		ComponentUtils.writeNotifationData(ComponentUtils.getFilePath(mApp), mApp);
		// One minute short of ten days old: too new, so no notification 2.
		mInfoFile.setLastModified(System.currentTimeMillis() - Constants.TEN_DAYS + 60000);
		receive(second);
		assertNull(shadowOf(mNotifications).getNotification(2));

		// One minute past ten days old, now through the time-changed action.
		mInfoFile.setLastModified(System.currentTimeMillis() - Constants.TEN_DAYS - 60000);
		receive(Intent.ACTION_TIME_CHANGED);
		assertTrue(shadowOf(mNotifications).getNotification(2) != null);

		mNotifications.cancelAll();
		// Another package's name with an old enough file must still post nothing.
		FileOutputStream out = new FileOutputStream(mInfoFile);
		out.write("com.other.theme".getBytes());
		out.close();
		mInfoFile.setLastModified(System.currentTimeMillis() - Constants.TEN_DAYS - 60000);
		receive(second);
		assertNull(shadowOf(mNotifications).getNotification(2));
	}
}

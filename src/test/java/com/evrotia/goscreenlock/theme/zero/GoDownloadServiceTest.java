/*
 * Tests GoDownloadService against a JDK HttpServer on the loopback address: /app.apk answers 200
 * with 50000 zero bytes, and any other path gets the server's default 404. download starts the
 * service with the URL and a file name, then polls the notification whose id is url.hashCode()
 * until it is no longer ongoing, and returns its text. On success, Locker.apk of 50000 bytes must
 * be in the app's files directory and the package installer must be started on it. On failure, the
 * failure text must show and no activity may start.
 */
package com.evrotia.goscreenlock.theme.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class GoDownloadServiceTest {
	private final Application mApp = RuntimeEnvironment.getApplication();
	private HttpServer mServer;

	@Before
	public void setUp() throws Exception {
		// Storage is reported mounted, yet the success case still expects the file under
		// getFilesDir().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system pick a free port, which download reads back through
		// getAddress().getPort().
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/app.apk", exchange -> {
			byte[] body = new byte[50000];
			// The declared length of 50000 lets the client know the full size of the body.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
	}

	@After
	public void tearDown() {
		// stop(0) closes the server at once without waiting for open exchanges.
		mServer.stop(0);
	}

	/** Starts the service for a path on the loopback server and waits for its last notification. */
	private String download(String path) throws Exception {
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ mServer.getAddress().getPort() + path;
		Intent intent = new Intent(mApp, GoDownloadService.class)
				.putExtra(Constants.DOWNLOAD_URL_KEY, url).putExtra(Constants.DOWNLOAD_FILENAME_KEY, "Locker");
		// The result is not ready when startCommand returns, hence the polling loop below.
		Robolectric.buildService(GoDownloadService.class, intent).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		// 250 tries with 20 ms sleeps wait about 5 seconds before giving up with null.
		for (int i = 0; i < 250; i++) {
			Notification n = shadowOf(nm).getNotification(url.hashCode());
			// A notification without FLAG_ONGOING_EVENT is taken as the final one for this URL.
			if (n != null && (n.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
				return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void downloadsIntoPrivateStorageAndOpensTheInstaller() throws Exception {
		assertEquals(mApp.getString(R.string.server_download_finish), download("/app.apk"));
		File file = new File(mApp.getFilesDir(), "Locker.apk");
		assertEquals(50000, file.length());
		Intent installer = shadowOf(mApp).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(file.getPath(), installer.getData().getPath());
	}

	@Test
	public void aFailedDownloadShowsTheFailureNotification() throws Exception {
		assertEquals(mApp.getString(R.string.server_download_fail), download("/missing.apk"));
		// No started activity means the installer was not opened.
		assertNull(shadowOf(mApp).getNextStartedActivity());
	}
}

/*
 * Launches the activity that the package manager's launch intent resolves to, draws its whole
 * window into a bitmap and saves that as a PNG. The only assertion is that PNG encoding succeeds.
 * Native graphics and a fixed 360 x 640 dp screen give the window a real size and real pixels.
 */
package com.evrotia.goscreenlock.theme.zero.guide;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/** Starts the launcher screen as a tap on the launcher icon does and writes target/viewpage.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartViewPageActivity {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() takes the activity through create, start, resume and visible, so the decor view
		// is attached and laid out before its size is read.
		ViewPageActivity activity = Robolectric.buildActivity(ViewPageActivity.class, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		// createBitmap throws if layout left the decor view with a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the test's working directory, and the target directory must
		// already exist.
		try (FileOutputStream out = new FileOutputStream("target/viewpage.png")) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}
}

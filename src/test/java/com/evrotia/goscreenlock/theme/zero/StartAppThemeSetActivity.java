/*
 * Renders the settings activity's whole decor view into an ARGB bitmap on a 360x640 dp screen
 * using native graphics, and writes it to target/app_theme_set.png; the only check is that
 * compress succeeds.
 */
package com.evrotia.goscreenlock.theme.zero;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the settings screen as the host starts it and writes target/app_theme_set.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppThemeSetActivity {
	@Test
	public void start() throws Exception {
		AppThemeSetActivity activity = Robolectric.buildActivity(AppThemeSetActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// setup has already laid out the decor view; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws; the stream is
		// closed even if the assertion fails.
		try (FileOutputStream out = new FileOutputStream("target/app_theme_set.png")) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}
}

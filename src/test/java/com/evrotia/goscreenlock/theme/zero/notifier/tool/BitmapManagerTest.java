/*
 * Exercises BitmapManager's resource cache, its file and app-icon loaders, and one Tool helper.
 * The manager comes from getInstance(), so cached bitmaps can carry over between tests in the same
 * process.
 */
package com.evrotia.goscreenlock.theme.zero.notifier.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.evrotia.goscreenlock.theme.zero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapManagerTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final BitmapManager mManager = BitmapManager.getInstance();

	@Test
	public void neverHandsOutARecycledBitmap() {
		Resources res = mContext.getResources();
		Bitmap icon = mManager.getBitmapByResid(res, R.drawable.notifier_icon_sms);
		// Two lookups of the same resource id give the identical object, so the second came from
		// the cache.
		assertSame(icon, mManager.getBitmapByResid(res, R.drawable.notifier_icon_sms));
		icon.recycle(); // as InfoBaseBean.destroy does
		// After the cached bitmap is recycled, the next lookup must not hand it back; any bitmap
		// that is not recycled passes.
		Bitmap again = mManager.getBitmapByResid(res, R.drawable.notifier_icon_sms);
		assertFalse(again.isRecycled());

		// Even after the whole cache is recycled, a lookup still yields a usable bitmap.
		mManager.recyleAllBitmap();
		assertFalse(mManager.getBitmapByResid(res, R.drawable.notifier_icon_sms).isRecycled());
	}

	@Test
	public void filesAndAppsThatAreMissingGiveNull() throws Exception {
		// Three lookups: a null path, a path with no file yet, then the same path after a 4 x 4
		// PNG is written there. Only the last one decodes.
		assertNull(mManager.getBitmapByFilePath(null));
		File file = new File(mContext.getFilesDir(), "icon.png");
		assertNull(mManager.getBitmapByFilePath(file.getPath()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertNotNull(mManager.getBitmapByFilePath(file.getPath()));

		// A package that is not installed gives null, and the test's own package gives a bitmap.
		assertNull(mManager.getBitmapFromApp(mContext, "com.example.not.installed"));
		assertNotNull(mManager.getBitmapFromApp(mContext, mContext.getPackageName()));
	}

	@Test
	public void maskWithoutABackgroundStillGivesTheBase() {
		Bitmap base = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// With null as the first argument, getBitmap still returns a bitmap for the 2 x 2 and 4 x
		// 4 inputs.
		assertNotNull(Tool.getBitmap(null, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), base));
	}
}

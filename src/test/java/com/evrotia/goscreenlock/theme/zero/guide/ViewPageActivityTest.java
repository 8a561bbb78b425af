package com.evrotia.goscreenlock.theme.zero.guide;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.zero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest {
	@Test
	public void showsOnePagePerPreviewImage() {
		ViewPageActivity activity = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llayout)).getChildCount());
	}
}

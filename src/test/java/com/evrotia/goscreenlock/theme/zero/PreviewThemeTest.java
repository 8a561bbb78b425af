package com.evrotia.goscreenlock.theme.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.guide.ViewPageActivity;
import com.evrotia.goscreenlock.theme.zero.view.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PreviewThemeTest {

	@Test
	public void experienceButtonOpensTheFullScreenPreviewShowingTheLockScreen() {
		ViewPageActivity launcher = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
		launcher.findViewById(R.id.experience_theme).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(PreviewTheme.class.getName(), started.getComponent().getClassName());

		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		ActivityController<PreviewTheme> preview = Robolectric.buildActivity(PreviewTheme.class, started).setup();
		assertTrue(PreviewTheme.sIsFull);
		ViewGroup content = (ViewGroup) preview.get().findViewById(android.R.id.content);
		RootView root = (RootView) content.getChildAt(0);
		ViewGroup date = (ViewGroup) root.findViewById(R.id.date_layout);
		String shown = ((TextView) date.getChildAt(2)).getText().toString();
		assertTrue(shown.equals(today) || shown.equals(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
		assertTrue(root.isShown());

		preview.pause().stop().destroy();
	}
}

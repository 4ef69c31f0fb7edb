/*
 * Follows the app's start the way a user meets it. The splash screen finishes and starts either
 * the first-run guide or the tab host. startFromSplash builds the splash, waits for the intent it
 * starts, and checks that the splash is finishing. Calling it twice in one test shows that the
 * first start changes where the second one goes.
 */
package com.welvemex.hualala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvemex.hualala.app.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start as a user meets it: the splash leads to the guide on a first run, to the home tab host after it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public StandIn standIn = new StandIn();

	private Intent startFromSplash() {
		ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class).setup();
		Intent[] next = new Intent[1];
		// The splash moves on only after some delay or work, so the test waits for its started
		// intent instead of reading it at once.
		StandIn.await("the splash to move on", () -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
		assertTrue(splash.get().isFinishing());
		return next[0];
	}

	@Test
	public void firstRunShowsTheGuideThenStartsGoHome() {
		// On a first run the splash opens FreshManActivity, and its image gallery must be present.
		Intent first = startFromSplash();
		assertEquals(FreshManActivity.class.getName(), first.getComponent().getClassName());
		FreshManActivity guide = Robolectric.buildActivity(FreshManActivity.class, first).setup().get();
		assertNotNull(guide.findViewById(com.welvemex.hualala.resource.R.id.ImageGallery));

		// The second start in the same test goes to the tab host, so the guide shows only until
		// the first start has happened.
		Intent second = startFromSplash();
		assertEquals(ToolBarActivity.class.getName(), second.getComponent().getClassName());
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class, second).setup().get();
		assertEquals(0, home.getTabHost().getCurrentTab());
		// The tab host opens on tab 0, and that tab's activity is MainActivity.
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
	}
}

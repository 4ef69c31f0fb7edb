package com.welvemex.hualala.activity;

import static com.welvemex.hualala.activity.AccountJobsTest.next;
import static com.welvemex.hualala.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import com.belvinia.android.AnalyticsConfig;
import com.belvinia.android.AnalyticsTask;
import com.welvemex.hualala.app.StandIn;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The debug setting's server choice, and usage analytics of the screens a user visits. */
@RunWith(RobolectricTestRunner.class)
public class DebugAndAnalyticsJobsTest {
	@Rule
	public StandIn standIn = new StandIn();

	private static MoreActivity moreTab() {
		ToolBarActivity home = Robolectric.buildActivity(ToolBarActivity.class).setup().get();
		home.getTabHost().setCurrentTab(4);
		return (MoreActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** Feedback sent from the more tab, until its reply (or failure) is in. */
	private static void sendFeedback(MoreActivity more, String content) {
		more.findViewById(R.id.RelativeLayout3).performClick();
		FeedBackActivity feedback = next(more, FeedBackActivity.class);
		type(feedback, R.id.FeedBackContent, content);
		feedback.findViewById(R.id.RelativeLayoutNext).performClick();
		StandIn.await("the feedback reply", () -> !feedback.loadingView.isShowing());
	}

	@Test
	public void serverChosenInDebugSettingIsWhereTheNextRequestGoes() {
		MoreActivity more = moreTab();
		assertEquals(View.VISIBLE, more.findViewById(R.id.RelativeLayoutDebugSetting).getVisibility());
		more.findViewById(R.id.RelativeLayoutDebugSetting).performClick();
		DebugSettingActivity debug = next(more, DebugSettingActivity.class);
		((RadioButton) debug.findViewById(R.id.ButtonMU)).setChecked(true);
		// the feedback screen posts to the pay address, now built on the chosen server (not sent there)
		assertTrue(ServerConfig.getPayUrl().startsWith("http://mu."));
		((RadioButton) debug.findViewById(R.id.ButtonDOHKO)).setChecked(true);
		assertTrue(ServerConfig.getPayUrl().startsWith("http://dohko."));
		((RadioButton) debug.findViewById(R.id.ButtonWWW)).setChecked(true);
		assertEquals("http://", AppSettings.getServerAddress());

		// pointed back at the stand-in (a setting the screen does not offer), the same request reaches it
		AppSettings.saveSetting("hualala_serversetting", standIn.server.getServerSetting());
		sendFeedback(more, "回到替身");
		assertEquals("回到替身", standIn.server.feedback().get(0).get("content"));
	}

	private static void awaitAnalytics() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AnalyticsTask) t.join(10000);
		}
	}

	@Test
	public void screenVisitsAreRecordedAndUploadedToTheStandIn() throws Exception {
		MoreActivity more = moreTab();
		more.findViewById(R.id.RelativeLayout5).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		// where the analytics part keeps the open session (the package name + "_state")
		SharedPreferences state = more.getSharedPreferences(more.getPackageName() + "_state", 0);
		String visit = "[" + AboutUsActivity.class.getName() + ",";
		boolean recorded = false;
		for (int session = 0; session < 40 && standIn.server.analyticsUploads().isEmpty(); session++) {
			ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class, about).setup();
			awaitAnalytics();
			screen.pause();
			awaitAnalytics();
			recorded |= state.getString("activities", "").contains(visit);
			// away for more than a minute: the next visit starts a new session
			state.edit().putLong("end_millis", System.currentTimeMillis() - 2 * 60 * 1000).commit();
		}
		assertTrue("the visit was recorded", recorded);
		assertTrue("an upload reached the stand-in", !standIn.server.analyticsUploads().isEmpty());
		assertTrue(standIn.server.analyticsUploads().get(0).contains(AboutUsActivity.class.getName()));
		// the uploaded sessions' files are removed
		assertFalse(more.getFileStreamPath(more.getPackageName() + "ListbodysFileName").exists());
	}

	@Test
	public void withScreenTrackingOffAPauseStillEndsTheSession() throws Exception {
		AnalyticsConfig.activityEnabled = false;
		try {
			ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
			awaitAnalytics();
			screen.pause();
			awaitAnalytics();
			SharedPreferences state = screen.get().getSharedPreferences(screen.get().getPackageName() + "_state", 0);
			assertTrue("the pause is stored as the session's end", state.getLong("end_millis", -1) != -1);
			assertEquals("", state.getString("activities", ""));
		} finally {
			AnalyticsConfig.activityEnabled = true;
		}
	}

	@Test
	public void eventsOfSessionsSentTogetherAreAllUploaded() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences state = app.getSharedPreferences(app.getPackageName() + "_state", 0);
		new AnalyticsTask(app, 2).start();
		awaitAnalytics();
		// small sessions are kept until together they are big enough to send
		int sessions = 0;
		while (sessions < 40 && standIn.server.analyticsUploads().isEmpty()) {
			new AnalyticsTask(app, "event" + sessions++, "label", "1", 1, false).start();
			awaitAnalytics();
			// away for more than a minute: the next check closes the session with its event
			state.edit().putLong("end_millis", System.currentTimeMillis() - 2 * 60 * 1000).commit();
			new AnalyticsTask(app, 2).start();
			awaitAnalytics();
		}
		assertTrue("several sessions in one upload", sessions > 1 && standIn.server.analyticsUploads().size() == 1);
		for (int i = 0; i < sessions; i++) assertTrue("event" + i, standIn.server.analyticsUploads().get(0).contains("\"event" + i + "\""));
	}
}

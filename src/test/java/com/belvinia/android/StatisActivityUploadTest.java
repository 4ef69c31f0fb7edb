package com.belvinia.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.welvemex.hualala.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Usage analytics through StatisActivity: each session (create, resume, pause, then back after
 * more than a minute) packs a body file; once the batch passes the minimum size it is uploaded to
 * AnalyticsConfig.uploadUrl (here the backend stand-in) and the local files are removed.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisActivityUploadTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		AnalyticsConfig.uploadUrl = server.getServerSetting() + "uploadAppLogs";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static void awaitTasks() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AnalyticsTask) {
				t.join(10000);
			}
		}
	}

	@Test
	public void sessionsAreUploadedToTheConfiguredAddress() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// the BELVINIA_APPKEY meta-data the SDK reads from the manifest
		Bundle meta = new Bundle();
		meta.putString("BELVINIA_APPKEY", "test-key");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData = meta;

		String listFile = context.getPackageName() + "ListbodysFileName";
		boolean listed = false;
		boolean uploaded = false;
		for (int session = 0; session < 40 && !uploaded; session++) {
			ActivityController<StatisActivity> controller =
					Robolectric.buildActivity(StatisActivity.class).create();
			awaitTasks();
			controller.start().resume();
			awaitTasks();
			String files = DeviceInfo.readTextFile(context, listFile);
			if (files != null) {
				listed = true;
			} else if (listed) {
				uploaded = true;
			}
			controller.pause();
			awaitTasks();
			// away for more than a minute: the next resume starts a new session
			Analytics.getStatePrefs(context).edit()
					.putLong("end_millis", System.currentTimeMillis() - 2 * 60 * 1000).commit();
		}
		assertTrue("sessions were packed into body files", listed);
		assertTrue("the packed sessions were uploaded and their files removed", uploaded);
		assertNull(DeviceInfo.readTextFile(context, listFile));
	}
}

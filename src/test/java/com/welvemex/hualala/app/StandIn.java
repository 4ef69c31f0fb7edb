package com.welvemex.hualala.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvinia.android.AnalyticsConfig;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.stubserver.StubServer;
import com.welvemex.hualala.util.CacheHelper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Test support: the backend stand-in on a free loopback port, with the app pointed at it through
 * its own server setting (as the debug-setting screen writes it) and the analytics upload going
 * to it too. Also waits for the app's background work (tasks, timers) while running the main
 * looper.
 */
public final class StandIn extends ExternalResource {
	public StubServer server;

	@Override
	protected void before() throws Throwable {
		// the app keeps its browse and keyword histories under a fixed path (/data/data/<package>),
		// outside Robolectric's per-test folders: each test starts with none
		for (String kept : new String[] { "HUALALAHISTORYSHOP", "HUALALASKEYWORDHISTORY" }) {
			File[] files = new File(new File(CacheHelper.getShopHistoryDir()).getParent(), kept).listFiles();
			for (int i = 0; files != null && i < files.length; i++) files[i].delete();
		}
		server = StubServer.start(0);
		AppSettings.saveSetting("hualala_serversetting", server.getServerSetting());
		AnalyticsConfig.uploadUrl = server.getServerSetting() + "uploadAppLogs";
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (at most 20 s). */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		boolean holds;
		while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		assertTrue("timed out waiting for " + what, holds);
	}
}

/*
 * Checks that in the debug environment the server address follows the default and mu switches, and
 * that a saved server setting replaces the start of each URL resource.
 */
package com.welvemex.hualala.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvemex.hualala.util.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void serverAddressFollowsTheServerSettingInTheDebugEnvironment() {
		// the enviroment string resource is "debug"
		assertTrue(ServerConfig.isTestEnvironment());
		assertEquals("http://", AppSettings.getServerAddress());

		AppSettings.setServerToMu();
		assertEquals("http://mu.", AppSettings.getServerAddress());
		AppSettings.setServerToDefault();
		assertEquals("http://", AppSettings.getServerAddress());

		// the first seven characters of a URL resource give way to the setting
		AppSettings.saveSetting("hualala_serversetting", "http://127.0.0.1:8000/");
		String pay = ServerConfig.getPayUrl();
		assertTrue(pay, pay.startsWith("http://127.0.0.1:8000/"));
		assertFalse(pay, pay.substring(7).contains("http://"));
	}
}

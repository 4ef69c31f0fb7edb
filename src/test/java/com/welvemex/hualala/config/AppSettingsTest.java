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
	public void storedSettingsReadBack() {
		AppSettings.saveSetting("CURRENT_CITY_ID", "1001");
		assertEquals("1001", AppSettings.getCurrentCityId());

		AppSettings.setProxyPort(8080);
		assertEquals(8080, AppSettings.getProxyPort());
		// a port stored as text is still read as a number
		AppSettings.saveSetting("PF_PROXY_PORT", "3128");
		assertEquals(3128, AppSettings.getProxyPort());

		assertFalse(AppSettings.isDebugDataEnabled());
		AppSettings.setDebugDataEnabled(true);
		assertTrue(AppSettings.isDebugDataEnabled());

		assertEquals("false", AppSettings.getLoginState());
		AppSettings.setUserAccount("13800000000");
		assertEquals("13800000000", AppSettings.getUserAccount());
	}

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

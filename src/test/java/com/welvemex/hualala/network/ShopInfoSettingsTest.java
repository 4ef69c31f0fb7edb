package com.welvemex.hualala.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop info reply hands the shop's settings (its order params) to the ShopInfo the menu,
 * confirmation and shop screens read them from (card group, takeout dates, minimum amounts).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoSettingsTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void shopInfoCarriesTheShopsOrderParams() throws Exception {
		AppSettings.saveSetting("hualala_serversetting", server.getServerSetting());
		final ApiResult[] answer = new ApiResult[1];
		RequestParams params = new RequestParams(1);
		params.put("property.shopID", "101");
		new ShopTasks(RuntimeEnvironment.getApplication()).queryShopInfo(params, new ResultListener() {
			public void onSuccess(int mode, ApiResult r) {
				answer[0] = r;
			}

			public void onError(int mode, ApiResult r) {
			}
		}, "101");
		for (int i = 0; i < 2000 && answer[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		OrderInfo info = answer[0].getObject();
		OrderParamsDs settings = info.getShopInfo().getOrderParams();
		assertSame(info.getOrderParams().get(0), settings);
		assertEquals("true", settings.getSupportCrm());
	}
}

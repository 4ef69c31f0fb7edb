package com.welvemex.hualala.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Phone + SMS code sign-in (what NewCheckCodeActivity sends): the code the register-message
 * service issued signs the phone's user in; a wrong code does not.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckCodeLoginTest {
	private static StubServer server;
	private Context context;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		context = RuntimeEnvironment.getApplication();
		AppSettings.saveSetting("hualala_serversetting", server.getServerSetting());
		AppSettings.setOauthAccessToken(null);
		AppSettings.setUserAccount(null);
		AppSettings.setUserPassword(null);
	}

	private ApiResult loginByCode(String mobile, String code, boolean expectOk) throws Exception {
		StubServerNetworkTest.Answer a = new StubServerNetworkTest.Answer();
		RequestParams params = new RequestParams(1);
		params.put("mobile", mobile);
		params.put("checkCode", code);
		new UserApi(context).loginByCheckCode(params, a);
		return a.await(expectOk);
	}

	@Test
	public void issuedCodeSignsThePhonesUserIn() throws Exception {
		String mobile = "13800000001";
		StubServerNetworkTest.Answer sent = new StubServerNetworkTest.Answer();
		RequestParams params = new RequestParams(3);
		params.put("record.regMobile", mobile);
		new UserApi(context).sendRegisterMsg(params, sent);
		sent.await(true);
		String code = server.checkCodeFor(mobile);

		String wrong = code.equals("000000") ? "111111" : "000000";
		loginByCode(mobile, wrong, false);

		UserInfo user = loginByCode(mobile, code, true).getObject();
		assertEquals("5001", user.getUserId());
		assertFalse(user.getAccessToken() == null || user.getAccessToken().isEmpty());
		assertTrue(user.getMobile().endsWith("0001"));
	}
}

/*
 * Checks how ApiResult classifies replies by sending real requests through ApiClient.sendRequest.
 * Each test starts its own JDK HttpServer on a loopback port, which answers every path with a
 * fixed status and body. State 0 is success and state 1 is an error. The error type and message
 * then distinguish a body that is not JSON, an HTTP failure, a refused connection and a missing
 * response. The @After step stops whichever server the test started.
 */
package com.welvemex.hualala.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.welvemex.hualala.json.DataSetImpl;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.json.NamedDataSetImpl;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Error types of results, driven through ApiClient against a local server that answers with a
 * given status and body.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

	private HttpServer server;

	private String serve(final int status, final String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count of the UTF-8 body, so multibyte message text is sent
			// whole.
			ex.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		// The context at / answers any path, so /pay only gives the request a path.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	private static ApiResult send(String url) {
		NamedDataSet req = new NamedDataSetImpl();
		req.setDataSet(new DataSetImpl());
		req.setName("shop_queryShopFood");
		return ApiClient.sendRequest(url, req, false);
	}

	@Test
	public void resultCode000IsASuccessWithItsData() throws Exception {
		ApiResult r = send(serve(200, "{\"resultcode\":\"000\",\"resultmsg\":\"ok\","
				+ "\"data\":{\"properties\":{\"isSuccess\":\"1\"}}}"));
		assertEquals(0, r.getState());
		assertEquals("000", r.getCode());
		assertEquals("ok", r.getDetail());
		assertEquals("1", r.getData().getProperty("isSuccess"));
	}

	@Test
	public void anyOtherResultCodeIsAnErrorKeepingCodeAndMessage() throws Exception {
		ApiResult r = send(serve(200, "{\"resultcode\":\"BTC12001\",\"resultmsg\":\"不是会员\",\"data\":{}}"));
		assertEquals(1, r.getState());
		assertEquals("BTC12001", r.getCode());
		assertEquals("不是会员", r.getDetail());
	}

	@Test
	public void aBodyThatIsNotJsonIsErrorType0() throws Exception {
		ApiResult r = send(serve(200, "<html>busy</html>"));
		assertEquals(1, r.getState());
		assertEquals(0, r.getErrorType());
		assertEquals("客官请稍等", r.getErrorMessage());
	}

	@Test
	public void aServerFailureIsErrorType16() throws Exception {
		ApiResult r = send(serve(500, "oops"));
		assertEquals(1, r.getState());
		assertEquals(16, r.getErrorType());
		assertEquals("服务异常", r.getErrorMessage());
		// A 500 reply carries no result code, so the code stays null.
		assertNull(r.getCode());
	}

	@Test
	public void noServerIsANetworkErrorType1() throws Exception {
		int port;
		// Binding port 0 and then closing the socket leaves a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		ApiResult r = send("http://127.0.0.1:" + port + "/pay");
		assertEquals(1, r.getState());
		assertEquals(1, r.getErrorType());
		assertEquals("哎呦～网络连接有问题哦～", r.getErrorMessage());
	}

	@Test
	public void aMissingResponseIsAClientErrorType256() {
		// A null response never reaches the network: fromResponse maps it straight to the client
		// error type.
		ApiResult r = ApiResult.fromResponse(null);
		assertEquals(1, r.getState());
		assertEquals(256, r.getErrorType());
		assertEquals("客户端异常", r.getErrorMessage());
	}
}

/*
 * Keeps one pooled Apache HttpClient for the whole app, made lazily by getInstance with
 * ServerConfig's timeout for both connecting and reading. The static execute sends a GET or a
 * UTF-8 form POST, maps transport exceptions to HttpResponse2 codes and 5xx statuses to
 * SERVER_ERROR. Each result should go back through release so that its connection returns to the
 * pool. The instance execute hands back the raw response and lets exceptions through.
 */
package com.welvemex.hualala.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import com.welvemex.hualala.util.ServerConfig;

/**
 * 全应用共用的HTTP客户端。execute和postForm用UTF-8表单POST（没有参数时GET），
 * 把结果包成HttpResponse2；getInstance().execute(HttpRequest2)直接返回应答。
 */
public final class HttpClient2 {

	private static HttpClient2 instance;

	private final CloseableHttpClient client;

	private HttpClient2() {
		// RequestConfig reads this as milliseconds, and a non-numeric ServerConfig.timeout makes
		// parseInt throw, so getInstance fails.
		int timeout = Integer.parseInt(ServerConfig.timeout);
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(timeout)
				.setSocketTimeout(timeout)
				.build();
		// The app's addresses are all http:// (ServerConfig.buildUrl). Registering only plain sockets
		// also keeps httpclient's SSL classes unloaded: Android's own org.apache.http copies of
		// their hostname verifiers lack fields that those classes read.
		Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build();
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(sockets);
		// At most 20 connections in all and 10 per host. Responses left unreleased keep their
		// connections, and later requests to that host wait for a free one.
		connections.setMaxTotal(20);
		connections.setDefaultMaxPerRoute(10);
		client = HttpClients.custom()
				.setDefaultRequestConfig(config)
				.setConnectionManager(connections)
				.build();
	}

	/**
	 * Synchronized so that callers racing on first use cannot build two clients and two pools.
	 */
	public static synchronized HttpClient2 getInstance() {
		if (instance == null) {
			instance = new HttpClient2();
		}
		return instance;
	}

	/**
	 * 执行请求，返回应答；调用者读完实体后要消费掉它
	 */
	public HttpResponse execute(HttpRequest2 request) throws IOException {
		request.setHeader("User-Agent", ServerConfig.getUserAgent());
		return client.execute(request);
	}

	/**
	 * 向url发送参数：params为null时GET，否则表单POST
	 */
	public static HttpResponse2 execute(List<NameValuePair> params, String url)
			throws IOException {
		HttpUriRequest request;
		// A null list means GET, while an empty list still sends a POST with an empty form.
		if (params == null) {
			request = new HttpGet(url);
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		}
		request.setHeader("User-Agent", ServerConfig.getUserAgent());
		HttpResponse response;
		// Catch order matters. ConnectTimeoutException is an InterruptedIOException, and every
		// caught type except IllegalArgumentException is an IOException, so each narrow catch must
		// come before the broader one. A read timeout falls to InterruptedIOException and becomes
		// IO_ERROR.
		try {
			response = getInstance().client.execute(request);
		} catch (ConnectTimeoutException e) {
			return new HttpResponse2(HttpResponse2.CONNECT_TIMEOUT, null);
		} catch (ConnectException e) {
			return new HttpResponse2(HttpResponse2.CONNECT_FAILED, null);
		} catch (UnknownHostException e) {
			return new HttpResponse2(HttpResponse2.CONNECT_FAILED, null);
		} catch (InterruptedIOException e) {
			return new HttpResponse2(HttpResponse2.IO_ERROR, null);
		} catch (ClientProtocolException e) {
			return new HttpResponse2(HttpResponse2.CLIENT_ERROR, null);
		} catch (IllegalArgumentException e) {
			return new HttpResponse2(HttpResponse2.CLIENT_ERROR, null);
		} catch (IOException e) {
			return new HttpResponse2(HttpResponse2.IO_ERROR, null);
		}
		int status = response.getStatusLine().getStatusCode();
		// Only 5xx is replaced, and the response is kept so its body can still be read: 503
		// becomes 65536, while 404 stays 404.
		if (status >= 500) {
			status = HttpResponse2.SERVER_ERROR;
		}
		return new HttpResponse2(status, response);
	}

	/**
	 * 表单POST
	 */
	public static HttpResponse2 postForm(List<NameValuePair> params, String url)
			throws IOException {
		return execute(params, url);
	}

	/**
	 * 消费应答实体并关闭应答，把连接还给连接池；null时不做任何事
	 */
	public static void release(HttpResponse2 response) {
		if (response == null || response.getResponse() == null) {
			return;
		}
		// Reading the entity to its end lets the pooled connection be reused after close.
		EntityUtils.consumeQuietly(response.getEntity());
		if (response.getResponse() instanceof Closeable) {
			try {
				((Closeable) response.getResponse()).close();
			} catch (IOException ignored) {
			}
		}
	}
}

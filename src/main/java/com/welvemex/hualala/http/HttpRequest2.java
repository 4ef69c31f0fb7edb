/*
 * A plain HttpGet by URL, and HttpClient2's instance execute adds the User-Agent to it.
 */
package com.welvemex.hualala.http;

import org.apache.http.client.methods.HttpGet;

/**
 * 不带参数的GET请求，由HttpClient2执行
 */
public class HttpRequest2 extends HttpGet {

	public HttpRequest2(String url) {
		super(url);
	}
}

/*
 * Carries either a real HTTP status with its response, or one of the error codes below with no
 * response. Each error code lies outside 200–299, so isSuccessful is false for all of them.
 */
package com.welvemex.hualala.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * HttpClient2的请求结果。收到应答时状态码是HTTP状态码，5xx记为SERVER_ERROR；
 * 请求没有完成时是下面的错误码，ApiResult.fromResponse把它们换成错误类型。
 */
public final class HttpResponse2 {

	/** 连接不上服务器 */
	public static final int CONNECT_FAILED = 16;

	/** 连接超时 */
	public static final int CONNECT_TIMEOUT = 256;

	/** 读取超时或传输中断 */
	public static final int IO_ERROR = 4096;

	/** 服务器出错（HTTP 5xx） */
	public static final int SERVER_ERROR = 65536;

	/** 客户端出错（地址或参数不对） */
	public static final int CLIENT_ERROR = 1114112;

	private final int statusCode;

	private final HttpResponse response;

	HttpResponse2(int statusCode, HttpResponse response) {
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * 应答实体；请求没有完成时为null
	 */
	public HttpEntity getEntity() {
		// Null-safe, so callers can ask for the entity of a request that never completed without
		// checking the status first.
		return response == null ? null : response.getEntity();
	}

	/**
	 * 以UTF-8读出整个应答内容；没有内容时返回空串
	 */
	public String getBody() throws IOException {
		HttpEntity entity = getEntity();
		if (entity == null) {
			return "";
		}
		// Call this before HttpClient2.release, which consumes the entity.
		return EntityUtils.toString(entity, "UTF-8");
	}

	final HttpResponse getResponse() {
		return response;
	}

	/**
	 * 没有得到2xx应答时为true，null也算出错
	 */
	public static boolean isError(HttpResponse2 response) {
		return !isSuccessful(response);
	}

	public static boolean isSuccessful(HttpResponse2 response) {
		return response != null && response.statusCode >= 200 && response.statusCode < 300;
	}
}

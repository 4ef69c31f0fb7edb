/*
 * Performs the server calls for the network tasks and turns each reply into an ApiResult.
 * sendRequest first checks an in-memory map from service name to local file path; on a hit it
 * parses that file instead of using the network. Otherwise it builds form parameters, either a
 * signed login set from buildOAuthParams or a service payload with token and device fields, and
 * posts them via HttpClient2. parseEntity unzips gzip bodies and hands the text to parseResponse,
 * which marks the result as an error unless the result code is 000.
 */
package com.welvemex.hualala.network;

import android.util.Log;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.config.ParamKeys;
import com.welvemex.hualala.json.ControlStateImpl;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.DatasetCodec;
import com.welvemex.hualala.json.NamedDataSet;
import com.welvemex.hualala.http.HttpClient2;
import com.welvemex.hualala.http.HttpResponse2;
import com.welvemex.hualala.log.ErrorReporter;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.Base64Util;
import com.welvemex.hualala.util.DeviceInfo;
import com.welvemex.hualala.util.ServerConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public final class ApiClient {

	
	/**
	 * Maps a service name, or "login" for login requests, to a file whose contents are parsed in
	 * place of a server reply. It is null until cacheResponse first runs, so no lookup happens
	 * before that.
	 */
	private static HashMap<String, String> responseCache;
	
	/**
	 * 发送请求
	 * @param service 请求地址
	 * @param data 服务名和请求数据
	 * @param isModOAuth 是否为登录授权请求
	 * @return 请求结果
	 */
	public static ApiResult sendRequest(
			String service,
			NamedDataSet data,
			boolean isModOAuth) {
		
		
		String responseData = null;
		
		//如果服务有缓存，优先从缓存中获取 
		if(responseCache != null){
			// Login requests share the single key "login". Other requests are keyed by service
			// name, so one registered file answers every call to that service.
			if(isModOAuth){
				responseData = responseCache.get("login");
			}else{
				responseData = responseCache.get(data.getName());
			}
			
			if(responseData != null){
				// A cached file is parsed exactly like a server body. If reading fails, readFile
				// yields an empty string, which parseResponse turns into error type 0.
				return parseResponse(readFile(responseData));
			}
		}
		
		List<NameValuePair> params;
		
		if (isModOAuth) {
			String userName = AppSettings.getUserAccount();
			String password = AppSettings.getUserPassword();
			String deviceId = DeviceInfo.getDeviceId();
			
			// Login needs no service name, so data may be null here. Only its data set is passed
			// on, to supply the mobile number and check code when present.
			params = buildOAuthParams(userName, password, deviceId, data == null ? null : data.getDataSet());

		} else {
			
			String oAuthToken = AppSettings.getOauthAccessToken();
			String deviceId = DeviceInfo.getDeviceId();
			
			
			
			params = new ArrayList<NameValuePair>();
			// A null name is only logged. The payload then carries the text null as the service.
			String serviceName = data.getName();
			if (serviceName == null) {
				Log.d("json service not found", "json service not found");
			}
			// The payload is single-quoted JSON-like text, for example {'service':
			// 'pay_paySuccess','data': {...}}. The data part is whatever DatasetCodec.toText
			// produces for the data set.
			params.add(new BasicNameValuePair(
					ParamKeys.pdataName,
					"{" + "'service': '" + serviceName + "',"
							+ "'data': {"
							+ DatasetCodec.toText(data.getDataSet()) + "}"
							+ "}"));
			
			// The access token is added only when one is stored. Without it, the request still
			// goes out with the remaining fields.
			if (oAuthToken != null) {
				params.add(new BasicNameValuePair(ParamKeys.oauthAccessToken, oAuthToken));
			}

			
			
			
			params.add(new BasicNameValuePair(ParamKeys.oauthConsumerKey,
					ParamKeys.md5Key));
			params.add(new BasicNameValuePair(ParamKeys.deviceId, deviceId));
			
			// In the test environment the app version resource is sent with the prefix "text";
			// otherwise it is sent as is.
			if (ServerConfig.isTestEnvironment())
				params.add(new BasicNameValuePair(ParamKeys.appVersion, "text" + HualalaApp.getInstance().getResources().
						getString(R.string.apk_version)));
			else
				params.add(new BasicNameValuePair(ParamKeys.appVersion, HualalaApp.getInstance().getResources().
						getString(R.string.apk_version)));
				
			params.add(new BasicNameValuePair(ParamKeys.clientType, ParamKeys.clientTypeValue));
			params.add(new BasicNameValuePair(ParamKeys.appType, HualalaApp.getInstance().getResources().
					getString(R.string.gruop_id)));
			

		}

		ApiResult apiResult = null;
		HttpResponse2 response = null;
		try {
			// 参数无法编码时抛出异常
			new UrlEncodedFormEntity(params, "UTF-8");
			response = HttpClient2.execute(params, service);
			// HTTP-level errors are converted from the response directly. Only a non-error
			// response has its body read and parsed.
			if (HttpResponse2.isError(response)) {
				apiResult = ApiResult.fromResponse(response);
			} else {
				apiResult = parseEntity(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			apiResult = ApiResult.fromErrorType(256);
		} finally {
			// Runs on success and failure alike. response is still null here if execute threw
			// before returning.
			HttpClient2.release(response);
		}
		return apiResult;
	}
	
	
	/**
	 * Reads the whole body into memory, unzipping it first when it is gzip, then parses it as
	 * UTF-8 text. Any failure while reading gives error type 0. A non-null entity is consumed in
	 * the finally block, even on the early return.
	 */
	public static ApiResult parseEntity(HttpEntity entity){
		InputStream is = null;
		ApiResult apiResult = null;
		try{
			is = entity.getContent();
			
			BufferedInputStream bis = new BufferedInputStream(is);
			// Marking two bytes lets reset rewind after the header peek, so the gzip stream or the
			// plain reader still sees the full body.
			bis.mark(2);
			// 取前两个字节
			byte[] header = new byte[2];
			int result;
			try {
				result = bis.read(header);
				// reset输入流到开始位置
				bis.reset();
				// 判断是否是GZIP格式
				int headerData = ((header[0] << 8) | (header[1] & 0xff));
				if (result != -1 && headerData == 0x1f8b) {
					is = new GZIPInputStream(bis);

				} else {
					is = bis;
				}
			} catch (IOException e) {
				e.printStackTrace();
				apiResult = ApiResult.fromErrorType(0);
				return apiResult;
			}
			
			
			ByteArrayOutputStream bao = new ByteArrayOutputStream();   
			byte[] bufs = new byte[512];
			int read = 0;
			// Copies in 512-byte chunks until end of stream, so the full decoded body is held in
			// memory before it is turned into a string.
			while((read = is.read(bufs)) != -1){
				bao.write(bufs, 0, read);
			}
			is.close();
			bao.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			String allData = new String(bao.toByteArray(),"utf-8");
			if(ServerConfig.isTestEnvironment())Log.i("getMessage============", allData);
			apiResult = parseResponse(allData);
		}catch(Exception e){
			e.printStackTrace();
			apiResult = ApiResult.fromErrorType(0);
	    }finally {
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (Exception ignored){}
			}
		}
		return apiResult;
	}


	// 请求参数值需要编码
	private static String encodeParams(List<NameValuePair> params) {
		// 参数排序
		Collections.sort(params, new NameValuePairComparator());
		// Sorts params in place, so the caller's list keeps this order, then joins the pairs
		// already percent-encoded, with %3D for = and %26 for &. Each name and value is
		// URL-encoded twice. For example, the value a b becomes a+b and then a%2Bb.
		StringBuffer paramsStr = new StringBuffer();
		for (NameValuePair p : params) {
			String name = null;
			try {
				name = URLEncoder.encode(p.getName(), "utf-8");
				name = URLEncoder.encode(name, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String value = p.getValue();
			String encodedValue = null;
			try {
				if (value != null) {
					encodedValue = URLEncoder.encode(value, "utf-8");
				} else {
					// A null value becomes an empty string, so the pair still appears as name%3D.
					encodedValue = "";
				}
				encodedValue = URLEncoder.encode(encodedValue, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (paramsStr.length() > 0) {
				paramsStr.append("%26");
			}
			paramsStr.append(name);
			paramsStr.append("%3D");
			paramsStr.append(encodedValue);
		}
		return paramsStr.toString();
	}

	/**
	 * Builds the login form in a fixed order. The signed fields are collected first, then sorted
	 * and encoded into a base string, which is signed with HMAC-SHA1. After that the signature and
	 * the unsigned device, version, type, client and format fields are appended.
	 */
	private static List<NameValuePair> buildOAuthParams(String username,
			String password, String deviceId, DataSet auth) {
		// 计算开放授权参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String oauthConsumerKey = ParamKeys.md5Key;
		params.add(new BasicNameValuePair(ParamKeys.oauthConsumerKey, oauthConsumerKey));
		// A fresh random UUID gives each login call a distinct nonce.
		String oauthNonce = UUID.randomUUID().toString();
		params.add(new BasicNameValuePair(ParamKeys.oauthNonce, oauthNonce));
		String oauthSignatureMethod = "HMAC-SHA1";
		params.add(new BasicNameValuePair(ParamKeys.oauthSignatureMethod,
				oauthSignatureMethod));

		String oauthTimestamp = "" + (System.currentTimeMillis() / 1000);
		if (oauthTimestamp.length() < 10) {
			oauthTimestamp += "0";
		}
		params.add(new BasicNameValuePair(ParamKeys.oauthTimestamp,
				oauthTimestamp));
		String oauthVersion = "1.0";
		params.add(new BasicNameValuePair(ParamKeys.oauthVersion, oauthVersion));
		String xAuthMode = "client_auth";
		params.add(new BasicNameValuePair(ParamKeys.xAuthModel, xAuthMode));

		// 账号
		params.add(new BasicNameValuePair(ParamKeys.xAuthUsername, username));
		// 密码
		params.add(new BasicNameValuePair(ParamKeys.xAuthPassword, password));
		// 手机号和短信验证码（验证码登录时数据集带着它们）
		if (auth != null && auth.hasProperty(ParamKeys.xAuthMobile)) {
			// Added before signing, so the mobile number and check code are covered by the
			// signature.
			params.add(new BasicNameValuePair(ParamKeys.xAuthMobile, auth.getProperty(ParamKeys.xAuthMobile)));
			params.add(new BasicNameValuePair(ParamKeys.xAuthCheckCode, auth.getProperty(ParamKeys.xAuthCheckCode)));
		}

		// 计算签名，签名需要对请求参数进行编码
		// 排序后的参数串
		String requestParams = encodeParams(params);

		// 计算签名
		String oauthSignature = null;
		try {
			// The base string is the encoded method, then the encoded endpoint, then the parameter
			// string from encodeParams, joined by &.
			String signatureKey = URLEncoder.encode("POST", "UTF-8") + "&"
					+ URLEncoder.encode("http://api.auth.example/xauth/access_token", "UTF-8") + "&"
					+ requestParams;
			// hmacSha1 returns null on any caught crypto failure, and the signature pair is still
			// appended below with that value.
			oauthSignature = hmacSha1(signatureKey, ParamKeys.apiSecret);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// 添加签名
		params.add(new BasicNameValuePair(ParamKeys.oauthSignature,
				oauthSignature));
		// 添加其他参数
		// 设备标识
		params.add(new BasicNameValuePair(ParamKeys.deviceId, deviceId));
		
		if (ServerConfig.isTestEnvironment())
			params.add(new BasicNameValuePair(ParamKeys.appVersion, "text" + HualalaApp.getInstance().getResources().
					getString(R.string.apk_version)));
		else
			params.add(new BasicNameValuePair(ParamKeys.appVersion, HualalaApp.getInstance().getResources().
					getString(R.string.apk_version)));
		params.add(new BasicNameValuePair(ParamKeys.appType, HualalaApp.getInstance().getResources().
				getString(R.string.gruop_id)));
		params.add(new BasicNameValuePair(ParamKeys.clientType, ParamKeys.clientTypeValue));

		// 添加response_format
		params.add(new BasicNameValuePair(ParamKeys.format,
				"json"));

		return params;

	}
	
	/**
	 * Requests url with no parameters and returns the entity only for status 200. On 404 it
	 * releases the response and throws TaskException; any other code releases and throws
	 * RuntimeException. A failure during execute is reported and yields null. On success the
	 * response is not released here.
	 */
	public static HttpEntity fetchEntity(String url){
		Log.d("Downloader", "request url is " + url);
		HttpResponse2 response = null;
		HttpEntity entity =null;
		try {
			response = HttpClient2.execute(null, url);
			entity = response.getEntity();
		} catch (Exception e) {
			ErrorReporter.report("EsApi", e);
			return entity;
		}

		// 先判断是否为成功的响应，不为200的话为服务器重定向或是客户端http请求错误
		int status_code = response.getStatusCode();
		switch (status_code) {
		case HttpStatus.SC_OK:
			break;
		case HttpStatus.SC_NOT_FOUND:
			HttpClient2.release(response);
			throw new TaskException("ServerNotFile");
		default:
			HttpClient2.release(response);
			throw new RuntimeException("request url failed");
		}
		return entity;
		
	}

	
	/**
	 * Creates the map on first use. Calling again with the same key replaces the earlier file
	 * path.
	 */
	public static void cacheResponse(String key,String file){
		if(responseCache == null){
			responseCache = new HashMap<String, String>();
		}
		
		responseCache.put(key, file);
	}
	/*
	 * 读取txt文件的内容
	 * @param file
	 * 想要读取的文件路径
	 * @return 返回文件内容
	 */
	private static String readFile(String file) {
		String content = "";
		try {
			// open the file for reading
			InputStream instream = new FileInputStream(file);

			// Sizes the buffer from available() and reads once, then decodes as UTF-8. Any
			// exception gives an empty string.
			byte[] buffers = new byte[instream.available()];
			instream.read(buffers);
			content = EncodingUtils.getString(buffers, "UTF-8");

			// close the file again
			instream.close();
		} catch (Exception e) {
			e.printStackTrace();
			content = "";
		}

		// return the result
		return content;
	}

	
	
	

	
	/**
	 * Signs value with key followed by &, matching the OAuth 1.0 key form of consumer secret, &,
	 * and an empty token secret. The raw MAC is Base64-encoded and returned as text, or null on
	 * any of the caught crypto failures.
	 */
	private static String hmacSha1(String value, String key) {
		String result = null;
		String type = "HMAC-SHA1";
		// 添加一个字符
		key += "&";
		try {
			// 获取指定算法的mac对象
			Mac mac = Mac.getInstance(type);
			// 指定密钥
			SecretKeySpec spec = new SecretKeySpec(key.getBytes(),
					mac.getAlgorithm());
			mac.init(spec);

			byte[] rawHmac = mac.doFinal(value.getBytes());
			rawHmac = Base64Util.encode(rawHmac);
			result = new String(rawHmac);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Parses the same text twice: with org.json to keep the raw object for the result, and with a
	 * second JSON parser to read the fields. Any parse failure yields error type 0.
	 */
	static ApiResult parseResponse(String allResult) {
		ApiResult result = null;
		try {
			JSONObject originJson = new JSONObject(allResult);
			result = new ApiResult();
			
			Log.d("before json data==", allResult);
			
			// 解析response中的code，message和data
			ControlStateImpl ctlDataSet = new ControlStateImpl();
			ctlDataSet.setActive(true);

			// 解析公用信息，如错误码、 错误信息等
			com.alibaba.fastjson.JSONObject e = new com.alibaba.fastjson.JSONObject();
			e = com.alibaba.fastjson.JSONObject.parseObject(allResult);
			// cacheSince is stored as the hint and processTime as the summary; these later become
			// the result's extra and hint.
			if (e.containsKey("cacheSince"))
				ctlDataSet.setHint(e.getString("cacheSince"));
			if (e.containsKey("processTime"))
				ctlDataSet.setSummary(e.getString("processTime"));
			String code = null;
			String message = null;
			if (e.containsKey("resultcode")) {
				code = e.getString("resultcode");
				ctlDataSet.setTitle(code);
			}
			// 赋值ctlDataset
			if ("000".equals(code)) {
				ctlDataSet.setActive(true);
			} else {
				if ("111".equals(code)) {
					ctlDataSet.setEditing(false);
				}
				ctlDataSet.setActive(false);
			}
			if (e.containsKey("resultmsg")) {
				message = e.getString("resultmsg");
				ctlDataSet.setLabel(message);
			}
			
			
			
			
			Log.d("response code =", " response code = " + code + " message : " + message);
			// 解析data
			if (e.containsKey("data")) {
				e = e.getJSONObject("data");
			} else {
				Log.e("json data is null !!!", "json data is null !!!");
			}
			DataSet data = DatasetCodec.parse(e);
			ctlDataSet.setDataSet(data);
			
			// 返回数据
			if (ctlDataSet.getActive()) {
				result.setExtra(ctlDataSet.getHint());
				result.setHint(ctlDataSet.getSummary());
				result.setCode(ctlDataSet.getTitle());
				result.setDetail(ctlDataSet.getLabel());
				result.setData(ctlDataSet.getDataSet());
				if(!originJson.isNull("body")) result.setJson(originJson.optJSONObject("body"));
				else result.setJson(originJson);
			} else {
				result.setExtra(ctlDataSet.getHint());
				result.setHint(ctlDataSet.getSummary());
				result.setCode(ctlDataSet.getTitle());
				result.setDetail(ctlDataSet.getLabel());
				result.setData(ctlDataSet.getDataSet());
				result.markError();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = ApiResult.fromErrorType(0);
		}
		return result;
	}

}

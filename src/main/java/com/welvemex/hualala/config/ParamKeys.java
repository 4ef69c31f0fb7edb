/*
 * Holds request parameter names as public static strings: the OAuth-style signing fields (consumer
 * key, nonce, timestamp, signature), the login fields, and the payment-order fields (partner,
 * sign, total fee, trade number). A few entries hold values rather than names. None of the fields
 * are final, so an assignment anywhere changes them for every reader.
 */
package com.welvemex.hualala.config;

/**
 * 类说明/功能：常量Key定义类
 */
public final class ParamKeys {

	public static String pdataName = "pdata";
	public static String oauthConsumerKey = "oauth_consumer_key";
	public static String deviceId = "device_id";
	public static String appVersion = "app_version";
	public static String clientType = "client_type";
	public static String appType = "app_type";
	public static String oauthNonce = "oauth_nonce";
	public static String oauthSignatureMethod = "oauth_signature_method";
	public static String oauthTimestamp = "oauth_timestamp";
	public static String oauthVersion = "oauth_version";
	public static String xAuthModel = "x_auth_model";
	public static String oauthSignature = "oauth_signature";
	public static String xAuthCheckCode = "x_auth_checkCode";
	public static String xAuthMobile = "x_auth_mobile";
	public static String xAuthUsername = "x_auth_username";
	public static String xAuthPassword = "x_auth_password";
	public static String oauthAccessToken = "oauth_access_token";
	public static String format = "format";
	/**
	 * Unlike the entries above it, this holds a key value rather than a parameter name.
	 */
	public static String apiSecret = "YOUR_API_SECRET";

	public static String partner = "partner";
	public static String signType = "sign_type";
	public static String sign = "sign";
	public static String notifyUrl = "notify_url";
	public static String totalFee = "total_fee";
	public static String body = "body";
	public static String subject = "subject";
	public static String outTradeNo = "out_trade_no";
	public static String seller = "seller";

	public static String md5Key = "YOUR_MD5_KEY";

	/**
	 * The value paired with the client_type parameter name, kept as the string "20" rather than as
	 * a number.
	 */
	public static String clientTypeValue = "20";
}

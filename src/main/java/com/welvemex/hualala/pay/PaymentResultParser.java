/*
 * Reads braced sections from the Alipay client's result string and checks the signature carried in
 * its result section. getValue extracts one section. checkSign splits that section into signed
 * content and a Base64 signature, then verify checks them against the Base64 X.509 public key
 * using SHA1withRSA. Any parse or crypto failure yields SIGN_FAILED, never an exception.
 */
package com.welvemex.hualala.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 解析支付宝客户端返回的结果串 resultStatus={..};memo={..};result={..}，
 * 并用订单带来的支付宝公钥校验 result 中的签名。
 */
public final class PaymentResultParser {

	/** 签名正确 */
	public static final int SIGN_OK = 0;
	/** 签名错误或无法校验 */
	public static final int SIGN_FAILED = 1;

	private final String result;
	private final String alipayPublicKey;

	public PaymentResultParser(String result, String alipayPublicKey) {
		this.result = result;
		this.alipayPublicKey = alipayPublicKey;
	}

	/**
	 * 取出某一段大括号中的内容，例如 getValue("resultStatus") 从 resultStatus={9000} 得到 9000，
	 * 没有这一段时返回空串
	 */
	public final String getValue(String name) {
		if (result == null) {
			return "";
		}
		// Trace for "resultStatus={9000};memo={};result={a}". For memo, the next "};" sits right
		// at the start, so the value is empty. For result, no "};" follows, so the end falls back
		// to the last "}" and the value is "a".
		String start = name + "={";
		int from = result.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int end = result.lastIndexOf("}");
		int next = result.indexOf("};", from);
		if (next >= 0) {
			end = next;
		}
		return end >= from ? result.substring(from, end) : "";
	}

	/**
	 * result 中 &sign_type= 之前的部分是被签名的内容，sign="..." 是签名（SHA1withRSA，Base64）。
	 * 返回 SIGN_OK 或 SIGN_FAILED
	 */
	public final int checkSign() {
		try {
			String content = getValue("result");
			int signTypeAt = content.indexOf("&sign_type=");
			// The sign=" search starts at &sign_type, so a sign=" earlier in the signed content is
			// not picked. For partner="1"&sign_type="RSA"&sign="abc", the signed content is
			// partner="1" and the signature is abc.
			int signAt = content.indexOf("sign=\"", signTypeAt < 0 ? 0 : signTypeAt);
			if (signTypeAt < 0 || signAt < 0 || alipayPublicKey == null || alipayPublicKey.length() == 0) {
				return SIGN_FAILED;
			}
			String signedContent = content.substring(0, signTypeAt);
			String sign = content.substring(signAt + "sign=\"".length(), content.indexOf('"', signAt + "sign=\"".length()));
			return verify(signedContent, sign, alipayPublicKey) ? SIGN_OK : SIGN_FAILED;
		} catch (Exception e) {
			e.printStackTrace();
			return SIGN_FAILED;
		}
	}

	static boolean verify(String content, String sign, String publicKey) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// The key string must be Base64 of an X.509 SubjectPublicKeyInfo.
		PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initVerify(key);
		// The content is hashed as its UTF-8 bytes.
		signature.update(content.getBytes("UTF-8"));
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}
}

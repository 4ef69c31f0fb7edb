/*
 * Encrypts a string with AES under a key derived from a seed string and returns it as upper-case
 * hex, and decrypts such hex back to a string. Both directions build the key through deriveKey.
 * Decryption therefore only recovers text that was encrypted with the same seed.
 */
package com.welvemex.hualala.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {
	public static String encrypt(final String seed, final String cleartext)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Seed and text become bytes in the platform default charset, so both ends must share that
		// charset to get the same key and text.
		byte[] rawKey = deriveKey(seed.getBytes());
		byte[] result = rawKey;
		byte[] clear = cleartext.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(result, "AES");
		// Plain "AES" leaves mode and padding to the provider default, and decrypt asks for the
		// same transformation so the two match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return toHex(encrypted);
	}

	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		// Seeding before any output is what lets the same seed yield the same 128-bit key in
		// encrypt and decrypt.
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	public static String decrypt(final String seed, final String encrypted) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(seed.getBytes());
		int len = encrypted.length() / 2;
		byte[] enc = new byte[len];
		for (int i = 0; i < len; i++) {
			// Two hex digits per byte, and a trailing odd digit is ignored; "FF" parses to 255,
			// which byteValue wraps to -1, the byte toHex wrote as "FF".
			enc[i] = Integer.valueOf(encrypted.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(enc);
		String result = new String(decrypted);
		return result;
	}

	/**
	 * converts byte array to hexidecimal
	 */
	private static String toHex(byte[] buf) {
		if (buf == null) return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		String HEX = "0123456789ABCDEF";
		for (int i = 0; i < buf.length; i++) {
			// The mask after the shift drops sign extension, so byte -1 gives (-1>>4)&0x0f = 15,
			// written "F", twice.
			result.append(HEX.charAt((buf[i] >> 4) & 0x0f)).append(HEX.charAt(buf[i] & 0x0f));
		}
		String aa = result.toString() ;
		return aa;
	}
}

/*
 * Holds the key-value arguments of one request, together with a mode number that ApiTask hands
 * back to the listener unchanged.
 */
package com.welvemex.hualala.network;

import java.util.HashMap;

/**
 * 网络请求的参数
 */
public final class RequestParams {
	private HashMap<String, Object> map;

	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private int mode;

	public RequestParams() {
		this.map = new HashMap<String, Object>();
	}

	public RequestParams(int mode) {
		this.mode = mode;
		this.map = new HashMap<String, Object>();
	}

	public final int getMode() {
		return mode;
	}

	public final int getInt(String key) {
		Object value = map.get(key);
		if (value == null) {
			// A missing key, or one mapped to null, yields -1. Any value that is not an Integer
			// makes the cast throw a ClassCastException.
			return -1;
		}
		return (Integer) value;
	}

	public final void put(String key, Object value) {
		map.put(key, value);
	}

	public final String getString(String key) {
		Object value = map.get(key);
		return (String) value;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it are seen by later reads.
	 */
	public final HashMap<String, Object> getMap() {
		return map;
	}
}

package com.welvemex.hualala.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近最少使用缓存：总大小超过上限时，先丢弃最久未用的条目。
 * Each entry weighs sizeOf(value), 1 unless a subclass counts e.g. bitmap bytes, so maxSize is in
 * the subclass's unit. get and put both count as a use. Null keys and values are not stored.
 */
public class LruCache<K, V> {

	private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);

	private final int maxSize;

	private int size;

	public LruCache(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * The weight of one value; the total of all weights is kept at or below maxSize.
	 */
	protected int sizeOf(V value) {
		return 1;
	}

	public synchronized final V get(K key) {
		if (key == null) {
			return null;
		}
		return map.get(key);
	}

	/**
	 * Stores value under key, replacing an earlier value, then drops least recently used entries
	 * until the total fits. A value heavier than maxSize on its own is dropped again at once.
	 * Returns the replaced value, or null.
	 */
	public synchronized final V put(K key, V value) {
		if (key == null || value == null) {
			return null;
		}
		V previous = map.put(key, value);
		size += sizeOf(value);
		if (previous != null) {
			size -= sizeOf(previous);
		}
		trimToSize(maxSize);
		return previous;
	}

	private void trimToSize(int limit) {
		Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
		while (size > limit && it.hasNext()) {
			Map.Entry<K, V> eldest = it.next();
			size -= sizeOf(eldest.getValue());
			it.remove();
		}
	}

	/**
	 * Drops every entry; the size becomes 0.
	 */
	public synchronized final void clear() {
		map.clear();
		size = 0;
	}

	/**
	 * The total weight of the entries now held, e.g. bytes for bitmap caches.
	 */
	public synchronized final int getSize() {
		return size;
	}
}

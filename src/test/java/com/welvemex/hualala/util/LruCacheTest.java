package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The image caches rest on these rules: a byte budget, and the least recently used entry goes
 * first.
 */
public class LruCacheTest {

	/** Weighs each value by its length, as the bitmap caches weigh by bytes. */
	private static LruCache<String, String> cache(int max) {
		return new LruCache<String, String>(max) {
			@Override
			protected int sizeOf(String value) {
				return value.length();
			}
		};
	}

	@Test
	public void evictsLeastRecentlyUsedWhenOverBudget() {
		LruCache<String, String> c = cache(10);
		c.put("a", "aaaa");
		c.put("b", "bbbb");
		c.get("a"); // a is now the most recently used
		c.put("c", "cccc");
		assertNull(c.get("b"));
		assertEquals("aaaa", c.get("a"));
		assertEquals("cccc", c.get("c"));
		assertEquals(8, c.getSize());
	}

	@Test
	public void replacingAValueKeepsTheSizeRightAndClearEmpties() {
		LruCache<String, String> c = cache(10);
		c.put("a", "aaaa");
		c.put("a", "aa");
		assertEquals(2, c.getSize());
		c.clear();
		assertEquals(0, c.getSize());
		assertNull(c.get("a"));
	}
}

/*
 * Models a half-open integer interval from start up to but not including end. It also offers a
 * check for whether any interval in a list contains a value.
 */
package com.welvemex.hualala.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 区间数据模板类。
 */
public final class IntRange {
	private int start;
	private int end;

	public IntRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public final int getStart() {
		return start;
	}

	public final int getEnd() {
		return end;
	}

	/**
	 * 判断某个指定的值是否属于区间集合中的一个区间
	 * 
	 * @param value
	 *            指定值。
	 * @param ranges
	 *            区间集合。
	 * @return 只要指定值属于某个区间就返回true；否则返回false。
	 */
	public static boolean containsValue(int value, ArrayList<IntRange> ranges) {
		if (ranges != null) {
			Iterator<IntRange> it = ranges.iterator();
			while (it.hasNext()) {
				if (it.next().contains(value)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 判断指定的值是否属于一个区间
	 * 
	 * @param value
	 *            指定的值。
	 * @return 属于改区间则返回true；否则返回false。
	 */
	public final boolean contains(int value) {
		// IntRange(3, 5) contains 3 and 4 but not 5. When start is not below end, it contains
		// nothing.
		return (value >= start) && (value < end);
	}
}

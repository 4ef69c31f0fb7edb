/*
 * Checks NumberUtils' lenient parsing. Spaces are trimmed, ints drop the fraction, and leading
 * digits are read before other text. Empty text, null, the text null and non-numeric text all give
 * zero.
 */
package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Prices, counts and ids arrive as text; missing or bad text must count as zero, not throw.
 */
public class NumberUtilsTest {

	@Test
	public void intsDropTheFractionAndBadTextIsZero() {
		assertEquals(12, NumberUtils.toInt("12"));
		// The spaces are trimmed and 12.8 is truncated to 12, not rounded up.
		assertEquals(12, NumberUtils.toInt(" 12.8 "));
		assertEquals(0, NumberUtils.toInt(""));
		assertEquals(0, NumberUtils.toInt(null));
		assertEquals(0, NumberUtils.toInt("null"));
	}

	@Test
	public void leadingIntReadsPeopleCounts() {
		assertEquals(4, NumberUtils.parseLeadingInt("4人"));
		// Reading stops at the first non-digit, so 12-14人 gives 12, and text with no leading digit
		// gives 0.
		assertEquals(12, NumberUtils.parseLeadingInt("12-14人"));
		assertEquals(0, NumberUtils.parseLeadingInt("人"));
	}

	@Test
	public void pricesParseAsFloatAndDouble() {
		assertEquals(38.5f, NumberUtils.toFloat("38.5"), 0f);
		assertEquals(0f, NumberUtils.toFloat("abc"), 0f);
		assertEquals(39.912345, NumberUtils.toDouble("39.912345"), 1e-9);
		assertEquals(0d, NumberUtils.toDouble(null), 0d);
	}
}

/*
 * Runs under Robolectric and asserts the exact outputs of the CommonUtils and MiscUtils string
 * helpers on fixed inputs.
 */
package com.welvemex.hualala.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prices show without trailing zeros; the menu's dish search matches full pinyin and initials.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAndPinyinTest {

	@Test
	public void pricesDropTrailingZeros() {
		assertEquals("38.5", CommonUtils.formatPrice("38.50"));
		assertEquals("40", CommonUtils.formatPrice("40"));
		// Input that does not parse as a number gives "0" rather than an error.
		assertEquals("0", CommonUtils.formatPrice("not a price"));
		assertEquals("12", MiscUtils.formatNumberString("12.00"));
	}

	@Test
	public void pinyinIsLowercaseWithoutTones() {
		assertEquals("beijing", MiscUtils.toPinyin("北京"));
		// Brackets give no initial, and each Chinese character gives one.
		assertEquals("hgr", MiscUtils.toPinyinInitials("(回锅)肉"));
		// Latin letters and digits pass through unchanged, with uppercase kept.
		assertEquals("mfA1", MiscUtils.toPinyinInitials("米饭A1"));
	}
}

package com.sylarix.utility.misc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks ChgData conversions. Numbers become their shortest text: 0.0 gives "0" and 2.5f gives
 * "2.5". Null or blank text becomes "0". Both y and N map to their yes or no description, while
 * other values come back unchanged. nullToString turns null into empty text.
 */
public class ChgDataTest {

	@Test
	public void convertsValuesToStrings() {
		assertEquals("0", ChgData.chgZero(0.0d));
		assertEquals("12", ChgData.chgZero(12L));
		assertEquals("2.5", ChgData.chgZero(2.5f));
		assertEquals("0", ChgData.chgStrZero(null));
		assertEquals("0", ChgData.chgStrZero("  "));
		assertEquals("7", ChgData.chgStrZero("7"));
		assertEquals("是", ChgData.getBooleanDescribe("y"));
		assertEquals("否", ChgData.getBooleanDescribe("N"));
		assertEquals("X", ChgData.getBooleanDescribe("X"));
		assertEquals("", ChgData.nullToString((Object) null));
		assertEquals("a", ChgData.nullToString((Object) "a"));
		assertEquals("12", ChgData.nullToString((Object) 12));
	}
}

/*
 * Pins the edge cases of StringUtil's checks on null, blank text, the word null, digits, mobile
 * numbers and password length.
 */
package com.obbeza.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void checkStrRejectsBlankAndTheWordNull() {
        assertFalse(StringUtil.checkStr(null));
        assertFalse(StringUtil.checkStr(""));
        assertFalse(StringUtil.checkStr("  "));
        // Only the exact lowercase null is refused, so the comparison is case-sensitive and made
        // on the untrimmed text, while whitespace alone is refused.
        assertFalse(StringUtil.checkStr("null"));
        assertTrue(StringUtil.checkStr("NULL"));
        assertTrue(StringUtil.checkStr(" null "));
    }

    @Test
    public void numbersAndMobilesAreDigitsOnly() {
        assertTrue(StringUtil.isNumeric("0123"));
        assertFalse(StringUtil.isNumeric(" 12"));
        assertFalse(StringUtil.isNumeric("12a"));
        assertFalse(StringUtil.isNumeric(""));
        // A mobile number must be exactly 11 digits, with no padding.
        assertTrue(StringUtil.isMobileNO("12345678901"));
        assertFalse(StringUtil.isMobileNO("1234567890"));
        assertFalse(StringUtil.isMobileNO(" 1234567890"));
        assertFalse(StringUtil.isMobileNO("123456789012"));
    }

    @Test
    public void passwordsRunFromSixToThirteen() {
        // Lengths 6 to 13 pass, with both ends included.
        assertFalse(StringUtil.isPassword("12345"));
        assertTrue(StringUtil.isPassword("123456"));
        assertTrue(StringUtil.isPassword("1234567890123"));
        assertFalse(StringUtil.isPassword("12345678901234"));
    }
}

/*
 * Checks that getBankRate returns the short rate for terms up to five years and the long rate from
 * six years on, and that other values in the first two arguments give other rates.
 */
package com.obbeza.ui.calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HouseBankRateTest {

    @Test
    public void upToFiveYearsTakesTheShortRateElseTheLong() {
        assertEquals(0.0403, HouseBankRate.getBankRate(1, 1, 1), 0);
        assertEquals(0.0403, HouseBankRate.getBankRate(1, 1, 5), 0);
        assertEquals(0.0416, HouseBankRate.getBankRate(1, 1, 6), 0);
        assertEquals(0.0387, HouseBankRate.getBankRate(2, 2, 30), 0);
        assertEquals(0.07205, HouseBankRate.getBankRate(31, 1, 20), 0);
    }
}

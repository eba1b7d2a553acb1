/*
 * Checks the fast-tap window of ClickUtils.isFastClick: the first call primes it, a call 1.1
 * seconds later is not fast, an immediate one is.
 */
package com.lormevio.qq.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClickUtilsTest {

    @Test
    public void aSecondTapWithinOneSecondIsFastAfterAPauseItIsNot() throws Exception {
        ClickUtils.isFastClick();
        Thread.sleep(1100);
        assertFalse(ClickUtils.isFastClick());
        assertTrue(ClickUtils.isFastClick());
    }
}

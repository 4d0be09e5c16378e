/*
 * Checks DensityUtils conversions on an xhdpi display, where the density is 2.
 */
package com.hihonor.tips.base.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DensityUtilsTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsBetweenDpAndPxWithTheDisplayDensity() {
        // At density 2, 10.4 dp is 20.8 px, and the expected 21 shows that the result is rounded
        // rather than truncated.
        assertEquals(21, DensityUtils.dpToPx(10.4f));
        // 12 px divided by density 2 is exactly 6 dp, so a delta of 0 is enough.
        assertEquals(6f, DensityUtils.pxToDp(12), 0f);
    }
}

/*
 * Checks that the trend helper turns a series of raw values into each point's percentage change
 * from the first nonzero value, computed in place on the list.
 */
package com.brisazo.roboadvisor.util;

import static org.junit.Assert.assertEquals;

import com.brisazo.roboadvisor.data.TendValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The industry trend of an industry-analysis answer, as the answer repository prepares it. */
@RunWith(RobolectricTestRunner.class)
public class ChartDataHelperTest {

    @Test
    public void industryTrendIsTheChangeFromTheFirstNonzeroValue() {
        List<TendValue> values = new ArrayList<>();
        // The leading zero cannot be the base, so 10 becomes the base and the zero point itself is
        // not asserted.
        for (float v : new float[]{0f, 10f, 10.5f, 9f}) {
            TendValue t = new TendValue();
            t.originValue = v;
            values.add(t);
        }
        ChartDataHelper.INSTANCE.computeUpDown(values);
        // From base 10, 10 gives 0, 10.5 gives (10.5 - 10) / 10 * 100 = 5, and 9 gives (9 - 10) /
        // 10 * 100 = -10.
        assertEquals(0f, values.get(1).upDown, 1e-6);
        assertEquals(5f, values.get(2).upDown, 1e-6);
        assertEquals(-10f, values.get(3).upDown, 1e-6);
    }
}

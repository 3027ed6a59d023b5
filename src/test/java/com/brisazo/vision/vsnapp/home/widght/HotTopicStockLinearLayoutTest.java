package com.brisazo.vision.vsnapp.home.widght;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.VisionStock;
import com.lorneza.data.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The stock row of a hot topic, as HotTopicHolder fills it and passes it the live quotes. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicStockLinearLayoutTest {

    /** A row emptied after showing a stock takes a later quote of that stock without drawing it. */
    @Test
    public void aQuoteOfAStockNoLongerShownChangesNothing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotTopicStockLinearLayout row = new HotTopicStockLinearLayout(activity, null);
        VisionStock shown = new VisionStock();
        shown.setName("平安银行");
        shown.setCode("000001");
        shown.setMarket("sz");
        row.setList(Collections.singletonList(shown));
        row.setList(Collections.emptyList());

        Stock quote = new Stock();
        quote.symbol = "000001";
        row.updateStock(quote);

        assertEquals(0, row.getChildCount());
    }
}

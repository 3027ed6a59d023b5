package com.brisazo.elderwand.quote.detail.warning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.individual.IndividualFragment;
import com.brisazo.elderwand.quote.optional.WatchlistTest;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServerRule;

/**
 * A price alert, set on the page that a stock's detail page opens: without a live price from the
 * feed no target can be typed.
 */
@RunWith(RobolectricTestRunner.class)
public class StockWarningActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void withoutALivePriceNoTargetCanBeTyped() throws Exception {
        // the feed has no quote for 万科A
        StockWarningActivity page = openFromDetailPage("sz", "000002", "万科A");
        type(page, R.id.warning_price_up, "12");
        assertEquals("当前不支持设置预警", ShadowToast.getTextOfLatestToast());
        EditText input = page.findViewById(R.id.warning_price_up).findViewById(R.id.et_input);
        assertEquals("", input.getText().toString());
    }

    /** A logged-in user taps the alert button of the stock's detail page. */
    private static StockWarningActivity openFromDetailPage(String market, String symbol, String name) throws Exception {
        Application app = QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        // as each of the app's own pages does on resume (the main page before any detail page)
        QuoteManager.getInstance().refreshConnections();
        IndividualFragment individual = WatchlistTest.openDetail(app, market, symbol, name);
        individual.requireView().findViewById(R.id.ll_warning_container).performClick();
        Intent next = shadowOf(individual.requireActivity()).getNextStartedActivity();
        assertEquals(StockWarningActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StockWarningActivity.class, next).setup().get();
    }

    private static void type(StockWarningActivity page, int row, String text) {
        EditText input = page.findViewById(row).findViewById(R.id.et_input);
        input.requestFocus();
        input.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

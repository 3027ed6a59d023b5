package com.brisazo.elderwand.quote.detail.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.individual.IndividualFragment;
import com.brisazo.elderwand.quote.optional.WatchlistTest;
import com.brisazo.elderwand.quote.widget.StockWarningInputLayout;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServerRule;

/**
 * A price alert, set on the page that a stock's detail page opens, which shows the feed's live
 * price: a rise target below that price or a fall target above it is refused on the page; valid
 * targets reach the stock service, with the rows left unset sent as 0; the stock's saved alert is
 * filled in as the page opens, one saved on the page too; without a price no target can be typed.
 */
@RunWith(RobolectricTestRunner.class)
public class StockWarningActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void targetsOnTheWrongSideOfThePriceAreRefused() throws Exception {
        StockWarningActivity page = openFromDetailPage();
        type(page, R.id.warning_price_up, "10");
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入价格有误", ShadowToast.getTextOfLatestToast());

        type(page, R.id.warning_price_up, "");
        type(page, R.id.warning_price_down, "11");
        // the submit button drops a tap that comes within 500 ms of wall-clock time after the last
        Thread.sleep(600);
        ShadowToast.reset();
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("输入价格有误", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(server.api().received("addStockWarn").isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void validTargetsReachTheStockService() throws Exception {
        StockWarningActivity page = openFromDetailPage();
        type(page, R.id.warning_price_up, "12");
        type(page, R.id.warning_price_down, "9.5");
        page.findViewById(R.id.tv_submit).performClick();

        AppScreen.waitFor(page::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.api().kept("stockWarns").get(0);
        assertEquals("sh600000", sent.get("stockCode").getAsString().toLowerCase());
        assertEquals("12.0", sent.get("stockMostUp").getAsString());
        assertEquals("9.5", sent.get("stockMostDown").getAsString());
        assertEquals("0.0", sent.get("dayUp").getAsString());
        assertEquals("0.0", sent.get("dayDown").getAsString());
    }

    @Test
    public void theSavedAlertIsFilledIn() throws Exception {
        // the stock service holds the user's alert of 工商银行: rise to 6.5, fall to 5.2, day rise 3%, no day fall (-1)
        server.api().seed("stockWarns", JsonParser.parseString("{\"userId\": \"" + MineFragmentTest.logIn().getUserId() + "\", \"stockCode\": \"sh601398\","
                + " \"status\": true, \"stockMostUp\": 6.5, \"stockMostDown\": 5.2, \"dayUp\": 3.0, \"dayDown\": -1}").getAsJsonObject());
        StockWarningActivity page = openFromDetailPage("sh", "601398", "工商银行");
        AppScreen.waitFor(() -> input(page, R.id.warning_price_up).length() > 0);
        assertEquals("6.50", input(page, R.id.warning_price_up).getText().toString());
        assertEquals("5.20", input(page, R.id.warning_price_down).getText().toString());
        assertEquals("3.00", input(page, R.id.warning_day_up).getText().toString());
        assertEquals("", input(page, R.id.warning_day_down).getText().toString());
        assertTrue(((StockWarningInputLayout) page.findViewById(R.id.warning_day_up)).isWarningEnabled());
        assertFalse(((StockWarningInputLayout) page.findViewById(R.id.warning_day_down)).isWarningEnabled());
    }

    @Test
    public void anAlertSavedIsFilledInWhenThePageOpensAgain() throws Exception {
        StockWarningActivity page = openFromDetailPage();
        type(page, R.id.warning_price_up, "12");
        type(page, R.id.warning_price_down, "9.5");
        page.findViewById(R.id.tv_submit).performClick();
        AppScreen.waitFor(page::isFinishing);

        StockWarningActivity again = openFromDetailPage();
        AppScreen.waitFor(() -> input(again, R.id.warning_price_up).length() > 0);
        assertEquals("12.00", input(again, R.id.warning_price_up).getText().toString());
        assertEquals("9.50", input(again, R.id.warning_price_down).getText().toString());
    }

    @Test
    public void withoutALivePriceNoTargetCanBeTyped() throws Exception {
        // the feed has no quote for 万科A
        StockWarningActivity page = openFromDetailPage("sz", "000002", "万科A", false);
        type(page, R.id.warning_price_up, "12");
        assertEquals("当前不支持设置预警", ShadowToast.getTextOfLatestToast());
        assertEquals("", input(page, R.id.warning_price_up).getText().toString());
    }

    /** A logged-in user taps the alert button of 浦发银行's detail page; the page shows the feed's live price. */
    private static StockWarningActivity openFromDetailPage() throws Exception {
        StockWarningActivity page = openFromDetailPage("sh", "600000", "浦发银行");
        assertEquals("浦发银行", ((TextView) page.findViewById(R.id.tv_stock_name)).getText().toString());
        return page;
    }

    /** As below, for a stock the feed quotes: the page shows the feed's live price. */
    private static StockWarningActivity openFromDetailPage(String market, String symbol, String name) throws Exception {
        StockWarningActivity page = openFromDetailPage(market, symbol, name, true);
        // the feed's quote event reaches the page, which shows the stock with its price
        TextView price = page.findViewById(R.id.tv_stock_price);
        AppScreen.waitFor(() -> price.length() > 0);
        return page;
    }

    /**
     * A logged-in user taps the alert button of the stock's detail page (once the feed's quote has
     * reached the detail page's stock, when the feed quotes it).
     */
    private static StockWarningActivity openFromDetailPage(String market, String symbol, String name, boolean quoted) throws Exception {
        Application app = QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        // as each of the app's own pages does on resume (the main page before any detail page)
        QuoteManager.getInstance().refreshConnections();
        IndividualFragment individual = WatchlistTest.openDetail(app, market, symbol, name);
        if (quoted) {
            Stock stock = new Stock();
            stock.market = market;
            stock.exchange = market.toUpperCase();
            stock.symbol = symbol;
            AppScreen.waitFor(() -> QuoteManager.getInstance().findStock(stock).dynaQuotation != null);
        }
        individual.requireView().findViewById(R.id.ll_warning_container).performClick();
        Intent next = shadowOf(individual.requireActivity()).getNextStartedActivity();
        assertEquals(StockWarningActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StockWarningActivity.class, next).setup().get();
    }

    private static EditText input(StockWarningActivity page, int row) {
        return page.findViewById(row).findViewById(R.id.et_input);
    }

    private static void type(StockWarningActivity page, int row, String text) {
        EditText input = input(page, row);
        input.requestFocus();
        input.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

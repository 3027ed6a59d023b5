/*
 * Calls StockFormatter's and QuotationFormatter's static methods directly with literal values or
 * hand-built Stock objects and checks the exact strings and colours returned. Each Stock is filled
 * only with the fields the method under test reads, plus market and exchange. The turnover case
 * shows that market and exchange decide which share count is used.
 */
package com.lorneza;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.belromex.sina.utils.QuotationFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The quote formatting rules: dashes for missing values, signs, units, colours, change. */
@RunWith(RobolectricTestRunner.class)
public class StockFormatterTest {

    @Test
    public void percentsKeepTheirSignAndZeroShowsDashes() {
        // 1.234 at two decimals is 1.23, and a positive value gets a leading "+".
        assertEquals("+1.23%", StockFormatter.formatPercent(1.234, false, 2, true));
        assertEquals("-1.24%", StockFormatter.formatPercent(-1.235, false, 2, true));
        // A tiny negative value that rounds to zero prints "0.00%" with no sign; unlike an exact
        // zero, it is not turned into dashes.
        assertEquals("0.00%", StockFormatter.formatPercent(-0.0000001, false, 2, true));
        assertEquals("--", StockFormatter.formatPercent(0, false, 2, true));
        assertEquals("--", StockFormatter.formatNumber(0, false, 2));
        // The boolean true makes zero print as a number instead of dashes.
        assertEquals("0.00", StockFormatter.formatNumber(0, true, 2));
        // A zero base gives dashes instead of a division. For 11 against 10: (11 − 10) / 10 = 10%,
        // shown as "+10.00%".
        assertEquals("--", StockFormatter.formatPercentDiff(1f, 0f, 2));
        assertEquals("+10.00%", StockFormatter.formatPercentDiff(11f, 10f, 2));
    }

    /** A quote price halfway between two cents shows the higher one. */
    @Test
    public void quotePricesRoundHalfUp() {
        // The double nearest 2.675 lies just below it, so plain binary rounding would give 2.67;
        // the expected 2.68 needs half-up on the decimal value.
        assertEquals("2.68", QuotationFormatter.formatValue(2.675, false, 2));
    }

    @Test
    public void amountsTakeTenThousandAndHundredMillionUnits() {
        // Zero prints as a bare "0", while 9999 below keeps two decimals and takes no unit.
        assertEquals("0", StockFormatter.formatAmountWithUnit(0, 2, false));
        assertEquals("9999.00", StockFormatter.formatAmountWithUnit(9999, 2, false));
        // 123456789 / 1e8 = 1.2345…, which gives "1.23" with the hundred-million unit.
        assertEquals("1.23亿", StockFormatter.formatAmountWithUnit(123456789, 2, false));
        // -50000 / 1e4 = -5, shown as "-5.00" with the ten-thousand unit and its sign kept.
        assertEquals("-5.00万", StockFormatter.formatAmountWithUnit(-50000, 2, false));
        // 2e12 is 2 × 1e12, which takes the combined unit "万亿".
        assertEquals("2.00万亿", StockFormatter.formatAmountWithUnit(2e12, 2, false));
    }

    @Test
    public void colourFollowsTheSignOfTheChange() {
        Context context = RuntimeEnvironment.getApplication();
        int red = context.getResources().getColor(R.color.fd_module_price_red);
        int green = context.getResources().getColor(R.color.fd_module_price_green);
        int flat = context.getResources().getColor(R.color.fd_module_price_black);
        assertEquals(red, StockFormatter.getColorByValue(context, 0.00002f));
        assertEquals(green, StockFormatter.getColorByValue(context, -0.5f));
        // 0.00002 counts as a rise but 0.0000001 counts as flat, so the flat threshold lies
        // between these two values.
        assertEquals(flat, StockFormatter.getColorByValue(context, 0.0000001f));
    }

    @Test
    public void changeIsMeasuredAgainstThePreviousClose() {
        Stock stock = new Stock();
        stock.market = "SH";
        stock.exchange = "SH";
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = 11;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = 10;
        // (11 − 10) / 10 × 100 = 10.0 percent.
        assertEquals(10.0, StockFormatter.getPercentChangeDefault(stock), 0.0001);

        stock.statistics.preClosePrice = 0;
        // A zero previous close gives 0 instead of an infinite or NaN change.
        assertEquals(0.0, StockFormatter.getPercentChangeDefault(stock), 0);
    }

    /** A turnover of 100% or more shows no decimals, however large the day's volume. */
    @Test
    public void turnoverOfALargeVolumeAtAHundredPercentOrMoreShowsNoDecimals() {
        Stock us = new Stock();
        us.market = "US";
        us.exchange = "NASDAQ";
        us.dynaQuotation = new DynaQuotation();
        us.dynaQuotation.volume = 50_000_000L;
        us.dynaQuotation.sharesOut = 40_000_000;
        // 50,000,000 / 40,000,000 = 1.25, which is 125%; at 100% or more it shows no decimals.
        assertEquals("125%", StockFormatter.formatTurnoverRateDefault(us));

        Stock hk = new Stock();
        hk.market = "HKSE";
        hk.exchange = "HKEX";
        hk.dynaQuotation = new DynaQuotation();
        hk.dynaQuotation.volume = 50_000_000L;
        // For this market the float share count is read, not sharesOut; the numbers match the US
        // case and give the same 125%.
        hk.dynaQuotation.sharesOutTotalFloat = 40_000_000;
        assertEquals("125%", StockFormatter.formatTurnoverRateDefault(hk));
    }

    /** An A-share whose financials leave the total share count empty still shows its quoted PE. */
    @Test
    public void peRatioOfAnAShareWithAnEmptyTotalShareIsTheQuotedOne() {
        Stock stock = new Stock();
        stock.market = "SZ";
        stock.exchange = "SZ";
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = 14.2;
        stock.dynaQuotation.peRatio = 8.5;
        stock.fundamental = new Stock.Fundamental();
        stock.fundamental.totalShare = "";
        // totalShare is an empty string, and the expected text is peRatio 8.5 at two decimals, so
        // the quoted ratio is shown instead of one computed from the share count.
        assertEquals("8.50", StockFormatter.formatPeRatioDefault(stock));
    }
}

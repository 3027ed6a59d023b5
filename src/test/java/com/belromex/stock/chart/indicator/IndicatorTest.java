package com.belromex.stock.chart.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.QuoteSeriesUtil;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.ChartConfig;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.IndexLineData;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.model.QuoteData;
import com.belromex.stock.chart.view.adapter.CombinedKLineView;
import com.belromex.stock.chart.widget.FiveOrderView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The chart's indexes as the K-line adapters get them: stored quotes in, lines out. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorTest {

    private static final String ID = "SH600000";

    @Before
    public void setUp() {
        IndicatorFactory.clear();
        // the default config: an earlier test's app start may have stored the server's chart config
        ChartConfig.chartConfig = ChartConfig.buildDefault();
    }

    /** Bar i: close 10+i, high one above, low one below. */
    private static List<QuoteData> bars(int count) {
        List<QuoteData> quotes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            QuoteData q = new QuoteData();
            q.tradeDate = new DateTime(2024, 1, 1, 0, 0).plusDays(i);
            q.close = 10 + i;
            q.high = q.close + 1;
            q.low = q.close - 1;
            quotes.add(q);
        }
        return quotes;
    }

    private static List<IndexLineData> store(String key, List<QuoteData> quotes) {
        Indicator indicator = IndicatorFactory.getIndicator(ID, key);
        indicator.storeQuotes(ID, LineType.k1d, quotes, FQType.QFQ);
        return indicator.getLines(ID, LineType.k1d, FQType.QFQ);
    }

    @Test
    public void movingAveragesFollowTheChartConfigAndRefreshOnlyTheTail() {
        List<IndexLineData> lines = store("MA", bars(10));
        // The default config enables MA5, MA20 and MA60 (MA120 and MA250 are off).
        assertEquals(3, lines.size());
        assertEquals("MA5", lines.get(0).name);
        assertTrue(Float.isNaN(lines.get(0).data[3]));
        assertEquals(12f, lines.get(0).data[4], 1e-4);
        assertEquals(17f, lines.get(0).data[9], 1e-4);
        assertTrue(Float.isNaN(lines.get(1).data[9]));

        // A pushed bar appended to the same series is computed from the cached tail.
        List<QuoteData> more = bars(11);
        more.get(10).quotePrice = true;
        Indicator ma = IndicatorFactory.getIndicator(ID, "MA");
        ma.refreshQuotes(ID, LineType.k1d, more, FQType.QFQ);
        float[] ma5 = ma.getLines(ID, LineType.k1d, FQType.QFQ).get(0).data;
        assertEquals(11, ma5.length);
        assertEquals(18f, ma5[10], 1e-4);
    }

    /** A refresh with no quotes keeps the stored lines. */
    @Test
    public void aRefreshWithNoQuotesKeepsTheStoredLines() {
        store("MA", bars(10));
        Indicator ma = IndicatorFactory.getIndicator(ID, "MA");
        ma.refreshQuotes(ID, LineType.k1d, null, FQType.QFQ);
        assertEquals(10, ma.getLines(ID, LineType.k1d, FQType.QFQ).get(0).data.length);
    }

    /** Two live ticks in the last minute add only their own volume: 100 + (1500-1200) + (1600-1500). */
    @Test
    public void ticksMergedIntoTheLastMinuteAddOnlyTheirOwnVolume() {
        QuoteData last = new QuoteData();
        last.tradeDate = new DateTime(2024, 1, 2, 10, 31);
        last.close = last.high = last.low = 10;
        last.totalVolume = 1200;
        last.volume = 100;
        List<QuoteData> series = new ArrayList<>();
        series.add(last);
        for (double total : new double[] {1500, 1600}) {
            QuoteData tick = new QuoteData();
            tick.tradeDate = new DateTime(2024, 1, 2, 10, 30, 20);
            tick.close = tick.high = tick.low = 10;
            tick.totalVolume = total;
            series = QuoteSeriesUtil.updateMinuteSeries(series, tick, false);
        }
        assertEquals(500, series.get(0).volume, 0);
    }

    @Test
    public void macdIsDifDeaAndTwiceTheirGap() {
        List<QuoteData> quotes = bars(2);
        quotes.get(1).close = 12;
        List<IndexLineData> lines = store("MACD", quotes);
        // EMA12 = 10 + 2*2/13, EMA26 = 10 + 2*2/27, DEA = DIF*2/10 on the second bar.
        float dif = 4f / 13 - 4f / 27;
        assertEquals(0f, lines.get(0).data[0], 1e-5);
        assertEquals(dif, lines.get(0).data[1], 1e-4);
        assertEquals(dif * 0.2f, lines.get(1).data[1], 1e-4);
        assertEquals(2 * (dif - dif * 0.2f), lines.get(2).data[1], 1e-4);
        assertTrue(lines.get(2).barLine);
    }

    @Test
    public void kdjStaysAtFiftyUntilNineBarsThenSmoothsTheRsv() {
        List<IndexLineData> lines = store("KDJ", bars(10));
        assertEquals(50f, lines.get(0).data[8], 1e-4);
        assertEquals(50f, lines.get(1).data[8], 1e-4);
        // Bar 9 over bars 1..9: high 20, low 10, close 19 -> RSV 90.
        float k = (90f + 2 * 50f) / 3;
        float d = (k + 2 * 50f) / 3;
        assertEquals(k, lines.get(0).data[9], 1e-3);
        assertEquals(d, lines.get(1).data[9], 1e-3);
        assertEquals(3 * k - 2 * d, lines.get(2).data[9], 1e-3);
    }

    /** A load for another sub key is ignored, so the chart stays out of KP mode. */
    @Test
    public void anIgnoredLoadLeavesTheKpModeOfTheChartShown() {
        CategoryInfo info = new CategoryInfo();
        info.setMarketCode("SH", "600000");
        CombinedKLineView chart = new CombinedKLineView(null);
        chart.apply(bars(10), info, LineType.k1d, "MA", FQType.QFQ);
        chart.load(bars(10), info, LineType.k1d, "KP", FQType.QFQ);
        assertFalse(chart.isKpMode());
    }

    /** The order panel's cells take the theme's text size in sp. */
    @Test
    public void orderPanelCellsUseTheThemesTextSize() {
        FiveOrderView panel = new FiveOrderView(RuntimeEnvironment.getApplication(), null);
        float sp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        assertEquals(11 * sp, ((TextView) panel.findViewById(R.id.tv_buy1_name)).getTextSize(), 1e-3);
    }
}

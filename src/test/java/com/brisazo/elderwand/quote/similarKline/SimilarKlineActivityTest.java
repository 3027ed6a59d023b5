/*
 * Tests for the similar K-line screen. The first two tests start it through its static start
 * method from a bare activity, open the intent that call recorded, and wait for the stock's name
 * and a similar stock's name in the window. The second test also checks that another stock's
 * similar stock is absent, so results are not shared between codes. The last test builds the chart
 * directly, with candles whose days miss both ends of the section, and checks the x-axis labels
 * and that a layout and draw complete without throwing.
 */
package com.brisazo.elderwand.quote.similarKline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brisazo.elderwand.httpprovider.data.simk.SimKline;
import com.brisazo.elderwand.httpprovider.data.simk.SimSection;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.widget.similarKline.SimilarKlineChart;
import com.brisazo.elderwand.quote.widget.similarKline.SimilarKlineXAxis;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

/** J30: the similar K-line page, started as the app starts it, shows the stock and its similar stocks from the server. */
@RunWith(RobolectricTestRunner.class)
public class SimilarKlineActivityTest {
    /**
     * A JUnit rule wrapped around each test; the lambda it is given here does nothing.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void showsTheSimilarKlinesOfTheStock() throws Exception {
        // The app's after-consent start-up runs before anything else is built, as in every screen
        // test here.
        QuoteAppStart.afterConsent();
        // A plain activity, built and set up, serves only as the caller whose startActivity
        // Robolectric records.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimilarKlineActivity.start(from, "SH600000");
        // Robolectric hands back the intent start() issued without launching anything, so the
        // target class can be checked first.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SimilarKlineActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent itself is opened, so the screen receives exactly the extras start()
        // put in.
        SimilarKlineActivity activity = AppScreen.open(SimilarKlineActivity.class, started);
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
        AppScreen.waitForText(() -> root, "相似甲股");
    }

    @Test
    public void anotherStockGetsItsOwnSimilarKlines() throws Exception {
        // Same path as the first test with a different code; the lambda form of the root lets each
        // wait read the current window.
        QuoteAppStart.afterConsent();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SimilarKlineActivity.start(from, "SZ000001");
        SimilarKlineActivity activity = AppScreen.open(SimilarKlineActivity.class, shadowOf(from).getNextStartedActivity());
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "平安银行");
        AppScreen.waitForText(() -> root, "相似乙股");
        // findText returns null when no view in the tree shows the text, so this proves the first
        // stock's similar stock never appears.
        assertNull(AppScreen.findText(root, "相似甲股"));
    }

    /** Candles none of which falls on the section's begin or end day: the last candle is the one label, and the chart draws. */
    @Test
    public void candlesOutsideTheSectionLabelTheLastDay() {
        // Two candles with identical prices; only their trading days differ, and neither equals
        // the section's begin or end day.
        List<SimKline> klines = new ArrayList<>();
        for (long day : new long[] {20261211L, 20261214L}) {
            SimKline k = new SimKline();
            k.tradingDay = day;
            k.open = 10f;
            k.close = 10.5f;
            k.high = 11f;
            k.low = 9.5f;
            klines.add(k);
        }
        SimilarKlineChart chart = new SimilarKlineChart(RuntimeEnvironment.getApplication(), null);
        // The Kotlin helper turns the candles into chart data. The section's begin and end days
        // lie outside both candles, and its last two fields are zero.
        chart.setSimData(SimilarKlineChartKt.createCandleData(klines), new SimSection(20260101L, 20260110L, 0L, 0L));
        // With no candle on either section day, the last candle gives the only label, so the label
        // list has exactly one entry.
        assertEquals(1, ((SimilarKlineXAxis) chart.getXAxis()).getLabels().size());
        // The chart needs a size before drawing; layout gives it 400 by 300 without a measure
        // pass.
        chart.layout(0, 0, 400, 300);
        // Drawing into a bitmap canvas of the same size only has to finish without throwing;
        // nothing is asserted about the pixels.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }
}

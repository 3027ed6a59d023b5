package com.belromex.simulated.trading.holdentrust;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.belromex.domain.Environment2;
import com.belromex.simulated.trading.R;
import com.belromex.simulated.trading.TradeApplication;
import com.belromex.simulated.trading.chart.MyProfitBarLineChart;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import localserver.LocalServerRule;

/** J33: the profit page, opened as the fund page opens it, draws a bar a stock and marks the first. */
@RunWith(RobolectricTestRunner.class)
public class TradeProfitActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new TradeApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    @Test
    public void chartShowsTheProfitOfEachStock() throws Exception {
        TradeProfitActivity page = AppScreen.open(TradeProfitActivity.class,
                TradeProfitActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication()));
        MyProfitBarLineChart chart = page.findViewById(R.id.profit_bar_line_chart);
        AppScreen.waitFor(() -> chart.getData() != null);
        assertEquals(2, chart.getData().getEntryCount());
        assertEquals(-2.1f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 1e-6f);
        assertEquals("工商银行", ((TextView) page.findViewById(R.id.tv_mark_name)).getText().toString());
        assertEquals("+5.45%", ((TextView) page.findViewById(R.id.tv_mark_value)).getText().toString());
    }

    /** A chart answer with no stocks hides the chart's group instead of leaving an empty chart area. */
    @Test
    public void anEmptyChartAnswerHidesTheChart() throws Exception {
        TradeProfitActivity page = AppScreen.open(TradeProfitActivity.class,
                TradeProfitActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication()));
        MyProfitBarLineChart chart = page.findViewById(R.id.profit_bar_line_chart);
        AppScreen.waitFor(() -> chart.getData() != null);
        View group = page.findViewById(R.id.group_chart);
        assertEquals(View.VISIBLE, group.getVisibility());
        // the stand-in always answers its two stocks: the page's chart request hands on an answer with none
        TradeProfitFragment profits = AppScreen.waitForFragment(page.getSupportFragmentManager(), TradeProfitFragment.class);
        new ViewModelProvider(profits).get(TradeProfitViewModel.class).getProfitChart().setValue(Collections.emptyList());
        assertEquals(View.GONE, group.getVisibility());
    }
}

/*
 * Runs the simulated trading view models and screens against the LocalServerRule server, whose
 * initializer calls TradeApplication.init with TEST_ENV. One test reads the capital summary the
 * fund view model publishes. The other logs in and places a buy order, then hosts
 * TradingMainFragment. It follows the order through the entrust list and its cancel button,
 * checking the available capital before and after. await and the AppScreen helpers poll until a
 * value or a text appears.
 */
package com.belromex.simulated.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.belromex.domain.Environment2;
import com.belromex.simulated.trading.data.CapitalDetail;
import com.belromex.simulated.trading.data.PlaceOrderParam;
import com.belromex.simulated.trading.fund.FundViewModel;
import com.belromex.simulated.trading.holdentrust.TradeEntrustFragment;
import com.belromex.simulated.trading.order.PlaceOrderViewModel;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;
import localserver.LocalServerRule;

/** Simulated trading against the server stand-in, which the environment switch points at. */
@RunWith(RobolectricTestRunner.class)
public class TradeServerTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new TradeApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    /**
     * Polls until the LiveData holds a non-null value and returns it; a null value counts as not
     * yet loaded.
     */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        AppScreen.waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    @Test
    public void fundViewShowsCapitalHoldingsAndProfit() throws Exception {
        FundViewModel vm = new FundViewModel();
        vm.loadOnVisible();
        Pair<CapitalDetail, ?> shown = await(vm.getInitialLiveData());
        // The jobs are cancelled once the first value is in, so nothing keeps loading after the
        // test.
        vm.cancelJobs();
        CapitalDetail capital = shown.getFirst();
        // 持仓资产 is the holding's worth, 总资产 the cash and the holding
        assertEquals(10800.0, capital.totalValueOrZero(), 1e-9);
        // 1000300 is the 989500 available capital seen in the other test plus the 10800 holding.
        assertEquals(1000300.0, capital.totalCapitalOrZero(), 1e-9);
        assertEquals(300.0, capital.todayProfitOrZero(), 1e-9);
        assertEquals(0.0, capital.freezeCapitalOrZero(), 1e-9);
        assertEquals(1000, (int) capital.getHoldList().get(0).getAvailAmount());
    }

    @Test
    public void anOrderPlacedIsListedInTodaysEntrustsFreezesItsMoneyTillCancelled() throws Exception {
        // Logs in before the order is placed.
        MineFragmentTest.logIn();
        PlaceOrderViewModel order = new PlaceOrderViewModel();
        order.placeOrder(new PlaceOrderParam("B", 100, 10.5, "R", "SH", "600000"));
        // Waiting for the order's LiveData means the order exists on the server before the screen
        // loads.
        await(order.getPlaceOrderLiveData());

        FragmentActivity trading = AppScreen.host(new TradingMainFragment());
        // the pending buy freezes 10.50 x 100 of the 989500 available
        AppScreen.waitForText(() -> trading.findViewById(R.id.value_available_capital), "988450.00");
        // the user taps the 今日委托 tab
        AppScreen.waitForText(() -> trading.getWindow().getDecorView(), "今日委托").performClick();
        // Polls the fragment manager until the entrust fragment shown by the tab has been added.
        TradeEntrustFragment entrusts = AppScreen.waitForFragment(trading.getSupportFragmentManager(), TradeEntrustFragment.class);
        // The row is the parent of the view showing the stock name, and its other fields are read
        // by id.
        View row = (View) AppScreen.waitForText(entrusts::requireView, "浦发银行").getParent();
        assertEquals("买入", ((TextView) row.findViewById(R.id.tv_trade_status)).getText().toString());
        assertEquals("10.50", ((TextView) row.findViewById(R.id.tv_stock_trust_price)).getText().toString());
        assertEquals("100", ((TextView) row.findViewById(R.id.tv_stock_count)).getText().toString());
        assertEquals("未成交", ((TextView) row.findViewById(R.id.tv_stock_trade_status)).getText().toString());
        // The entrust time is shown as two-digit hours, minutes and seconds.
        assertTrue(((TextView) row.findViewById(R.id.tv_stock_time)).getText().toString().matches("\\d{2}:\\d{2}:\\d{2}"));

        assertEquals("撤单", ((TextView) row.findViewById(R.id.tv_trade_cancel_order)).getText().toString());
        // 撤单: the row reads cancelled and the money is free again
        row.findViewById(R.id.tv_trade_cancel_order).performClick();
        AppScreen.waitForText(entrusts::requireView, "已撤单");
        // Back to 989500.00, because the 1050.00 frozen by the order (10.50 x 100) is released.
        AppScreen.waitForText(() -> trading.findViewById(R.id.value_available_capital), "989500.00");
    }
}

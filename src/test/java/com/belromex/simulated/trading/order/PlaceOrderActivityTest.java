package com.belromex.simulated.trading.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.ViewModelProvider;

import com.belromex.domain.Environment2;
import com.belromex.simulated.trading.R;
import com.belromex.simulated.trading.TradeApplication;
import com.belromex.simulated.trading.TradingMainFragment;
import com.belromex.simulated.trading.holdentrust.TradeEntrustFragment;
import com.belromex.simulated.trading.support.widget.IndexNumberSetting;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localserver.LocalServerRule;

/** J33: the order page, opened as the holding list opens it, places a buy or a sell order through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new TradeApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    /** The order page for 浦发银行, as the holding list opens it. */
    private static PlaceOrderActivity open(OrderSide side) {
        return AppScreen.open(PlaceOrderActivity.class, intent("600000", "浦发银行", side));
    }

    private static Intent intent(String symbol, String name, OrderSide side) {
        Stock stock = new Stock();
        stock.market = "SH";
        stock.symbol = symbol;
        stock.name = name;
        return PlaceOrderActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), stock, side);
    }

    /** Confirms the order the page shows in its dialog, of that many shares, and waits till it is placed. */
    private static void confirm(PlaceOrderActivity activity, String shares) throws InterruptedException {
        activity.findViewById(R.id.tv_place_order_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(shares, ((TextView) dialog.findViewById(R.id.tv_num_value)).getText().toString());
        SystemClock.sleep(1000);
        dialog.findViewById(R.id.tv_confirm).performClick();
        PlaceOrderViewModel viewModel = new ViewModelProvider(activity).get(PlaceOrderViewModel.class);
        AppScreen.waitFor(() -> Boolean.TRUE.equals(viewModel.getPlaceOrderLiveData().getValue()));
    }

    @Test
    public void buyOrderIsCheckedConfirmedAndPlaced() throws Exception {
        PlaceOrderActivity activity = open(OrderSide.BUY);
        IndexNumberSetting price = activity.findViewById(R.id.price_setting);
        // a price keeps its fen, as it is sent with the order
        price.setValue(10.37f);
        assertEquals("10.37", price.getValue());
        price.setValue(10f);
        TextView maxBuy = activity.findViewById(R.id.tv_max_buy_value);
        // the stand-in's capital: 989500 available, at 10 yuan a share whole lots of 100
        AppScreen.waitFor(() -> "98900".contentEquals(maxBuy.getText()));

        // no quantity: refused before the confirmation dialog
        activity.findViewById(R.id.tv_place_order_action).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.tv_all).performClick();
        confirm(activity, "98900股");
    }

    /** A sell waiting to be dealt holds its shares: the sell page offers 300 fewer of the 1000 held, and all again once 撤单 cancels it. */
    @Test
    public void aPendingSellHoldsItsSharesTillCancelled() throws Exception {
        MineFragmentTest.logIn();
        PlaceOrderActivity sell = open(OrderSide.SELL);
        AppScreen.waitFor(() -> "1000".contentEquals(((TextView) sell.findViewById(R.id.tv_max_sell_value)).getText()));
        ((IndexNumberSetting) sell.findViewById(R.id.price_setting)).setValue(10.8f);
        sell.findViewById(R.id.tv_one_third).performClick();
        confirm(sell, "300股");

        PlaceOrderActivity again = open(OrderSide.SELL);
        AppScreen.waitFor(() -> "700".contentEquals(((TextView) again.findViewById(R.id.tv_max_sell_value)).getText()));
        // the user cancels it on the 今日委托 tab
        FragmentActivity trading = AppScreen.host(new TradingMainFragment());
        AppScreen.waitForText(() -> trading.getWindow().getDecorView(), "今日委托").performClick();
        TradeEntrustFragment entrusts = AppScreen.waitForFragment(trading.getSupportFragmentManager(), TradeEntrustFragment.class);
        ((View) AppScreen.waitForText(entrusts::requireView, "浦发银行").getParent()).findViewById(R.id.tv_trade_cancel_order).performClick();
        AppScreen.waitForText(entrusts::requireView, "已撤单");
        PlaceOrderActivity afterCancel = open(OrderSide.SELL);
        AppScreen.waitFor(() -> "1000".contentEquals(((TextView) afterCancel.findViewById(R.id.tv_max_sell_value)).getText()));
    }

    /** A price and a quantity typed for one stock are cleared when the user taps another stock of the holdings under the order, so no order goes out with them. */
    @Test
    public void tappingAnotherHoldingClearsThePriceAndQuantityTyped() throws Exception {
        PlaceOrderActivity activity = AppScreen.open(PlaceOrderActivity.class, intent("601398", "工商银行", OrderSide.BUY));
        IndexNumberSetting price = activity.findViewById(R.id.price_setting);
        IndexNumberSetting quantity = activity.findViewById(R.id.quantity_setting);
        price.setValue(5.8f);
        quantity.setValue(200f);
        // the holdings under the order list the stand-in's 浦发银行: the user taps it
        ((View) AppScreen.waitForText(() -> activity.findViewById(R.id.fl_hold), "浦发银行").getParent()).performClick();
        AppScreen.waitForText(() -> activity.findViewById(R.id.search_text), "浦发银行");
        assertEquals("", price.getValue());
        assertEquals("", quantity.getValue());
    }

    /** The page left within the three seconds between its capital's load and its first poll asks for the capital no more. */
    @Test
    public void aPageLeftBeforeItsFirstPollPollsNoCapital() throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        ActivityController<PlaceOrderActivity> page = Robolectric.buildActivity(PlaceOrderActivity.class,
                intent("600000", "浦发银行", OrderSide.SELL)).setup();
        AppScreen.waitFor(() -> "1000".contentEquals(((TextView) page.get().findViewById(R.id.tv_max_sell_value)).getText()));
        // the user leaves the page
        page.pause().stop();
        int asked = server.api().received("simulateTrading/capital/detail").size();
        // ten seconds on the page's clock, and the time a request takes
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(asked, server.api().received("simulateTrading/capital/detail").size());
    }
}

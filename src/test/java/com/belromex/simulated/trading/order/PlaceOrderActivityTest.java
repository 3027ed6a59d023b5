package com.belromex.simulated.trading.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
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
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** J33: the order page, opened as the holding list opens it, places a buy or a sell order through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new TradeApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    /** The order page for 浦发银行, as the holding list opens it. */
    private static PlaceOrderActivity open(OrderSide side) {
        Stock stock = new Stock();
        stock.market = "SH";
        stock.symbol = "600000";
        stock.name = "浦发银行";
        return AppScreen.open(PlaceOrderActivity.class, PlaceOrderActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), stock, side));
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
}

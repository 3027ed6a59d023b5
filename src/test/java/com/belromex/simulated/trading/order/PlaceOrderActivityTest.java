package com.belromex.simulated.trading.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.belromex.domain.Environment2;
import com.belromex.simulated.trading.R;
import com.belromex.simulated.trading.TradeApplication;
import com.belromex.simulated.trading.support.widget.IndexNumberSetting;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** J33: the order page, opened as the holding list opens it, places a buy order through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new TradeApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    @Test
    public void buyOrderIsCheckedConfirmedAndPlaced() throws Exception {
        Stock stock = new Stock();
        stock.market = "SH";
        stock.symbol = "600000";
        stock.name = "浦发银行";
        PlaceOrderActivity activity = AppScreen.open(PlaceOrderActivity.class,
                PlaceOrderActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), stock, OrderSide.BUY));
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
        activity.findViewById(R.id.tv_place_order_action).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("98900股", ((TextView) dialog.findViewById(R.id.tv_num_value)).getText().toString());
        SystemClock.sleep(1000);
        dialog.findViewById(R.id.tv_confirm).performClick();
        PlaceOrderViewModel viewModel = new ViewModelProvider(activity).get(PlaceOrderViewModel.class);
        AppScreen.waitFor(() -> Boolean.TRUE.equals(viewModel.getPlaceOrderLiveData().getValue()));
    }
}

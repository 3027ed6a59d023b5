package com.brisazo.vision.vsnapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.user.User;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.pay.paypwd.PayPwdSettingDialogFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager;
import com.brisazo.vision.vsnapp.support.widget.PasswordView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import localserver.LocalServerRule;

/**
 * Paying an order with coins: a balance short of the price offers a recharge of the amount due; an
 * enough one goes on to the pay PIN, which is set by typing it twice (the PIN's cipher has no key
 * here, so the tests stop before a PIN is sent).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCoinPayTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private OrderEnsureActivity openOrder() {
        Application app = RuntimeEnvironment.getApplication();
        return AppScreen.open(OrderEnsureActivity.class,
                OrderEnsureActivity.FACTORY.buildIntent(app, 77, 0, "type_normal", null, null, null, null));
    }

    @Test
    public void shortBalanceOffersARechargeOfTheAmountDue() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
                .edit().putString("disable_recharge", "0").commit();
        MineFragmentTest.logIn();
        OrderEnsureActivity activity = openOrder();
        View coinRow = (View) AppScreen.waitForText(() -> activity.findViewById(R.id.pay_method_rv), "谷粒").getParent();
        assertEquals(View.VISIBLE, coinRow.findViewById(R.id.circle_place_num).getVisibility());

        // the coin row can't be chosen: the price stays in yuan
        coinRow.performClick();
        assertEquals("￥99", ((TextView) activity.findViewById(R.id.order_bottom_price)).getText().toString());

        TextView recharge = coinRow.findViewById(R.id.recharge_tv);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        recharge.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(99.0, next.getDoubleExtra("key_price", 0), 0);
        assertFalse(activity.isFinishing());
    }

    /** A user holding 200 coins taps pay on the 99 order; the PIN setting opens (no PIN is set yet). */
    private OrderEnsureActivity payWithEnoughCoins() throws Exception {
        // as in a fresh process: no pay settings of an earlier test's user are cached
        PayPasswordManager.GiftCacheManager.INSTANCE.clear();
        MineFragmentTest.logIn();
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 200.0);
        OrderEnsureActivity activity = openOrder();
        TextView price = activity.findViewById(R.id.order_bottom_price);
        AppScreen.waitFor(() -> "99".contentEquals(price.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grain_place_tv).getVisibility());
        ((CheckBox) activity.findViewById(R.id.agreement_check_box)).setChecked(true);
        activity.findViewById(R.id.ensure_pay_tv).performClick();
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), PayPwdSettingDialogFragment.class);
        return activity;
    }

    @Test
    public void enoughCoinsGoOnToThePayPinBeforeAnythingIsSent() throws Exception {
        OrderEnsureActivity activity = payWithEnoughCoins();
        assertTrue(server.api().received("v3/consume").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pinIsTypedTwiceAndAMismatchIsTypedAgain() throws Exception {
        View dialog = AppScreen.waitForFragment(payWithEnoughCoins().getSupportFragmentManager(),
                PayPwdSettingDialogFragment.class).requireView();
        PasswordView pin = dialog.findViewById(R.id.pwd_view);
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        TextView top = dialog.findViewById(R.id.tv_top);
        RecyclerView keys = dialog.findViewById(R.id.recycler_view);
        AppScreen.waitFor(() -> keys.getChildCount() == 12);

        type(keys, "12345");
        assertFalse(confirm.isEnabled());
        type(keys, "6");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals("确认支付密码", top.getText().toString());
        assertEquals("", pin.getInputPassword());
        assertFalse(confirm.isEnabled());

        View fail = dialog.findViewById(R.id.tv_fail);
        type(keys, "123465");
        assertEquals(View.GONE, fail.getVisibility());
        confirm.performClick();
        assertEquals("", pin.getInputPassword());
        assertEquals("确认支付密码", top.getText().toString());
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertTrue(server.api().received("userPayment/pwd").isEmpty());
        type(keys, "1");
        assertEquals(View.GONE, fail.getVisibility());
    }

    /**
     * A coin purchase takes its price from the user's coins, the ones the order page (v3/user/info)
     * and the mine tab's count show, kept to two decimals; the product bought is listed under 已购,
     * and a purchase the coins no longer cover (a paid circle post of 10 coins) is refused.
     */
    @Test
    public void aCoinPurchaseTakesThePriceFromTheUsersCoinsOrIsRefused() throws Exception {
        MineFragmentTest.logIn();
        JsonObject me = server.api().user(UserHelper.INSTANCE.getToken3());
        me.addProperty("coin", 108.6);
        server.api().seed("circlePosts", JsonParser.parseString("{\"id\": \"802\", \"qId\": \"9\", \"userId\": \"a60\", \"type\": \"chargeable\","
                + " \"price\": 10.0, \"contentType\": \"text\", \"content\": {\"text\": \"付费研报\"}}").getAsJsonObject());

        HashMap<String, Object> order = new HashMap<>();
        order.put("consumeProductId", 501);
        assertTrue(ApiManager.HttpApiFactory.getRelationApi().postConsume(order).blockingGet().isSuccess());
        assertEquals(9.6, ApiManager.HttpApiFactory.getRelationApi().getUserCountInfo().blockingGet().getData().getCoin(), 0);
        assertEquals("价值投资专辑", ApiManager.HttpApiFactory.getNewOrderApi().getPurchasedProducts(null, "0").blockingGet()
                .getData().getList().get(0).getShowProductName());
        assertEquals("谷粒余额不足", ApiManager.HttpApiFactory.getRelationApi().consumeDynamicProduct("802", null).blockingGet().getMessage());
        assertEquals(9.6, me.get("coin").getAsDouble(), 0);
        assertTrue(server.api().kept("dynamicPurchases").isEmpty());
    }

    /**
     * The logged-in user holds the coins, a pay password and quick pay up to 200 coins, so that a
     * coin pay within them asks no PIN; as in a fresh process, no pay settings of an earlier test's
     * user are cached.
     */
    public static void logInWithCoinsAndQuickPay(LocalServerRule server, double coins) throws InterruptedException {
        PayPasswordManager.GiftCacheManager.INSTANCE.clear();
        User me = MineFragmentTest.logIn();
        server.api().seed("wallets", JsonParser.parseString("{\"userId\": \"" + me.getUserId()
                + "\", \"exist\": true, \"onOff\": true, \"payLimit\": 200.0}").getAsJsonObject());
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", coins);
    }

    /**
     * Pays the product the order page shows with coins, as a user does: once the price reads in
     * coins (the balance covering it is known), the agreement ticked and pay tapped, each scrolled to
     * as a finger scrolls the page; returns when the server keeps the order.
     */
    public static void payWithCoins(OrderEnsureActivity order, String product, LocalServerRule server) throws InterruptedException {
        View page = order.getWindow().getDecorView();
        AppScreen.waitForText(() -> page, product);
        AppScreen.waitFor(() -> order.findViewById(R.id.grain_place_tv).isShown());
        for (int id : new int[]{R.id.agreement_check_box, R.id.ensure_pay_tv}) {
            View view = order.findViewById(id);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            AppScreen.tapWhereShown(page, view);
        }
        AppScreen.waitFor(() -> !server.api().kept("consumeOrders").isEmpty());
    }

    /** Taps the keys of the digits: 1..9 are the first nine keys, 0 the eleventh. */
    private static void type(RecyclerView keys, String digits) {
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }
}

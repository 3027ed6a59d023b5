/*
 * Seeds consume orders on the local server, reaches the order list through a mine fragment created
 * from its URL, and reads each row's status, price and date. A second test creates a recharge
 * order through the order API and finds it on the recharge tab. The helpers `row` and `text` climb
 * from a title to the view that holds its status field and read a TextView inside it.
 */
package com.brisazo.vision.vsnapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import localserver.LocalServerRule;

/** The orders entry of the "mine" tab lists the user's orders: a coin payment and a refunded one. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void listsPaidAndRefundedOrders() throws Exception {
        // The returned user's id is the owner of the first two seeded orders.
        String me = MineFragmentTest.logIn().getUserId();
        // the user's orders, and one that names no owner (no user's own)
        for (String order : new String[]{"{\"userId\": \"" + me + "\", \"consumeNo\": \"C9001\", \"amount\": 99.0, \"status\": 1, \"payType\": \"coin\","
                + " \"orderType\": 0, \"createdAt\": \"2026-12-01T02:00:00Z\", \"product\": {\"title\": \"价值投资专辑\"}}",
                "{\"userId\": \"" + me + "\", \"consumeNo\": \"C9002\", \"amount\": 30.0, \"refundAmount\": 30.0, \"status\": 4, \"payType\": \"ali\","
                + " \"orderType\": 0, \"createdAt\": \"2026-11-20T08:30:00Z\", \"product\": {\"title\": \"趋势交易直播课\"}}",
                "{\"consumeNo\": \"C9003\", \"amount\": 10.0, \"status\": 1, \"payType\": \"coin\", \"orderType\": 0, \"product\": {\"title\": \"无主订单\"}}"}) {
            // All orders are seeded before the list opens, so its first load can include them.
            server.api().seed("consumeOrders", JsonParser.parseString(order).getAsJsonObject());
        }
        // A bare FragmentActivity hosts the mine fragment built from the URL. `commitNow` adds it
        // synchronously, so `requireView()` works on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment mine = JumpNavigator.INSTANCE.createFragmentFromUrl(host, "brisazo://app/mine");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.requireView().findViewById(R.id.view_order).performClick();
        // Under Robolectric the click only records the intent, so the list is opened explicitly
        // from it afterwards.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());

        OrderListActivity orders = AppScreen.open(OrderListActivity.class, next);
        View paid = row(orders, "价值投资专辑");
        assertEquals("已支付", text(paid, R.id.order_consume_status));
        // The coin order shows its amount in 谷粒, while the 支付宝 refund at 628 shows ￥.
        assertEquals("99 谷粒", text(paid, R.id.order_album_price));
        // The seeded 02:00Z is shown as 10:00, eight hours later.
        assertEquals("2026-12-01 10:00", text(paid, R.id.order_consume_data));
        View refunded = row(orders, "趋势交易直播课");
        assertEquals("已退款", text(refunded, R.id.order_consume_status));
        assertEquals("￥30", text(refunded, R.id.order_album_price));
        // The order with no userId is not shown among this user's orders.
        assertNull(AppScreen.findText(orders.getWindow().getDecorView(), "无主订单"));
    }

    @Test
    public void rechargeTabListsTheUsersRechargeOrder() throws Exception {
        MineFragmentTest.logIn();
        HashMap<String, String> order = new HashMap<>();
        order.put("payChannel", "alipay");
        order.put("amount", "66");
        // `blockingGet` returns once the server has answered, so the order exists before the list
        // opens.
        ApiManager.HttpApiFactory.getOrderApi().createRechargeOrder(order).blockingGet();

        OrderListActivity orders = AppScreen.open(OrderListActivity.class,
                OrderListActivity.FACTORY.buildIntent(RuntimeEnvironment.getApplication(), "key_recharge"));
        TextView grain = AppScreen.waitForText(() -> orders.getWindow().getDecorView(), "+66");
        assertTrue(grain.getText().toString(), grain.getText().toString().endsWith("谷粒"));
        // not paid yet: no payment time
        assertEquals("--", text((View) grain.getParent(), R.id.order_consume_data));
    }

    /**
     * Starts at the title's TextView and climbs parent by parent until a view contains the status
     * field; `findViewById` also matches the view itself. Each parent is cast to View.
     */
    private static View row(OrderListActivity orders, String title) throws InterruptedException {
        View view = AppScreen.waitForText(() -> orders.getWindow().getDecorView(), title);
        while (view.findViewById(R.id.order_consume_status) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The id must name a TextView inside the row; if it is missing, this throws a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

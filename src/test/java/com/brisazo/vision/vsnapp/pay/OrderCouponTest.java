/*
 * Drives the order page for product 77 through the coupon dialogs, checking the bottom price after
 * each choice, then pays with the 支付宝 row and reads the order the local server kept. The path runs
 * from 99 to 79 with the platform coupon. It then drops to 69 when the category coupon of 30 is
 * added, which pushes the total below the platform coupon's threshold of 90 and drops that coupon.
 * It ends at 59 with the coupon that needs 50.
 */
package com.brisazo.vision.vsnapp.pay;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.pay.widght.CouponDialog;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** On the order page the chosen coupons come off the amount to pay, and the order sent for payment carries them. */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void couponsComeOffTheAmountAndGoWithTheOrder() throws Exception {
        // The config value is committed synchronously before the page opens, so the page already
        // sees it when it builds its pay methods.
        Application app = RuntimeEnvironment.getApplication();
        // the config service allows third-party pay
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("disable_recharge", "0").commit();
        MineFragmentTest.logIn();
        OrderEnsureActivity activity = AppScreen.open(OrderEnsureActivity.class,
                OrderEnsureActivity.FACTORY.buildIntent(app, 77, 0, "type_normal", null, null, null, null));
        TextView price = activity.findViewById(R.id.order_bottom_price);
        // Waiting for the 支付宝 text also waits for the pay-method list to load; its TextView is
        // kept so the row can be tapped later.
        TextView alipay = AppScreen.waitForText(() -> activity.findViewById(R.id.pay_method_rv), "支付宝");
        assertEquals("￥99", price.getText().toString());

        tapCoupon(activity, R.id.platform_coupon_layout, "平台券满90减20");
        // 99 meets the threshold of 90, so the 20 comes off: 99 − 20 = 79.
        assertEquals("￥79", price.getText().toString());
        // 99 - 30 leaves 69, under the 90 that the chosen platform coupon needs: it is dropped
        tapCoupon(activity, R.id.category_coupon_layout, "专辑券减30");
        assertEquals("￥69", price.getText().toString());
        // and can't be chosen again, while the one needing 50 can
        tapCoupon(activity, R.id.platform_coupon_layout, "平台券满90减20");
        assertEquals("￥69", price.getText().toString());
        // The tap on the coupon that can't be chosen leaves its dialog showing, so the open dialog
        // is looked up instead of reopened. Choosing the coupon that needs 50 then gives 69 − 10 =
        // 59.
        CouponDialog dialog = AppScreen.waitForFragment(activity.getSupportFragmentManager(), CouponDialog.class);
        ((View) AppScreen.waitForText(dialog::requireView, "平台券满50减10").getParent()).performClick();
        // The new price is waited for instead of read at once.
        AppScreen.waitFor(() -> "￥59".contentEquals(price.getText()));

        ((View) alipay.getParent()).performClick();
        ((CheckBox) activity.findViewById(R.id.agreement_check_box)).setChecked(true);
        activity.findViewById(R.id.ensure_pay_tv).performClick();
        AppScreen.waitFor(() -> !server.api().kept("consumeOrders").isEmpty());
        JsonObject order = server.api().kept("consumeOrders").get(0);
        // The coupons are compared as the array's JSON text, so both their order and their quoting
        // must match.
        assertEquals("[\"PC10\",\"CC30\"]", order.get("couponNo").toString());
        // The kept order names product 501, although the page was opened with 77.
        assertEquals(501, order.get("productId").getAsInt());
    }

    /** Opens the coupon list behind the layout and taps the coupon of that name. */
    private static void tapCoupon(OrderEnsureActivity activity, int layout, String name) throws InterruptedException {
        // Each call opens the dialog behind the given layout again before looking for the coupon
        // by name.
        activity.findViewById(layout).performClick();
        CouponDialog dialog = AppScreen.waitForFragment(activity.getSupportFragmentManager(), CouponDialog.class);
        ((View) AppScreen.waitForText(dialog::requireView, name).getParent()).performClick();
        AppScreen.waitFor(() -> true);
    }
}

/*
 * Opens the order page for product 77 after only `AppStart.sign`, with no user logged in. It waits
 * until the album name is filled in, then checks that the amount text begins with 99.
 */
package com.brisazo.vision.vsnapp.pay;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The order confirmation of an album shows the product the consume service describes, and its price. */
@RunWith(RobolectricTestRunner.class)
public class OrderEnsureActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void showsTheProductAndItsPrice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signing runs before `buildActivity`, so it is already in effect when `setup()` creates
        // the page.
        AppStart.sign(app);
        OrderEnsureActivity activity = Robolectric.buildActivity(OrderEnsureActivity.class,
                OrderEnsureActivity.FACTORY.buildIntent(app, 77, 0, "type_normal", null, null, null, null)).setup().get();

        TextView name = activity.findViewById(R.id.order_album_name);
        // The name is polled instead of read once, since it may be set after `setup()` returns.
        AppScreen.waitFor(() -> "价值投资专辑".contentEquals(name.getText()));
        String amount = ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString();
        // Only the prefix is checked, so any unit after 99 passes; the full text is the failure
        // message.
        assertTrue(amount, amount.startsWith("99"));
    }
}

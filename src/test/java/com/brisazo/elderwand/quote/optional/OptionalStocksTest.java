package com.brisazo.elderwand.quote.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** After a login the watchlist's page (as its pager makes it) shows the stocks the optional-stock service keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStocksTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void watchlistShowsTheUsersStocks() throws Exception {
        QuoteAppStart.afterConsent();
        // as the main screen's resume does, the quote lines give the stocks their prices
        QuoteManager.getInstance().refreshConnections();
        MineFragmentTest.logIn();
        // as the login page ends a login: the login broadcast has the quote module fetch the watchlist
        LoginHelper.INSTANCE.completeLogin(true, 2);
        FragmentActivity activity = AppScreen.host(new OptionalStockViewPagerAdapter(null).getItem(0));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
        // its change on the day (10.53 from 10.40) reads on its box: not drawn in the box's colour
        TextView change = AppScreen.waitForText(() -> root, "1.25%");
        assertEquals(R.id.tv_quoted_price_change, change.getId());
        assertNotEquals(((ColorDrawable) change.getBackground()).getColor(), change.getCurrentTextColor());
    }
}

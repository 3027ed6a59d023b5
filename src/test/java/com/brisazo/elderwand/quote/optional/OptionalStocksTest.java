package com.brisazo.elderwand.quote.optional;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.elderwand.quote.QuoteAppStart;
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
        MineFragmentTest.logIn();
        // as the login page ends a login: the login broadcast has the quote module fetch the watchlist
        LoginHelper.INSTANCE.completeLogin(true, 2);
        FragmentActivity activity = AppScreen.host(new OptionalStockViewPagerAdapter(null).getItem(0));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
    }
}

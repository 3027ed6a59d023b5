package com.brisazo.elderwand.quote.dashi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** The watchlist's big-events page shows the server's events of the user's Shanghai/Shenzhen stocks, and only theirs; its 筛选 opens the event labels over them. */
@RunWith(RobolectricTestRunner.class)
public class BigEventActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void showsTheEventsOfTheWatchlistStocks() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        MineFragmentTest.logIn();
        LoginHelper.INSTANCE.completeLogin(true, 2);
        AppScreen.waitFor(() -> !StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.HS).isEmpty());
        BigEventActivity activity = AppScreen.open(BigEventActivity.class, BigEventActivity.createIntent(app));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "董事会通过分红预案");
        AppScreen.waitForText(() -> root, "召开临时股东大会");
        // an event of a stock not in the watchlist is not asked
        assertNull(AppScreen.findText(root, "年度分红每股派息"));

        // 筛选, tapped where it stands under the date row, opens the event labels over the events; a tap on the shade under them closes them
        View panel = activity.findViewById(R.id.label_progress_content);
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), activity.findViewById(R.id.view_filter_click_container));
        assertTrue(panel.isShown());
        AppScreen.waitForText(() -> panel, "分红");
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), activity.findViewById(R.id.view_bottom_space));
        assertFalse(panel.isShown());
    }
}

package com.brisazo.elderwand.quote.dashi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        tap(activity, activity.findViewById(R.id.view_filter_click_container));
        assertTrue(panel.isShown());
        AppScreen.waitForText(() -> panel, "分红");
        tap(activity, activity.findViewById(R.id.view_bottom_space));
        assertFalse(panel.isShown());
    }

    /** A finger's tap on the window where the view stands, a finger's size at least: the view on top there takes it. */
    private static void tap(Activity page, View view) {
        assertTrue(view.isShown() && view.getHeight() >= 30 && view.getWidth() >= 30);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Opens StockAlarmActivity twice through Robolectric, first on its default tab and then, after
 * logging in, on its watchlist tab, and counts the alarms each tab's adapter holds. open builds
 * and sets up the activity, drains the main looper, picks the list fragment of the requested alarm
 * type and reads its private alarmAdapter by reflection. The second open only happens once the
 * Shanghai/Shenzhen watchlist is non-empty, so the tab has stocks to ask about.
 */
package com.brisazo.elderwand.quote.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.alarm.adapter.StockAlarmAdapter;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import localserver.LocalServerRule;

/** The stock alarm page's first tab lists the system alarms of the stock service; its watchlist tab those of the watchlist's stocks. */
@RunWith(RobolectricTestRunner.class)
public class StockAlarmActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void listsTheStockAlarms() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        AppStart.sign(app);
        StockAlarmAdapter all = open(app, false, StockAlarmType.STOCK_ALARM);
        // The alarms load asynchronously, so the test first waits for any rows and only then
        // checks the exact count.
        AppScreen.waitFor(() -> all.getItemCount() != 0);
        assertEquals(3, all.getItemCount());

        // the watchlist tab asks the alarms of the user's watchlist stocks (600000 and 000001), not 600519's
        MineFragmentTest.logIn();
        LoginHelper.INSTANCE.completeLogin(true, 2);
        // The watchlist fills after login; this waits until its Shanghai/Shenzhen part has stocks
        // before the watchlist tab opens.
        AppScreen.waitFor(() -> !StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.HS).isEmpty());
        StockAlarmAdapter mine = open(app, true, StockAlarmType.OPTIONAL_STOCK_ALARM);
        AppScreen.waitFor(() -> mine.getItemCount() != 0);
        // Two rows, one for each watchlist stock, while the first tab showed three.
        assertEquals(2, mine.getItemCount());
    }

    private static StockAlarmAdapter open(Application app, boolean watchlistTab, StockAlarmType type) throws Exception {
        StockAlarmActivity activity = Robolectric.buildActivity(StockAlarmActivity.class,
                StockAlarmActivity.buildIntent(app, watchlistTab)).setup().get();
        // Runs the pending main-thread work so the tab fragments are attached before the search
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        StockAlarmListFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The activity holds a list fragment per alarm type; the one matching type is kept,
            // and the last one wins if several match. If none matches, list stays null and
            // field.get below throws NullPointerException for this instance field.
            if (f instanceof StockAlarmListFragment && ((StockAlarmListFragment) f).getAlarmType() == type) list = (StockAlarmListFragment) f;
        }
        // alarmAdapter is private, so reflection with setAccessible is the only way to read it
        // from here.
        Field field = StockAlarmListFragment.class.getDeclaredField("alarmAdapter");
        field.setAccessible(true);
        return (StockAlarmAdapter) field.get(list);
    }
}

package com.brisazo.elderwand.quote.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.elderwand.quote.optional.adapter.OpticalStockListAdapter;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import localserver.LocalServerRule;

/** The watchlist tab shows the stocks the optional-stock service keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class OptionalTabStocksFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void showsTheSavedStocks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OptionalTabStocksFragment fragment = OptionalTabStocksFragment.newInstance(StockWatchlist.MarketFilter.ALL);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Field field = OptionalTabStocksFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        OpticalStockListAdapter adapter = (OpticalStockListAdapter) field.get(fragment);

        StockWatchlist.fetchIfIdle(false);
        for (int i = 0; i < 250 && adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, adapter.getItemCount());
        assertEquals("浦发银行", adapter.getStock(0).name);
        assertTrue(StockWatchlist.containsStock(adapter.getStock(0)));
    }
}

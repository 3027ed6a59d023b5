/*
 * Drives the stock search page against the local server. It waits for the suggested-stock section
 * to fill and types a code. It then lets the main looper's clock run so the search is sent, and
 * checks that only the non-index hit is listed. Last, it taps that row and checks that the page
 * returns the stock as its result and finishes.
 */
package com.belromex.simulated.trading.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.domain.Environment2;
import com.belromex.simulated.trading.R;
import com.belromex.simulated.trading.TradeApplication;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import localserver.LocalServerRule;

/** The stock search of simulated trading against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockSearchActivityTest {

    /**
     * Before each test body runs, the rule starts the local server and initialises the trade
     * application in the test environment.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new TradeApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    @Test
    public void showsSuggestedStocksThenSearchResultsWithoutIndexes() throws Exception {
        // setup() takes the page through create, start and resume, so its views exist before any
        // wait begins.
        ActivityController<StockSearchActivity> controller = Robolectric.buildActivity(StockSearchActivity.class,
                StockSearchActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup();
        StockSearchActivity activity = controller.get();

        // The title is looked up again on each poll because the section fills asynchronously, and
        // it stays null until then.
        AppScreen.waitFor(() -> {
            TextView title = activity.findViewById(R.id.vh_bxzj).findViewById(R.id.tv_title);
            return title != null && "热门股票".contentEquals(title.getText());
        });
        RecyclerView suggested = activity.findViewById(R.id.vh_bxzj).findViewById(R.id.stock_recycler_view);
        // The local server's answer holds exactly one suggested stock.
        assertEquals(1, suggested.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("000001");
        // Typing alone sends nothing under Robolectric's paused main looper. Moving that clock on
        // 600 ms lets work scheduled after the text change run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView results = activity.findViewById(R.id.recycler_view);
        // The server finds 平安银行 and the index 上证指数 by the code; indexes are dropped from the results.
        AppScreen.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);

        // The row is created and bound by hand so its views can be read without waiting for the
        // RecyclerView's layout pass.
        StockSearchAdapter adapter = (StockSearchAdapter) results.getAdapter();
        StockSearchAdapter.StockSearchViewHolder holder = adapter.onCreateViewHolder(results, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("平安银行", ((TextView) holder.itemView.findViewById(R.id.tv_stock_name)).getText().toString());

        // Under Robolectric, SystemClock.sleep moves the emulated clock forward one second before
        // the row is tapped.
        SystemClock.sleep(1000);
        holder.itemView.performClick();
        // Idling runs the work the click posted, so the result is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The chosen stock comes back as a parcelable extra named "stock", and its code must equal
        // the code that was typed.
        Stock stock = result.getParcelableExtra("stock");
        assertEquals("000001", stock.getCode());
        assertTrue(activity.isFinishing());
    }
}

package com.brisazo.elderwand.quote.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.GGTQuotationFragment;
import com.brisazo.elderwand.quote.detail.HKUSIndexFragment;
import com.brisazo.elderwand.quote.detail.QotationDetailActivity;
import com.brisazo.elderwand.quote.detail.individual.IndividualFragment;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.setting.OptionalStockSettingActivity;
import com.brisazo.vision.vsnapp.me.LoginHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.visionapp.router.AppBroadcast;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import localserver.LocalServerRule;

/**
 * The watchlist's rules: a stock's detail page adds it and takes it out again, and the watchlist
 * page's row menu pins a stock and deletes one; each change sends the whole list, in its new
 * order, to the optional-stock service. The page's index bar opens the index popup.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void detailPageAddsTheStockAndTakesItOut() throws Exception {
        Application app = logInWithWatchlist();
        IndividualFragment page = openDetail(app, "sz", "000002", "万科A");
        TextView button = page.requireView().findViewById(R.id.tv_add_optional);
        assertEquals("+自选", button.getText().toString());

        button.performClick();
        // a new stock goes in front of the user's list
        AppScreen.waitFor(() -> "000002 600000 000001 ".equals(lastSent()));
        assertEquals("已自选", button.getText().toString());
        View list = watchlistPage();
        AppScreen.waitForText(() -> list, "万科A");

        button.performClick();
        AppScreen.waitFor(() -> "600000 000001 ".equals(lastSent()));
        assertEquals("+自选", button.getText().toString());
    }

    /** The HK-connect and HK/US index pages add a stock on the first tap and take it out on the second. */
    @Test
    public void overseasDetailPagesTakeTheStockOutAgain() throws Exception {
        Application app = logInWithWatchlist();
        Fragment[] pages = {openDetail(app, "hk", "00700", "腾讯控股", GGTQuotationFragment.class),
                openDetail(app, "HKIDX", ".HSI", "恒生指数", HKUSIndexFragment.class)};
        String[] symbols = {"00700", ".HSI"};
        for (int i = 0; i < pages.length; i++) {
            TextView button = pages[i].requireView().findViewById(R.id.tv_add_optional);
            String added = symbols[i] + " 600000 000001 ";
            button.performClick();
            AppScreen.waitFor(() -> added.equals(lastSent()) && "已自选".equals(button.getText().toString()));
            button.performClick();
            assertEquals("+自选", button.getText().toString());
            AppScreen.waitFor(() -> "600000 000001 ".equals(lastSent()));
        }
    }

    @Test
    public void rowMenuPinsTheStockToTheTop() throws Exception {
        logInWithWatchlist();
        View list = watchlistPage();
        longPress(AppScreen.waitForText(() -> list, "平安银行"));
        TextView pin = popup().findViewById(R.id.tv_top);
        assertEquals("置顶", pin.getText().toString());

        pin.performClick();
        AppScreen.waitFor(() -> "000001* 600000 ".equals(lastSent()));
    }

    @Test
    public void rowMenuDeletesTheStock() throws Exception {
        logInWithWatchlist();
        View list = watchlistPage();
        longPress(AppScreen.waitForText(() -> list, "平安银行"));

        popup().findViewById(R.id.tv_delete).performClick();
        AppScreen.waitFor(() -> "600000 ".equals(lastSent()));
        AppScreen.waitFor(() -> !shows(list, "平安银行"));
        // the service answers the list sent (what the next login fetches)
        List<Stock> fetched = ServiceProvider.getOptionalStockService().getOptionalStocks().blockingFirst().data;
        assertEquals(1, fetched.size());
        assertEquals("600000", fetched.get(0).symbol);
    }

    /** The index bar over the list opens the index popup; its 收起 closes it again. */
    @Test
    public void indexBarOpensTheIndexPopup() throws Exception {
        logInWithWatchlist();
        View page = watchlistPage();
        View bar = page.findViewById(R.id.view_index_click_container);
        AppScreen.waitFor(() -> bar.isShown() && bar.getHeight() > 0);
        bar.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView fold = popup.getContentView().findViewById(R.id.ifv_fold_action);
        assertEquals("收起", fold.getText().toString());
        fold.performClick();
        assertFalse(popup.isShowing());
    }

    /** The edit page, as the quote tab's 编辑 opens it, names itself in its title bar over the user's stocks. */
    @Test
    public void editPageShowsItsTitleOverTheStocks() throws Exception {
        Application app = logInWithWatchlist();
        OptionalStockSettingActivity page = AppScreen.open(OptionalStockSettingActivity.class, new Intent(app, OptionalStockSettingActivity.class));
        AppScreen.waitForText(() -> page.findViewById(R.id.title_bar), "编辑自选");
        AppScreen.waitForText(() -> page.findViewById(R.id.rv), "浦发银行");
    }

    /** A list of another length that comes while a finger is down on a row leaves the list's rows as laid out. */
    @Test
    public void listUpdateWhileARowIsPressedKeepsTheRows() throws Exception {
        logInWithWatchlist();
        OptionalTabStocksFragment page = OptionalTabStocksFragment.newInstance(StockWatchlist.MarketFilter.ALL);
        View root = AppScreen.host(page).getWindow().getDecorView();
        View row = AppScreen.rowOf(AppScreen.waitForText(() -> root, "平安银行"));
        RecyclerView list = (RecyclerView) row.getParent();
        int rows = list.getAdapter().getItemCount();
        row.findViewById(R.id.cl_container).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        page.setStockData(StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.ALL).subList(0, 1), true);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** A user logs in (after an earlier test's logout), and the login fetches the user's two stocks. */
    private Application logInWithWatchlist() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        AppBroadcast.Companion.getModule().sendLoginChanged(false);
        MineFragmentTest.logIn();
        LoginHelper.INSTANCE.completeLogin(true, 2);
        AppScreen.waitFor(() -> StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.ALL).size() == 2);
        return app;
    }

    /** A stock's detail page, opened as the lists open it, once its stock tab is shown. */
    public static IndividualFragment openDetail(Application app, String market, String symbol, String name) throws Exception {
        return openDetail(app, market, symbol, name, IndividualFragment.class);
    }

    private static <T extends Fragment> T openDetail(Application app, String market, String symbol, String name, Class<T> page) throws Exception {
        Stock stock = new Stock();
        stock.market = market;
        stock.exchange = market.toUpperCase();
        stock.symbol = symbol;
        stock.name = name;
        ActivityController<QotationDetailActivity> launch = Robolectric.buildActivity(QotationDetailActivity.class,
                QotationDetailActivity.createIntent(app, stock, null));
        launch.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppStart.sign(app);
        return AppScreen.waitForFragment(launch.setup().get().getSupportFragmentManager(), page);
    }

    private static View watchlistPage() {
        FragmentActivity activity = AppScreen.host(new OptionalStockViewPagerAdapter(null).getItem(0));
        return activity.getWindow().getDecorView();
    }

    private static void longPress(View text) {
        AppScreen.rowOf(text).performLongClick();
    }

    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The symbols of the last list sent to the service, in order, "*" after a pinned one. */
    private String lastSent() {
        List<JsonObject> syncs = server.api().kept("optionalSyncs");
        if (syncs.isEmpty()) return null;
        StringBuilder out = new StringBuilder();
        for (JsonElement e : syncs.get(0).getAsJsonArray("optionalList")) {
            JsonObject stock = e.getAsJsonObject();
            out.append(stock.get("symbol").getAsString()).append(stock.get("isTop").getAsBoolean() ? "* " : " ");
        }
        return out.toString();
    }
}

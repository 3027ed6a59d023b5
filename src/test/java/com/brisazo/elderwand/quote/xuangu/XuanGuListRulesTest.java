/*
 * Checks how the stock-picking list screens sort, request, filter and colour their rows. Most
 * screens are opened through openLink, which builds a navigator intent from a jump link after the
 * consent start-up. The test then reads rows through the list's adapters or finds texts in the
 * window. asked inspects the requests the local server recorded, so each server-side sort, tab or
 * filter is proven by a query parameter. Screen changes that wait on the server are polled with
 * AppScreen.waitFor; only the chip list's phone-side sort is asserted right after the tap.
 */
package com.brisazo.elderwand.quote.xuangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.xuangu.cmjz.CMJZStockListActivity;
import com.brisazo.elderwand.quote.xuangu.cmjz.CMJZStockListAdapter;
import com.brisazo.elderwand.quote.xuangu.gsz.GSZStockListActivity;
import com.brisazo.elderwand.quote.xuangu.lhb.LHBStockDetailActivity;
import com.brisazo.elderwand.quote.xuangu.zlzj.SectorType;
import com.brisazo.elderwand.quote.xuangu.zlzj.ZLZJStockListHomeActivity;
import com.brisazo.elderwand.quote.xuangu.zlzj.bk.BKZLZJHomeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import fc.recycleview.LoadMoreCombinationAdapter;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;
import com.google.gson.JsonParser;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServerRule;

/**
 * J29: the stock-picking lists' rules: a column-header tap sorts the rows on the phone (chip
 * concentration) or asks the server for the column (high transfer); the plate fund list sends its
 * market and period tabs and filters by its tags; amounts and per-share values carry their units,
 * sign and colour.
 */
@RunWith(RobolectricTestRunner.class)
public class XuanGuListRulesTest {
    /**
     * A JUnit rule around each test; its lambda does nothing, and each test reads the requests it
     * recorded through api().
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /**
     * Runs the consent start-up first, so callers need no setup of their own; the cast to the
     * screen type rests on the open call's class argument.
     */
    private static Activity openLink(String link, Class<? extends Activity> screen) {
        QuoteAppStart.afterConsent();
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage(link));
        return AppScreen.open(screen, VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump));
    }

    /** The names of the chip list's rows, top down. */
    private static List<String> rowNames(Activity list) {
        RecyclerView content = list.findViewById(R.id.recycler_view_content);
        List<String> names = new ArrayList<>();
        // the list's load-more wrapper holds the tool's adapter
        RecyclerView.Adapter<?> rows = ((LoadMoreCombinationAdapter) content.getAdapter()).getWrapAdapter();
        for (CMJZStock stock : ((CMJZStockListAdapter) rows).getData()) {
            names.add(stock.name);
        }
        return names;
    }

    private boolean asked(String path, String param) {
        // A substring match over each recorded request for the path: "type=1" is found in any
        // request text containing it, so longer parameter strings must keep their order.
        return server.api().received(path).stream().anyMatch(r -> r.contains(param));
    }

    private static int color(int res) {
        // Resolves the colour from the application's resources, so a view's text colour can be
        // compared as an int.
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    @Test
    public void chipListSortsByTheTappedColumnAndFlipsOnASecondTap() throws Exception {
        Activity list = openLink("brisazo://app/cmjzList", CMJZStockListActivity.class);
        // highest concentration first
        AppScreen.waitFor(() -> rowNames(list).equals(Arrays.asList("筹码甲股", "筹码乙股")));

        // a new column starts with its largest value, a second tap flips it
        list.findViewById(R.id.tv_title_gds).performClick();
        // The first tap on the column puts the stock with the larger value first, which reverses
        // the loaded order.
        assertEquals(Arrays.asList("筹码乙股", "筹码甲股"), rowNames(list));
        list.findViewById(R.id.tv_title_gds).performClick();
        // A second tap on the same column flips the order back.
        assertEquals(Arrays.asList("筹码甲股", "筹码乙股"), rowNames(list));
    }

    @Test
    public void highTransferAsksTheServerForTheTappedColumnAndShowsUnits() throws Exception {
        Activity list = openLink("brisazo://app/gszList", GSZStockListActivity.class);
        View root = list.getWindow().getDecorView();
        // total share is in ten thousands: 亿 from 10000 up; a loss per share shows green
        AppScreen.waitForText(() -> root, "2.50亿");
        assertEquals(color(R.color.fd_module_price_green), AppScreen.waitForText(() -> root, "-0.30").getCurrentTextColor());
        // The first page was already requested with the default column, type=1.
        assertTrue(asked("getGszList", "type=1"));

        list.findViewById(R.id.tv_title_earnps).performClick();
        // The tapped column is not sorted locally; a new request with type=2 is awaited instead.
        AppScreen.waitFor(() -> asked("getGszList", "type=2"));
    }

    @Test
    public void plateFundListSendsItsTabsAndFiltersByTag() throws Exception {
        QuoteAppStart.afterConsent();
        // The intent is built directly for the industry sector type, not from a jump link.
        Activity list = AppScreen.open(ZLZJStockListHomeActivity.class,
                ZLZJStockListHomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), SectorType.HY));
        View root = list.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "资金乙板块");
        // industry plates, today's net inflow
        assertTrue(asked("getPlateStockAll", "type=1&field=0&order=0"));
        AppScreen.waitForText(() -> root, "当日主力净流入");
        // A positive inflow amount is shown in the red price colour, with its unit.
        assertEquals(color(R.color.fd_module_price_red), AppScreen.waitForText(() -> root, "8000.00万").getCurrentTextColor());

        // a tag keeps only the plates that carry it
        View tag = AppScreen.waitForText(() -> root, "券商");
        // The tag's text view may not be clickable itself, so the walk climbs to the first
        // ancestor with a click listener; reaching the top without one fails with an exception.
        while (!tag.hasOnClickListeners()) {
            tag = (View) tag.getParent();
        }
        RecyclerView plates = list.findViewById(R.id.recycler_view);
        // Both plates are listed before any tag is chosen.
        assertEquals(2, plates.getAdapter().getItemCount());
        tag.performClick();
        // The filter keeps only the plate that carries the tag, so the count drops to one and that
        // plate's name is still found.
        AppScreen.waitFor(() -> plates.getAdapter().getItemCount() == 1);
        AppScreen.waitForText(() -> plates, "资金乙板块");

        list.findViewById(R.id.tv_day20_selector).performClick();
        // The 20-day selector keeps the sector type and order but sends field=3.
        AppScreen.waitFor(() -> asked("getPlateStockAll", "type=1&field=3&order=0"));
        AppScreen.waitForText(() -> root, "20日主力净流入");

        // an industry plate's own page lists that plate's stocks
        View plate = AppScreen.waitForText(() -> plates, "资金乙板块");
        while (!plate.hasOnClickListeners()) {
            plate = (View) plate.getParent();
        }
        plate.performClick();
        // The plate's click starts an activity; Robolectric's recorded intent is opened as the
        // plate page.
        Activity page = AppScreen.open(BKZLZJHomeActivity.class, Shadows.shadowOf(list).getNextStartedActivity());
        View stocks = AppScreen.waitForText(() -> page.getWindow().getDecorView(), "个股");
        // The stocks tab is also reached through its first clickable ancestor.
        while (!stocks.hasOnClickListeners()) {
            stocks = (View) stocks.getParent();
        }
        stocks.performClick();
        // The plate's code goes to the components request.
        AppScreen.waitFor(() -> asked("getFundComponents", "code=BK0002"));
        AppScreen.waitForText(() -> page.getWindow().getDecorView(), "泸州老窖");
        // An empty parameter matches every recorded request, so this asserts the singles path was
        // never requested.
        assertFalse(asked("getFundSingles", ""));
    }

    @Test
    public void conceptPlatePageListsThatPlatesStocks() throws Exception {
        QuoteAppStart.afterConsent();
        // The seed puts one concept plate, with a single stock, into the server's components data
        // before the page opens.
        server.api().seed("fundComponents", JsonParser.parseString("{\"plateCode\": \"GN0009\", \"upNum\": 1, \"downNum\": 0, \"balNum\": 0, \"labels\": [],"
                + " \"list\": [{\"code\": \"603999\", \"name\": \"概念甲股\", \"market\": \"sh\", \"chg\": 0.01, \"netInflows\": 5000000.0, \"flowMainNetIn\": 5000000.0}]}").getAsJsonObject());
        // The plate is passed as a Stock whose market and symbol identify it as a concept plate,
        // unlike the industry plate reached from the list.
        Stock plate = new Stock();
        plate.market = "AHZSECTOR";
        plate.symbol = "GN0009";
        plate.name = "概念甲板块";
        Activity page = AppScreen.open(BKZLZJHomeActivity.class, BKZLZJHomeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), plate));
        View stocks = AppScreen.waitForText(() -> page.getWindow().getDecorView(), "个股");
        while (!stocks.hasOnClickListeners()) {
            stocks = (View) stocks.getParent();
        }
        // The stock list loads only after its tab is tapped, so the seeded stock is awaited after
        // the click.
        stocks.performClick();
        // a concept plate's own page lists that plate's stocks too
        AppScreen.waitForText(() -> page.getWindow().getDecorView(), "概念甲股");
    }

    @Test
    public void dragonTigerDetailOpensOnTheDayItIsGiven() throws Exception {
        QuoteAppStart.afterConsent();
        LHBStock stock = new LHBStock();
        stock.instName = "龙虎甲股";
        stock.instrumentID = "600519";
        stock.exchangeID = "SH";
        // The day is passed to the launcher as a date-time string beside the stock, which carries
        // no day of its own here.
        Activity detail = AppScreen.open(LHBStockDetailActivity.class, LHBStockDetailActivity.Launcher.newIntentFromLhbStock(
                RuntimeEnvironment.getApplication(), "2026-12-11 23:59:59", stock));
        // the day given, not the stock's latest day on the list
        AppScreen.waitForText(() -> detail.getWindow().getDecorView(), "连续三个交易日内涨幅偏离值累计达20%");
    }
}

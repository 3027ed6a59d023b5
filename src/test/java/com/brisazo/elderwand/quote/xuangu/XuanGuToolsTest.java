package com.brisazo.elderwand.quote.xuangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJDPData;
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.chart.DZJYTrendLineChart;
import com.brisazo.elderwand.quote.chart.StrategyProfitTrendLineChart;
import com.brisazo.elderwand.quote.chart.ZLZJTotalTrendLineChart;
import com.brisazo.elderwand.quote.chart.ZLZJTotalTrendLineChartV2;
import com.brisazo.elderwand.quote.detail.QotationDetailActivity;
import com.brisazo.elderwand.quote.search.SearchActivity;
import com.brisazo.elderwand.quote.support.event.XuanGuFollowEvent;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.brisazo.elderwand.quote.xuangu.adapter.AuthorRecommendPageAdapter;
import com.brisazo.elderwand.quote.xuangu.adapter.CDFTAdapter;
import com.brisazo.elderwand.quote.xuangu.cdft.CDFTHomeActivity;
import com.brisazo.elderwand.quote.xuangu.cmjz.CMJZStockListActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.xuangu.duokong.DuoKongListActivity;
import com.brisazo.elderwand.quote.xuangu.dyjx.DYJXHomeActivity;
import com.brisazo.elderwand.quote.xuangu.dyjx.HistoryStockListActivity;
import com.brisazo.elderwand.quote.xuangu.dzjy.DZJYHomeActivity;
import com.brisazo.elderwand.quote.xuangu.gsz.GSZStockListActivity;
import com.brisazo.elderwand.quote.xuangu.institution.InstitutionXuanguActivity;
import com.brisazo.elderwand.quote.xuangu.jzjx.JZJXStockListActivity;
import com.brisazo.elderwand.quote.xuangu.lhb.LHBHomeActivity;
import com.brisazo.elderwand.quote.xuangu.lhb.LHBStockRankingFragment;
import com.brisazo.elderwand.quote.xuangu.lhb.hot.LHBHotActivity;
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity;
import com.brisazo.elderwand.quote.xuangu.zlzj.ZLZJHomeActivity;
import com.brisazo.elderwand.quote.xuangu.zlzz.ZLZZHomeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;
import com.google.gson.JsonParser;
import com.belromex.appframework.widget.ProgressContent;
import com.lorneza.StockFormatter;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTimeZone;
import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import localserver.LocalServerRule;

/** J29: each stock-picking tool the xuangu home links to, opened by the navigator from its jump link, lists what the server gives it. */
@RunWith(RobolectricTestRunner.class)
public class XuanGuToolsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    /** The phone keeps the market's time, so a trading day's bar falls on that day. */
    private static void onMarketTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"));
    }

    private static Activity showsServerRow(String link, Class<? extends Activity> screen, String row) throws Exception {
        QuoteAppStart.afterConsent();
        // the main screen's resume connects the quote lines before any tool opens
        QuoteManager.getInstance().refreshConnections();
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage(link));
        Intent intent = VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump);
        Activity activity = AppScreen.open(screen, intent);
        View root = activity.getWindow().getDecorView();
        assertTrue(link + " shows " + row, AppScreen.waitForText(() -> root, row).isShown());
        return activity;
    }

    /** Taps the home's row of the stock and opens the detail it starts: the detail shows what the server holds for that stock. */
    private static Activity detailShows(Activity home, String stock, String shown) throws Exception {
        View row = AppScreen.findText(home.getWindow().getDecorView(), stock);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        Activity detail = AppScreen.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        AppScreen.waitForText(() -> detail.getWindow().getDecorView(), shown);
        return detail;
    }

    private static int screenX(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    /** The detail's K-line marks the days the stock was listed, the day shown with the coloured label (a bitmap the chart decodes). */
    private static void kLineLabelsTheDay(Activity detail) throws Exception {
        View chart = detail.findViewById(R.id.fl_chart_view);
        Bitmap frame = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        AppScreen.waitFor(() -> {
            chart.draw(new Canvas(frame));
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            for (int pixel : pixels) {
                if (pixel == 0xFFE53935) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A stock's values stand in its row, beside its name (the fixed column), not under the list; its detail reads from the top; the list of a day with more stocks than its container holds ends inside it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dragonTiger() throws Exception {
        onMarketTime();
        // more stocks on the day than the list's container holds, the one seeded first listed last (the server keeps newest first)
        for (int i = 0; i < 12; i++) {
            server.api().seed("tiersDaily", JsonParser.parseString("{\"type\": [\"1\"], \"instName\": \"" + (i == 0 ? "龙虎末股" : "龙虎丁股" + i)
                    + "\", \"instrumentID\": \"600519\", \"exchangeID\": \"SH\", \"netPurchases\": 1000000.0, \"upDown\": 0.01, \"hotMoneys\": []}").getAsJsonObject());
        }
        Activity activity = showsServerRow("brisazo://app/lhbRanking", LHBHomeActivity.class, "龙虎甲股");
        View root = activity.getWindow().getDecorView();
        int[] name = new int[2], change = new int[2];
        AppScreen.findText(root, "龙虎甲股").getLocationOnScreen(name);
        TextView value = AppScreen.waitForText(() -> root, "+10.00%");
        value.getLocationOnScreen(change);
        assertTrue(change[0] > name[0]);
        assertTrue(Math.abs(change[1] + value.getHeight() / 2 - name[1]) < value.getHeight() * 2);
        // the hot plates stand under the day the server gives them (in seconds)
        TextView day = AppScreen.waitForText(() -> root, "2026-12-14");
        assertEquals(R.id.tv_hot_plate_time, day.getId());
        AppScreen.waitForText(() -> root, "新能源车");
        // the stock's reason for the list on the day selected, with the stock, whole in the window's upper half; each buyer's amounts beside its department's name
        Activity detail = detailShows(activity, "龙虎甲股", "日涨幅偏离值达7%");
        kLineLabelsTheDay(detail);
        View page = detail.getWindow().getDecorView();
        TextView department = AppScreen.waitForText(() -> detail.findViewById(R.id.buy_recycler_view), "游资甲营业部");
        for (String text : new String[] {"日涨幅偏离值达7%", "龙虎甲股"}) {
            TextView view = AppScreen.findText(page, text);
            Rect at = new Rect();
            boolean shown = view.getGlobalVisibleRect(at);
            assertTrue(text + " at " + at, shown && at.height() == view.getHeight() && at.top < page.getHeight() / 2);
        }
        View bought = ((View) department.getParent()).findViewById(R.id.tv_stock_mr);
        assertTrue(bought.getWidth() > 0 && screenX(bought) >= screenX(department) + department.getWidth());

        // the page and the list scrolled to their ends, the list's last stock opens its detail to a tap where drawn
        View ranking = AppScreen.waitForFragment(((FragmentActivity) activity).getSupportFragmentManager(), LHBStockRankingFragment.class).requireView();
        NestedScrollView scroll = root.findViewById(R.id.nested_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        PanelRecyclerView list = ranking.findViewById(R.id.panel_recycler_view);
        list.getFixedItemRecyclerView().scrollBy(0, 100000);
        list.getContentRecyclerView().scrollBy(0, 100000);
        AppScreen.tapWhereShown(root, AppScreen.waitForText(() -> ranking, "龙虎末股"));
        assertEquals("龙虎末股", ((LHBStock) Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra("LHB_STOCK")).instName);

        // the tabs, whole inside the container, tapped where drawn: 机构 and 一线游资 list their own stocks
        int[] tabs = {R.id.tv_selector_3, R.id.tv_selector_2};
        String[][] lists = {{"龙虎乙股", "龙虎甲股"}, {"龙虎甲股", "龙虎乙股"}};
        for (int i = 0; i < 2; i++) {
            TextView tab = ranking.findViewById(tabs[i]);
            Rect at = new Rect();
            assertTrue(tab.getText() + " at " + at, tab.getGlobalVisibleRect(at) && at.height() == tab.getHeight());
            AppScreen.tapWhereShown(root, tab);
            String shown = lists[i][0], gone = lists[i][1];
            AppScreen.waitForText(() -> ranking, shown);
            AppScreen.waitFor(() -> AppScreen.findText(ranking, gone) == null);
        }

        // the hot plates' 详情 opens the plates of the day, each with the count of its listed stocks
        root.findViewById(R.id.v_hot_plate_detail_action).performClick();
        Intent hot = Shadows.shadowOf(activity).getNextStartedActivity();
        View plates = AppScreen.open(LHBHotActivity.class, hot).getWindow().getDecorView();
        AppScreen.waitForText(() -> plates, "3家上榜");
    }

    /** The live chart draws the index's minutes from the quote feed beside the day's inflows; the plates are listed by the kind chosen; the stocks' inflows are listed under them. */
    @Test
    public void mainFundFlow() throws Exception {
        Activity activity = showsServerRow("brisazo://app/zlzjList", ZLZJHomeActivity.class, "资金甲板块");
        AppScreen.waitForText(() -> activity.findViewById(R.id.tv_value_hint2), "上证指数");
        View stocks = activity.findViewById(R.id.zlzj_fragment_container);
        AppScreen.waitForText(() -> stocks, "工商银行");
        // the 10日 and 20日 columns order the stocks by their own inflows, the largest first, then again the smallest
        sortBy(stocks, "10日净流入", "贵州茅台", "工商银行", "平安银行", "浦发银行");
        // the first row's 10日 cell, under its title and beside the stock's name, shows that stock's inflow
        TextView title = AppScreen.findText(stocks, "10日净流入"), cell = stocks.findViewById(R.id.tv_stock_jlr10);
        int[] titleAt = new int[2], cellAt = new int[2], nameAt = new int[2];
        title.getLocationOnScreen(titleAt);
        cell.getLocationOnScreen(cellAt);
        assertEquals(StockFormatter.formatAmount(1250000000.0), cell.getText().toString());
        assertEquals(titleAt[0] + "+" + title.getWidth(), cellAt[0] + "+" + cell.getWidth());
        ((View) AppScreen.findText(stocks, "贵州茅台").getParent()).getLocationOnScreen(nameAt);
        ((View) cell.getParent()).getLocationOnScreen(cellAt);
        assertEquals(nameAt[1], cellAt[1]);
        sortBy(stocks, "10日净流入", "浦发银行", "平安银行", "工商银行", "贵州茅台");
        sortBy(stocks, "20日净流入", "贵州茅台", "工商银行", "平安银行", "浦发银行");
        sortBy(stocks, "20日净流入", "浦发银行", "平安银行", "工商银行", "贵州茅台");
        // the 行业 tab lists the industry plates
        activity.findViewById(R.id.tv_ye_option).performClick();
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "资金乙板块");
    }

    /** Taps the column's title, shown on the screen, and checks that the rows stand in the order given, top down. */
    private static void sortBy(View list, String column, String... rows) throws Exception {
        TextView title = AppScreen.findText(list, column);
        // the page scrolled down and the columns sideways to the title
        title.requestRectangleOnScreen(new Rect(0, 0, title.getWidth(), title.getHeight()), true);
        int[] at = new int[2];
        title.getLocationOnScreen(at);
        View screen = list.getRootView();
        assertTrue(column + " on screen", title.isShown() && at[0] >= 0 && at[1] >= 0
                && at[0] + title.getWidth() <= screen.getWidth() && at[1] + title.getHeight() <= screen.getHeight());
        // a title takes one tap a second
        Thread.sleep(1100);
        title.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int top = Integer.MIN_VALUE;
        for (String row : rows) {
            AppScreen.findText(list, row).getLocationOnScreen(at);
            assertTrue(column + ": " + row, at[1] > top);
            top = at[1];
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blockTrades() throws Exception {
        onMarketTime();
        Activity activity = showsServerRow("brisazo://app/dzjyList", DZJYHomeActivity.class, "大宗甲股");
        // the stock's block trade on its newest day, its turnover against the float
        Activity detail = detailShows(activity, "大宗甲股", "0.98%");
        kLineLabelsTheDay(detail);
        // the title bar stands on top; the day's deal block scrolls into the window; each history value stands under its column's title
        int[] bar = new int[2], page = new int[2];
        detail.findViewById(R.id.title_bar).getLocationInWindow(bar);
        detail.findViewById(android.R.id.content).getLocationInWindow(page);
        assertEquals(page[1], bar[1]);
        View ratio = detail.findViewById(R.id.tv_cje_ltsz);
        ratio.requestRectangleOnScreen(new Rect(0, 0, ratio.getWidth(), ratio.getHeight()), true);
        AppScreen.waitFor(() -> ratio.getGlobalVisibleRect(new Rect()));
        View history = detail.findViewById(R.id.panel_recycler_view);
        TextView title = AppScreen.waitForText(() -> history, "成交价");
        TextView dealPrice = AppScreen.waitForText(() -> history.findViewById(R.id.recycler_view_content), "19.59");
        assertTrue(dealPrice.getWidth() > 0);
        assertEquals(screenX(title), screenX(dealPrice));
    }

    /** The search entry above the pool, as tall as a finger, opens the tool's stock search. */
    @Test
    public void bottomFishing() throws Exception {
        Activity activity = showsServerRow("brisazo://app/cdftList", CDFTHomeActivity.class, "抄底甲股");
        View search = activity.findViewById(R.id.ll_search_container);
        assertTrue(search.isShown() && search.getHeight() > 20);
        search.performClick();
        assertEquals(StockSearchActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // each strategy option shows its own strategy's yield
        TextView yield = activity.findViewById(R.id.tv_yield);
        AppScreen.waitFor(() -> yield.getText().toString().contains("10.00%"));
        activity.findViewById(R.id.tv_option2).performClick();
        AppScreen.waitFor(() -> yield.getText().toString().contains("18.00%"));
        // the stock's entry into the pool, at its price
        detailShows(activity, "抄底甲股", "10.00");
        // a day picked lists that day's pool: none the day before
        activity.findViewById(R.id.ifv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreen.waitFor(() -> AppScreen.findText(activity.getWindow().getDecorView(), "抄底甲股") == null);
    }

    /** The period tabs of the stock and the sales-department rankings mark the tab tapped as the selected one. */
    @Test
    public void blockTradePeriodTabsMarkTheTappedOne() throws Exception {
        Activity activity = showsServerRow("brisazo://app/dzjyList", DZJYHomeActivity.class, "大宗甲股");
        View root = activity.getWindow().getDecorView();
        tapMarksSelected(root, "近5日", "近1日");
        AppScreen.findText(root, "营业部榜单").performClick();
        AppScreen.waitForText(() -> root, "近3月");
        tapMarksSelected(root, "近3月", "近1月");
    }

    private static void tapMarksSelected(View root, String tapped, String other) {
        View tab = AppScreen.findText(root, tapped);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertTrue(tapped, AppScreen.findText(root, tapped).isSelected());
        assertFalse(other, AppScreen.findText(root, other).isSelected());
    }

    /** A follow change made while the long-short list is shown turns its follow icon to followed. */
    @Test
    public void longShortFollowIconTakesAFollowChange() throws Exception {
        Activity list = showsServerRow("brisazo://app/dkList", DuoKongListActivity.class, "600523");
        EventBus.getDefault().post(new XuanGuFollowEvent(Collections.singletonMap(XuanGuHomeType.DKXG.getValue(), true)));
        ImageView icon = list.findViewById(R.id.iv_center_title_right_icon);
        AppScreen.waitFor(() -> icon.getDrawable() != null
                && Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_xuangu_subscribe_yes);
    }

    /** The author pager and the bottom-fishing list, attached before any data, show no page and no row. */
    @Test
    public void authorPagerAndBottomFishingListStartEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager authors = new ViewPager(context);
        authors.setAdapter(new AuthorRecommendPageAdapter());
        RecyclerView stocks = new RecyclerView(context);
        stocks.setLayoutManager(new LinearLayoutManager(context));
        stocks.setAdapter(new CDFTAdapter());
        stocks.measure(0, 0);
        stocks.layout(0, 0, 100, 100);
        assertEquals(0, authors.getChildCount() + stocks.getChildCount());
    }

    @Test
    public void chipConcentration() throws Exception {
        Activity list = showsServerRow("brisazo://app/cmjzList", CMJZStockListActivity.class, "筹码甲股");
        // a row opens its stock's detail
        AppScreen.rowOf(AppScreen.waitForText(() -> list.getWindow().getDecorView(), "筹码甲股")).performClick();
        assertEquals(QotationDetailActivity.class.getName(),
                Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The strategy's history lists its own past picks, in the order of the column the user sorts by. */
    @Test
    public void multiFactor() throws Exception {
        Activity home = showsServerRow("brisazo://app/dyjxList", DYJXHomeActivity.class, "策略甲股");
        home.findViewById(R.id.ll_history_stocks).performClick();
        Activity history = AppScreen.open(HistoryStockListActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        View root = history.getWindow().getDecorView();
        // by return, highest first
        AppScreen.waitFor(() -> above(root, "历史甲股", "历史乙股"));
        assertNull(AppScreen.findText(root, "历史丙股"));
        // by entry price, highest first
        history.findViewById(R.id.tv_title_rxj).performClick();
        AppScreen.waitFor(() -> above(root, "历史乙股", "历史甲股"));
    }

    /** The strategy's pool, listed, takes no empty hint over it. */
    @Test
    public void strategyPoolShowsNoEmptyHint() throws Exception {
        Activity home = showsServerRow("brisazo://app/dyjxList", DYJXHomeActivity.class, "策略甲股");
        ProgressContent progress = home.findViewById(R.id.stock_fragment_container).findViewById(R.id.rv_progress_content);
        AppScreen.waitFor(progress::isShowingContent);
    }

    /** The strategy's trend starts at nought: each point is its change since the period's first day. */
    @Test
    public void strategyTrendStartsAtNought() throws Exception {
        Activity home = showsServerRow("brisazo://app/dyjxList", DYJXHomeActivity.class, "策略甲股");
        StrategyProfitTrendLineChart chart = home.findViewById(R.id.trend_line_chart);
        AppScreen.waitFor(() -> chart.getData() != null);
        assertEquals(0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
    }

    /** Whether the first text shows above the second, once the frames due are drawn. */
    private static boolean above(View root, String first, String second) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        TextView upper = AppScreen.findText(root, first);
        TextView lower = AppScreen.findText(root, second);
        if (upper == null || lower == null) {
            return false;
        }
        int[] up = new int[2], low = new int[2];
        upper.getLocationOnScreen(up);
        lower.getLocationOnScreen(low);
        return up[1] < low[1];
    }

    @Test
    public void highTransfer() throws Exception {
        Activity activity = showsServerRow("brisazo://app/gszList", GSZStockListActivity.class, "高送转甲股");
        // the title bar's 搜索 opens the stock search
        TextView search = activity.findViewById(R.id.tv_title_right);
        assertTrue(search.isShown());
        assertEquals("搜索", search.getText().toString());
        search.performClick();
        assertEquals(SearchActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stock off the tech board (600521) shows no market label beside its name. */
    @Test
    public void highTransferRowOffTheTechBoardHasNoLabel() throws Exception {
        Activity activity = showsServerRow("brisazo://app/gszList", GSZStockListActivity.class, "高送转甲股");
        View row = AppScreen.rowOf(AppScreen.findText(activity.getWindow().getDecorView(), "高送转甲股"));
        assertEquals(View.GONE, row.findViewById(R.id.iv_stock_label).getVisibility());
    }

    @Test
    public void valueSelection() throws Exception {
        showsServerRow("brisazo://app/jzjxList", JZJXStockListActivity.class, "价值甲股");
    }

    @Test
    public void longShort() throws Exception {
        showsServerRow("brisazo://app/dkList", DuoKongListActivity.class, "600523");
    }

    @Test
    public void institutionPicks() throws Exception {
        showsServerRow("brisazo://app/jgxgList", InstitutionXuanguActivity.class, "机构甲股");
    }

    /** The main-force tracking home is the strategy home on its own list: the stocks' industry shows in that list. */
    @Test
    public void mainForceTracking() throws Exception {
        Activity activity = showsServerRow("brisazo://app/zlzzList", ZLZZHomeActivity.class, "策略甲股");
        AppScreen.waitForText(() -> activity.findViewById(R.id.panel_recycler_view_zlzz), "银行");
    }

    /** The block-trade and main-fund trend charts take a day list still empty and label no day; the plate's main-fund chart with the index's days but no inflows labels the index's days. */
    @Test
    public void trendChartsWithoutDaysOrInflows() {
        Context context = RuntimeEnvironment.getApplication();
        DZJYTrendLineChart blockTrades = new DZJYTrendLineChart(context, null);
        blockTrades.setTrendData(Collections.emptyList());
        assertEquals("", blockTrades.getXAxis().getLongestLabel());
        ZLZJTotalTrendLineChartV2 inflows = new ZLZJTotalTrendLineChartV2(context, null);
        inflows.setTrendData(Collections.emptyList());
        assertEquals("", inflows.getXAxis().getLongestLabel());

        ZLZJTotalTrendLineChart plate = new ZLZJTotalTrendLineChart(context, null);
        ZLZJDPData data = new ZLZJDPData();
        ZLZJDPData.ZlzjdpTrend day = new ZLZJDPData.ZlzjdpTrend();
        day.tradedate = 1797206400L;
        day.close = 3356.2;
        data.szzs = new ArrayList<>(Collections.singletonList(day));
        plate.setTrendData(data);
        assertEquals(1, plate.getXAxis().getValues().size());
    }
}

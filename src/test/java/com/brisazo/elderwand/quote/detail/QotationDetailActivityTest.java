package com.brisazo.elderwand.quote.detail;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.TitleBar;
import com.belromex.domain.DomainManager;
import com.belromex.simulated.trading.data.GameInfo;
import com.belromex.simulated.trading.urlconfig.ActivityPage;
import com.belromex.skin.SkinResourceProvider;
import com.belromex.stock.chart.ChartFragment;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FQType;
import com.belromex.stock.chart.model.LineType;
import com.belromex.stock.chart.provider.ChartDataProvider;
import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.detail.buyandsell.BuySellAdapter;
import com.brisazo.elderwand.quote.detail.finance.detail.FinanceDetailActivity;
import com.brisazo.elderwand.quote.detail.individual.IndividualFragment;
import com.brisazo.elderwand.quote.detail.setting.ChartMASettingActivity;
import com.brisazo.elderwand.quote.detail.pankou.TDPankouFragment;
import com.brisazo.elderwand.quote.detail.plate.PlateFragment;
import com.brisazo.elderwand.quote.detail.plate.PlatePankouFragment;
import com.brisazo.elderwand.quote.detail.setting.ChartSettingActivity;
import com.brisazo.elderwand.quote.detail.td.TDQuotationFragment;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity;
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

/**
 * A stock's detail page, opened as the lists open it, shows the stock's name and its related
 * plates from the stock service, its change and percent from the feed's pre-close, and its time
 * chart and day K-line from the feed's bars, the chart's settings (K线设置, its MA lines by name) and the
 * stock's news, announcements, research reports and latest finance report in its tab pager.
 */
@RunWith(RobolectricTestRunner.class)
public class QotationDetailActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void showsTheStocksNameRelatedPlatesChangeAndCharts() throws Exception {
        QotationDetailActivity activity = open("sh", "SH", "600000", "浦发银行").get();
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "浦发银行");
        AppScreen.waitForText(() -> root, "银行板块");

        // the quote feed's pre-close of 600000 is 10.40: change and percent are the last price's
        AppScreen.waitForText(() -> root, "10.40");
        TextView price = root.findViewById(R.id.tv_pk_price);
        TextView change = root.findViewById(R.id.tv_pk_up_down);
        TextView percent = root.findViewById(R.id.tv_pk_up_down_percent);
        AppScreen.waitFor(() -> change.getText().toString().matches("[+-]?\\d+\\.\\d+"));
        double last = Double.parseDouble(price.getText().toString());
        assertEquals(last - 10.40, Double.parseDouble(change.getText().toString()), 0.001);
        assertEquals(String.format("%.2f%%", Math.abs(last - 10.40) / 10.40 * 100), percent.getText().toString().replaceAll("^[+-]", ""));

        // the time chart has the feed's minute bars; the day K-line (its tab) the history service's days
        ChartFragment chart = AppScreen.waitForFragment(activity.getSupportFragmentManager(), ChartFragment.class);
        ChartDataProvider data = ChartDataProvider.getInstance((CategoryInfo) chart.requireArguments().getParcelable("CategoryInfo"));
        AppScreen.waitFor(() -> data.getDataCount(LineType.avg, FQType.BFQ) > 0);
        chart.requireView().findViewById(R.id.tv_1d).performClick();
        AppScreen.waitFor(() -> data.getDataCount(LineType.k1d, FQType.QFQ) > 1);

        // under the chart K线设置 opens the chart settings, whose 均线设置 lists the five MA lines by name
        View settingEntry = chart.requireView().findViewById(R.id.fl_kline_setting_container);
        assertTrue(settingEntry.isShown() && settingEntry.getHeight() > 0);
        settingEntry.performClick();
        Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartSettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        ActivityController<ChartSettingActivity> settings = Robolectric.buildActivity(ChartSettingActivity.class, settingsIntent).setup();
        View maRow = settings.get().findViewById(R.id.stv_ma_switch);
        AppScreen.waitForText(() -> maRow, "均线设置");
        maRow.performClick();
        Intent maIntent = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<ChartMASettingActivity> ma = Robolectric.buildActivity(ChartMASettingActivity.class, maIntent).setup();
        AppScreen.waitForText(() -> ma.get().findViewById(R.id.ma1), "MA1");
        AppScreen.waitForText(() -> ma.get().findViewById(R.id.ma5), "MA5");
        ma.destroy();
        settings.destroy();

        // under the page the tab pager has room, and its 资讯 tab lists the stock's news
        AppScreen.waitFor(() -> root.findViewById(R.id.view_page).getHeight() > 0);
        AppScreen.findText(root.findViewById(R.id.pager_indicator), "资讯").performClick();
        AppScreen.waitForText(() -> root.findViewById(R.id.view_page), "浦发银行发布季度报告");
        // 公告 lists its announcements, 研报 its research reports, 财务 its latest report's figures
        AppScreen.findText(root.findViewById(R.id.pager_indicator), "公告").performClick();
        AppScreen.waitForText(() -> root.findViewById(R.id.view_page), "浦发银行：关于利润分配预案的公告");
        AppScreen.findText(root.findViewById(R.id.pager_indicator), "研报").performClick();
        AppScreen.waitForText(() -> root.findViewById(R.id.view_page), "浦发银行：资产质量持续改善");
        AppScreen.findText(root.findViewById(R.id.pager_indicator), "财务").performClick();
        AppScreen.waitForText(() -> root.findViewById(R.id.view_page), "(2026三季报)");
        // each figure reads beside its label: 资产总计 left of the total assets on its row
        TextView totasset = AppScreen.waitForText(() -> root.findViewById(R.id.view_page), "94800.00亿");
        TextView totassetLabel = AppScreen.findText(root.findViewById(R.id.view_page), "资产总计");
        assertTrue(totassetLabel.isShown() && totassetLabel.getParent() == totasset.getParent() && totassetLabel.getRight() <= totasset.getLeft());

        // with the pager at rest on 财务, scrolled to its end, above the bottom bar, 现金流量表's 更多 opens the statement: its
        // title bar on top, the report dates under it, then each figure beside its label
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(R.id.view_page).computeScroll(); // as a drawn frame
        View more = root.findViewById(R.id.view_finance_cash_flow_more);
        more.requestRectangleOnScreen(new Rect(0, 0, more.getWidth(), more.getHeight()), true);
        AppScreen.tapWhereShown(root, more);
        View cash = AppScreen.open(FinanceDetailActivity.class, shadowOf(activity).getNextStartedActivity()).getWindow().getDecorView();
        TextView figure = AppScreen.waitForText(() -> cash, "2860.00亿");
        TextView label = AppScreen.findText(cash, "经营活动现金流入小计");
        assertTrue(label.isShown() && label.getParent() == figure.getParent() && label.getRight() <= figure.getLeft());
        TitleBar title = cash.findViewById(R.id.title_bar);
        assertEquals("现金流量表", title.getTvTitle().getText().toString());
        int[] top = new int[2], date = new int[2], row = new int[2];
        title.getLocationInWindow(top);
        AppScreen.findText(cash, "2026三季报").getLocationInWindow(date);
        label.getLocationInWindow(row);
        assertTrue(top[1] < date[1] && date[1] < row[1]);
        // its 年报 tab, tapped where drawn, keeps to the annual reports
        AppScreen.tapWhereShown(cash, AppScreen.findText(cash.findViewById(R.id.tab_layout), "年报"));
        AppScreen.waitForText(() -> cash.findViewById(R.id.date_list), "2025年报");
        assertNull(AppScreen.findText(cash.findViewById(R.id.date_list), "2026三季报"));
    }

    /** Opens the detail page of a stock as the lists open it. */
    private static ActivityController<QotationDetailActivity> open(String market, String exchange, String symbol, String name) throws Exception {
        Application app = QuoteAppStart.afterConsent();
        // the main screen's resume connects the quote lines before any stock page opens
        QuoteManager.getInstance().refreshConnections();
        Stock stock = new Stock();
        stock.market = market;
        stock.exchange = exchange;
        stock.symbol = symbol;
        stock.name = name;
        ActivityController<QotationDetailActivity> launch = Robolectric.buildActivity(QotationDetailActivity.class,
                QotationDetailActivity.createIntent(app, stock, null));
        // the page is declared portrait (screenOrientation in the manifest), which the system applies at the launch
        launch.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppStart.sign(app);
        return launch.setup();
    }

    @Test
    public void aHongKongStockShowsItsTabsAndBottomBar() throws Exception {
        ActivityController<QotationDetailActivity> launch = open("hk", "HK", "00700", "腾讯控股");
        View root = launch.get().getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "腾讯控股(00700)");
        // under the chart and pankou the tabs of its pager, and at the bottom +自选 beside the comment box
        AppScreen.waitForText(() -> root.findViewById(R.id.tab_layout), "资讯");
        TextView addOptional = AppScreen.waitForText(() -> root, "+自选");
        assertTrue(addOptional.isShown() && addOptional.getHeight() > 0);
        assertTrue(root.findViewById(R.id.ll_publish).isShown());
        launch.pause().stop().destroy();
    }

    @Test
    public void anIndexShowsItsPage() throws Exception {
        ActivityController<QotationDetailActivity> launch = open("sh", "SH", "000001", "上证指数");
        View root = launch.get().getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "上证指数(000001)");
        AppScreen.waitForText(() -> root, "3356.20");
        // under the title bar the scroll of chart, figures and tabs, at the bottom +自选
        AppScreen.waitFor(() -> root.findViewById(R.id.nested_scroll_view).getHeight() > 0);
        TextView addOptional = AppScreen.waitForText(() -> root, "+自选");
        assertTrue(addOptional.isShown() && addOptional.getHeight() > 0);
        launch.pause().stop().destroy();
    }

    @Test
    public void plateAndGoldPankouShowTheirPricesInTheirColours() throws Exception {
        ActivityController<QotationDetailActivity> plate = open("AHZSECTOR", "AHZSECTOR", "BK0475", "银行板块");
        Fragment plateFragment = AppScreen.waitForFragment(plate.get().getSupportFragmentManager(), PlateFragment.class);
        Fragment platePankou = AppScreen.waitForFragment(plateFragment.getChildFragmentManager(), PlatePankouFragment.class);
        // no trade yet: the last price -- in the unchanged colour
        TextView platePrice = AppScreen.waitForText(() -> platePankou.requireView().findViewById(R.id.tv_current_price), "--");
        assertEquals(plate.get().getColor(R.color.fd_module_price_black), platePrice.getCurrentTextColor());
        // under the title bar the scroll of chart, pankou and the plate's tabs (讨论, 个股) has the room
        View plateRoot = plate.get().getWindow().getDecorView();
        AppScreen.waitFor(() -> plateRoot.findViewById(R.id.nested_scroll_view).getHeight() > 0);
        AppScreen.waitForText(() -> plateRoot.findViewById(R.id.pager_indicator), "个股");
        plate.pause().stop().destroy();

        ActivityController<QotationDetailActivity> gold = open("SGE", "SGE", "Au(T+D)", "黄金延期");
        Fragment goldFragment = AppScreen.waitForFragment(gold.get().getSupportFragmentManager(), TDQuotationFragment.class);
        Fragment goldPankou = AppScreen.waitForFragment(goldFragment.getChildFragmentManager(), TDPankouFragment.class);
        TextView goldPrice = AppScreen.waitForText(() -> goldPankou.requireView().findViewById(R.id.tv_current_price), "--");
        assertEquals(gold.get().getColor(R.color.fd_module_price_black), goldPrice.getCurrentTextColor());
        View goldRoot = gold.get().getWindow().getDecorView();
        AppScreen.waitFor(() -> goldRoot.findViewById(R.id.nested_scroll_view).getHeight() > 0);
        AppScreen.waitForText(() -> goldRoot.findViewById(R.id.tab_layout), "资讯");
        gold.pause().stop().destroy();
    }
    /** A stock's related plate tapped opens the plate's page, which stays open. */
    @Test
    public void aRelatedPlateTappedOpensThePlatesPage() throws Exception {
        ActivityController<QotationDetailActivity> launch = open("sh", "SH", "600000", "浦发银行");
        View plate = AppScreen.waitForText(() -> launch.get().getWindow().getDecorView(), "银行板块");
        while (!plate.hasOnClickListeners()) plate = (View) plate.getParent();
        plate.performClick();
        Intent next = shadowOf(launch.get()).getNextStartedActivity();
        ActivityController<QotationDetailActivity> page = Robolectric.buildActivity(QotationDetailActivity.class, next);
        page.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        page.setup();
        AppScreen.waitForFragment(page.get().getSupportFragmentManager(), PlateFragment.class);
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
        launch.pause().stop().destroy();
    }

    /** A logged-in user not in simulated trading, with no game config, taps 模拟交易 then 去开通: the sign-up page opens. */
    @Test
    public void simulatedTradeSignUpOpensTheSignUpPage() throws Exception {
        MineFragmentTest.logIn();
        ActivityController<QotationDetailActivity> launch = open("sh", "SH", "600000", "浦发银行");
        IndividualFragment page = AppScreen.waitForFragment(launch.get().getSupportFragmentManager(), IndividualFragment.class);
        page.showGameInfo(new GameInfo(null, null, false, false, null, true));
        page.requireView().findViewById(R.id.ll_simulated_trade).performClick();
        AppScreen.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开通").performClick();
        WebViewData data = shadowOf(launch.get()).getNextStartedActivity().getParcelableExtra(WebViewActivity.Companion.getWebDataKey());
        assertEquals(DomainManager.getPageDomain(ActivityPage.OPEN_ACCOUNT), data.getUrl());
        launch.pause().stop().destroy();
    }

    /** After a five-level order book is replaced by a two-level one, rows 3 to 5 show only their number. */
    @Test
    public void orderBookRowsBeyondAShorterBookShowNoPrice() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BuySellAdapter adapter = new BuySellAdapter(plainSkin());
        RecyclerView list = laidOutList(activity, adapter);
        adapter.setItems(levels(10.01, 10.02, 10.03, 10.04, 10.05));
        relayout(list);
        adapter.setItems(levels(10.01, 10.02));
        relayout(list);
        assertEquals("5", ((TextView) list.getChildAt(4).findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(4).findViewById(R.id.tv_price)).getText().toString());
    }

    private static List<Mmp.Data> levels(double... prices) {
        List<Mmp.Data> out = new ArrayList<>();
        for (double price : prices) {
            Mmp.Data level = new Mmp.Data();
            level.price = price;
            level.volume = 100;
            out.add(level);
        }
        return out;
    }

    private static SkinResourceProvider plainSkin() {
        return new SkinResourceProvider() {
            @Override public int getSkinColor(int resId) { return Color.BLACK; }
            @Override public Drawable getSkinDrawable(int resId) { return null; }
            @Override public Drawable getDefaultDrawable(int resId) { return null; }
        };
    }

    private static RecyclerView laidOutList(FragmentActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        relayout(list);
        return list;
    }

    /** Measures and lays the list out as a drawn frame does. */
    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}

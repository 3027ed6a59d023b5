/*
 * Robolectric tests of the quote module's screens. Most of them first run
 * QuoteAppStart.afterConsent so the SDKs, router and quote database exist, then open a page
 * through AppScreen and wait for its fragment or its text. The last few tests drive an adapter, a
 * tab view or a lone fragment directly, without a page of their own.
 */
package com.brisazo.elderwand.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belromex.appframework.widget.ProgressContent;
import com.belromex.sina.data.Quotation;
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType;
import com.brisazo.elderwand.quote.examine.ExamineActivity;
import com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment;
import com.brisazo.elderwand.quote.list.QuoteListAdapter;
import com.brisazo.elderwand.quote.news.activity.HomeHKNewsActivity;
import com.brisazo.elderwand.quote.news.fragment.HomeUSHKNewsFragment;
import com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment;
import com.brisazo.elderwand.quote.search.SearchActivity;
import com.brisazo.elderwand.quote.search.SearchTitleBar;
import com.brisazo.elderwand.quote.search.fragment.SearchFragment;
import com.brisazo.elderwand.quote.search.fragment.SearchResultFragment;
import com.brisazo.elderwand.quote.support.webview.WebViewFragment;
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity;
import com.brisazo.elderwand.quote.xuangu.search.StockSearchFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localserver.LocalServerRule;

/** The quote module's pages that host a fragment, opened as their buttons open them, and show what it loads. */
@RunWith(RobolectricTestRunner.class)
public class QuotePagesTest {
    /**
     * JUnit creates the test class again for each test method, so every test gets its own rule
     * instance.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /**
     * Waits on the activity's support fragment manager for a fragment of the given type; the tests
     * then compare its container id with the layout's.
     */
    private static <F extends Fragment> F hosted(FragmentActivity activity, Class<F> type) throws InterruptedException {
        return AppScreen.waitForFragment(activity.getSupportFragmentManager(), type);
    }

    @Test
    public void stockSearchHostsTheSearchPageUnderItsInput() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity page = AppScreen.open(SearchActivity.class, new Intent(app, SearchActivity.class));
        // A fragment's getId is the id of the container it was added into, so this shows the
        // search page sits in fl_container.
        assertEquals(R.id.fl_container, hosted(page, SearchFragment.class).getId());
        assertNotNull(((SearchTitleBar) page.findViewById(R.id.title_bar)).getEditText());
    }

    /** The stock search finds Hong Kong and US stocks and plates by the keyword, as it finds A shares. */
    @Test
    public void stockSearchFindsHongKongAndUsStocksAndPlates() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        // Each pair holds the keyword typed into the box and a name the result page must then
        // show.
        String[][] asked = {{"腾讯", "腾讯控股"}, {"AAPL", "苹果"}, {"板块", "银行板块"}};
        for (String[] keyword : asked) {
            SearchActivity page = AppScreen.open(SearchActivity.class, new Intent(app, SearchActivity.class));
            ((SearchTitleBar) page.findViewById(R.id.title_bar)).getEditText().setText(keyword[0]);
            View results = AppScreen.waitForFragment(page.getSupportFragmentManager(), SearchResultFragment.class).requireView();
            AppScreen.waitForText(() -> results, keyword[1]);
            // The A-share 浦发银行 must not appear, which shows the results follow the keyword rather
            // than a default list.
            assertNull(AppScreen.findText(results, "浦发银行"));
            // Finishing the page lets the next keyword start on a freshly opened page.
            page.finish();
        }
    }

    /** A keyword that finds no stock ends the search on the result page with no spinner left turning. */
    @Test
    public void stockSearchWithNoMatchLeavesNoSpinner() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        SearchActivity page = AppScreen.open(SearchActivity.class, new Intent(app, SearchActivity.class));
        ((SearchTitleBar) page.findViewById(R.id.title_bar)).getEditText().setText("无此股票");
        View results = AppScreen.waitForFragment(page.getSupportFragmentManager(), SearchResultFragment.class).requireView();
        ViewGroup state = results.findViewById(R.id.progress_content);
        // A ProgressBar may still be among the children, but none may be shown once the empty
        // result has arrived.
        for (int i = 0; i < state.getChildCount(); i++) {
            assertFalse(state.getChildAt(i) instanceof ProgressBar && state.getChildAt(i).isShown());
        }
    }

    /** A failed examine search ends on the result page with its error hint, not a spinner. */
    @Test
    public void examineSearchErrorShowsTheErrorHint() throws Exception {
        ExamineActivity page = AppScreen.open(ExamineActivity.class, new Intent(QuoteAppStart.afterConsent(), ExamineActivity.class));
        // showError is called directly in place of a failed request, then the result fragment's
        // state view is checked.
        page.showError();
        ProgressContent state = hosted(page, ExSearchResultFragment.class).requireView().findViewById(R.id.progress_content);
        assertTrue(state.isShowingError());
    }

    @Test
    public void hkNewsPageHostsTheNewsList() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        // The page is opened through its Launcher's intent, which is how its entry opens it.
        HomeHKNewsActivity page = AppScreen.open(HomeHKNewsActivity.class, HomeHKNewsActivity.Launcher.createIntent(app));
        assertEquals(R.id.fragment_container, hosted(page, HomeUSHKNewsFragment.class).getId());
        // the loaded news show without the error hint over them
        View root = page.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "券商晨报");
        TextView error = AppScreen.findText(root, "加载失败");
        // The error hint may be absent from the tree or merely hidden; both pass.
        assertTrue(error == null || !error.isShown());
    }

    @Test
    public void pickedStockSearchHostsItsList() throws Exception {
        Application app = QuoteAppStart.afterConsent();
        StockSearchActivity page = AppScreen.open(StockSearchActivity.class,
                StockSearchActivity.Launcher.createIntent(app, XuanGuHomeType.CDFT, true));
        assertEquals(R.id.fragment_container, hosted(page, StockSearchFragment.class).getId());
    }

    /** The theme quote list shows the stocks of a new load, not those of the load sorted before it. */
    @Test
    public void themeQuoteListShowsANewLoadAfterASort() {
        QuoteListAdapter adapter = new QuoteListAdapter(null);
        adapter.setQuotations(quotes("sh", "600000", "浦发银行"));
        // Sorting after the first load sets up the case where a later load could wrongly keep the
        // sorted old rows.
        adapter.applySort(SortDirection.HighDown, "rise");
        adapter.setQuotations(quotes("sz", "000001", "平安银行"));
        // The first row must come from the second load (000001), not from the sorted first one
        // (600000).
        assertEquals("000001", adapter.getQuotation(0).code);
    }

    /** The ranking tab the user picks is drawn as the selected one. */
    @Test
    public void rankingTabPickedIsDrawnSelected() {
        QuoteFragment.RankingCommonPagerTitleView tab = new QuoteFragment.RankingCommonPagerTitleView(RuntimeEnvironment.getApplication());
        // The selection callback is called directly instead of through a pager.
        tab.onSelected(0, 2);
        assertTrue(tab.findViewById(R.id.tv_tag_page_title).isSelected());
    }

    /** A quote web page given no address shows its hint and stays up with nothing loaded. */
    @Test
    public void webPageWithoutAddressStaysUpWithNothingLoaded() throws Exception {
        QuoteAppStart.afterConsent();
        // A null address is the case under test: the fragment gets no URL to load.
        WebViewFragment page = WebViewFragment.newInstance(null);
        // Attaches the fragment to a host activity so that it creates its view.
        FragmentActivity host = AppScreen.host(page);
        // The missing address must not make the fragment finish its host.
        assertFalse(host.isFinishing());
        assertNull(((WebView) page.requireView().findViewById(R.id.web_view)).getUrl());
    }

    private static List<Quotation> quotes(String market, String code, String name) {
        Quotation quotation = new Quotation();
        quotation.market = market;
        quotation.code = code;
        quotation.name = name;
        // Wrapped in an ArrayList so the adapter gets a modifiable list; Collections.singletonList
        // alone throws on any change.
        return new ArrayList<>(Collections.singletonList(quotation));
    }
}

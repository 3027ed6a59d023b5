package com.brisazo.roboadvisor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belromex.domain.Environment2;
import com.brisazo.roboadvisor.RoboAdvisorApplication;
import com.brisazo.roboadvisor.data.AnswerNews;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.lorneza.data.Stock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServerRule;

/**
 * The robo-advisor's news list against the server stand-in, through the presenter the news page
 * drives (the page's load-more footer layout names a quote widget that is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class RoboAdvisorNewsListPresenterTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new RoboAdvisorApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    /** Records what the presenter shows. */
    private static class ShownNews implements NewsView {
        List<? extends AnswerNews.Data> firstPage;
        String state;

        @Override public void showNewsList(List<? extends AnswerNews.Data> list) { firstPage = list; }
        @Override public void showMoreNewsList(List<? extends AnswerNews.Data> list) { }
        @Override public void finishLoadMore() { }
        @Override public void showContent() { state = "content"; }
        @Override public void showError() { state = "error"; }
        @Override public void showEmpty() { state = "empty"; }
        @Override public void showLoading() { state = "loading"; }
    }

    @Test
    public void firstPageShowsTheNewsOfTheServer() throws Exception {
        ShownNews view = new ShownNews();
        new RoboAdvisorNewsListPresenter(view).loadNews(null, false);
        AppScreen.waitFor(() -> view.firstPage != null);
        assertNotNull(view.firstPage);
        assertEquals(3, view.firstPage.size()); // no stock asked: every stock's news
        assertEquals("浦发银行发布季度报告", view.firstPage.get(0).title);
        assertEquals("银行板块午后走强", view.firstPage.get(1).title);

        // a stock as the robo-advisor's answers carry it (market SH): its own news only
        Stock stock = new Stock();
        stock.market = "SH";
        stock.symbol = "600000";
        ShownNews ofStock = new ShownNews();
        new RoboAdvisorNewsListPresenter(ofStock).loadNews(stock, false);
        AppScreen.waitFor(() -> ofStock.firstPage != null);
        assertEquals(2, ofStock.firstPage.size());
        assertEquals("浦发银行发布季度报告", ofStock.firstPage.get(0).title);
    }
}

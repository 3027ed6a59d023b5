/*
 * Checks that the main-fund ranking presenter, bound to a recording view that is also its
 * lifecycle owner, loads ranking 1 from the local server and gives the view the server's rows
 * before switching it to content. The view keeps only the last list and the last state it was
 * given. The test binds the presenter, resumes the lifecycle, loads, then polls until both the
 * rows and the content state have arrived.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.belromex.domain.DomainManager;
import com.brisazo.elderwand.domainconfig.ServerDomainConfig;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServerRule;

/**
 * The main-fund ranking of the stock-picking tools against the server stand-in, through the
 * presenter its ranking pages drive: the ranked rows are shown and the page shows its content.
 */
@RunWith(RobolectricTestRunner.class)
public class ZLZJRankingPresenterTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> DomainManager.initServerDomains(new ServerDomainConfig()));

    /** Records what the presenter shows, and stands for the page's lifecycle. */
    private static class ShownRanking implements ZLZJStockRankView, LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        List<ZLZJStock> stocks;
        /**
         * Holds only the most recent show call, so a later call overwrites an earlier one.
         */
        String state;

        @NonNull @Override public Lifecycle getLifecycle() { return lifecycle; }
        @Override public void showStockList(@NonNull List<? extends ZLZJStock> list) { stocks = (List<ZLZJStock>) list; }
        /**
         * Whatever columns the presenter asks the view for, it gets indexes 0 and 1.
         */
        @NonNull @Override public int[] getColumnIndexes() { return new int[]{0, 1}; }
        @Override public void showContent() { state = "content"; }
        @Override public void showError() { state = "error"; }
        @Override public void showEmpty() { state = "empty"; }
        @Override public void showLoading() { state = "loading"; }
    }

    @Test
    public void rankingShowsTheServersRows() throws Exception {
        ShownRanking view = new ShownRanking();
        ZLZJRankingPresenter presenter = new ZLZJRankingPresenter(view);
        presenter.bindLifecycle(view);
        // Binding comes before the state moves to RESUMED, so the bound lifecycle is resumed
        // before any load starts.
        view.lifecycle.setCurrentState(Lifecycle.State.RESUMED);

        presenter.loadRanking(1);
        // Waits on both fields because the rows and the content state are set by separate calls,
        // and asserting after only one could fail.
        AppScreen.waitFor(() -> view.stocks != null && "content".equals(view.state));

        assertNotNull(view.stocks);
        assertEquals(2, view.stocks.size());
        assertEquals("贵州茅台", view.stocks.get(0).getName());
        // Compared as a floating-point value within 0.5, so a parsed amount needn't match bit for
        // bit.
        assertEquals(865000000, view.stocks.get(0).netInflows, 0.5);
        assertEquals("content", view.state);
    }
}

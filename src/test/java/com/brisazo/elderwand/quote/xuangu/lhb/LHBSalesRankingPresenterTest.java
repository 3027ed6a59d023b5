package com.brisazo.elderwand.quote.xuangu.lhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.belromex.domain.DomainManager;
import com.brisazo.elderwand.domainconfig.ServerDomainConfig;
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBSales;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServerRule;

/**
 * The dragon-tiger list's sales-department ranking against the server stand-in, through the
 * presenter its page drives (the page itself needs quote classes that are not in the build yet):
 * a fresh load replaces the rows, a load-more appends the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class LHBSalesRankingPresenterTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> DomainManager.initServerDomains(new ServerDomainConfig()));

    /** Records what the presenter shows, and stands for the page's lifecycle. */
    private static class ShownSales implements LHBSalesView, LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        List<LHBSales> fresh;
        List<LHBSales> appended;
        String state;
        boolean moreFailed;

        @NonNull @Override public Lifecycle getLifecycle() { return lifecycle; }
        @Override public void showBuySales(@NonNull List<? extends LHBSales> sales) { fresh = (List<LHBSales>) sales; }
        @Override public void showSellSales(@NonNull List<? extends LHBSales> sales) { appended = (List<LHBSales>) sales; }
        @Override public void showEmpty3() { moreFailed = true; }
        @Override public void showContent() { state = "content"; }
        @Override public void showError() { state = "error"; }
        @Override public void showEmpty() { state = "empty"; }
        @Override public void showLoading() { state = "loading"; }
    }

    @Test
    public void freshLoadReplacesTheRowsAndLoadMoreAppends() throws Exception {
        ShownSales view = new ShownSales();
        LHBSalesRankingPresenter presenter = new LHBSalesRankingPresenter(view);
        presenter.bindLifecycle(view);
        view.lifecycle.setCurrentState(Lifecycle.State.RESUMED);

        presenter.loadLHBSales(1, false);
        AppScreen.waitFor(() -> view.fresh != null && "content".equals(view.state));
        assertNotNull(view.fresh);
        assertEquals(2, view.fresh.size());
        assertEquals("华泰证券上海武定路", view.fresh.get(0).secName);
        assertEquals(101, view.fresh.get(0).id);
        assertNull(view.appended);

        presenter.loadLHBSales(1, true);
        AppScreen.waitFor(() -> view.appended != null);
        assertNotNull(view.appended);
        assertEquals("中信证券杭州延安路", view.appended.get(1).secName);
    }

    /** A load-more whose page comes back empty (type 2 lists no department) ends paging and keeps the rows shown. */
    @Test
    public void emptyLoadMorePageKeepsTheRowsShown() throws Exception {
        ShownSales view = new ShownSales();
        LHBSalesRankingPresenter presenter = new LHBSalesRankingPresenter(view);
        presenter.bindLifecycle(view);
        view.lifecycle.setCurrentState(Lifecycle.State.RESUMED);

        presenter.loadLHBSales(1, false);
        AppScreen.waitFor(() -> view.fresh != null && "content".equals(view.state));

        presenter.loadLHBSales(2, true);
        AppScreen.waitFor(() -> view.appended != null);
        assertEquals(0, view.appended.size());
        assertEquals("content", view.state);
    }

    /** A load-more that fails (the server gone) keeps the rows shown instead of switching to the empty state. */
    @Test
    public void failedLoadMoreKeepsTheRowsShown() throws Exception {
        ShownSales view = new ShownSales();
        LHBSalesRankingPresenter presenter = new LHBSalesRankingPresenter(view);
        presenter.bindLifecycle(view);
        view.lifecycle.setCurrentState(Lifecycle.State.RESUMED);

        presenter.loadLHBSales(1, false);
        AppScreen.waitFor(() -> view.fresh != null && "content".equals(view.state));

        server.api().stop();
        presenter.loadLHBSales(1, true);
        AppScreen.waitFor(() -> view.moreFailed || !"content".equals(view.state));
        assertEquals("content", view.state);
    }
}

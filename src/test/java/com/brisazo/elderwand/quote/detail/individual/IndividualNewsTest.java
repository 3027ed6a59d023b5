/*
 * Checks that the news fragment for a stock loads its items from the local server and that tapping
 * a row routes a web-page request. A recording stub is registered as the router's "navigation_app"
 * module before each test and the real module is restored after. The test adds the fragment to a
 * bare activity, waits for the adapter to fill and lays out the list. It then checks the first
 * row's texts, taps it and reads the recorded call back from the stub's static fields.
 */
package com.brisazo.elderwand.quote.detail.individual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.domain.DomainManager;
import com.brisazo.elderwand.domainconfig.DomainUrlConfig;
import com.brisazo.elderwand.domainconfig.ServerDomainConfig;
import com.brisazo.elderwand.quote.R;
import com.brisazo.router.core.IModule;
import com.brisazo.router.core.Router;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.router.Router_AppNavigationModuleImpl;
import com.lorneza.data.Stock;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import localserver.LocalServerRule;

/**
 * The news tab of a stock's detail page lists the stock's news from the server; a tap opens the
 * news as a web page through the app's navigation module.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualNewsTest {

    /** The app's "navigation_app" provider, as far as the router reaches it. */
    public static final class Navigation implements IModule {
        /**
         * The router is handed the class, not an instance, so the last call lands in static fields
         * that the test reads back; they keep their values for later tests in the same process.
         */
        static String path;
        static Object[] args;

        @Override
        public boolean contains(String method) {
            // Answering true for every method lets any call the fragment routes to
            // "navigation_app" reach invoke.
            return true;
        }

        @Override
        public Object invoke(String method, Object... params) {
            path = method;
            args = params;
            return null;
        }
    }

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> DomainManager.initDomains(new DomainUrlConfig(), new ServerDomainConfig()));

    @Before
    public void setUp() {
        // This must happen before the fragment is tapped, or the tap would reach the app's real
        // provider.
        Router.registerModule("navigation_app", Navigation.class);
    }

    /** Later tests of the process reach the app's provider again. */
    @After
    public void tearDown() {
        Router.registerModule("navigation_app", Router_AppNavigationModuleImpl.class);
    }

    @Test
    public void newsTabShowsTheStocksNewsAndOpensOne() throws Exception {
        Stock stock = new Stock();
        stock.market = "sh";
        stock.exchange = "SH";
        stock.symbol = "600000";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsSmartChooseFragment fragment = IndividualNewsFragment.newInstance(stock);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // The news arrives asynchronously, so the test waits for a non-empty adapter before it
        // asserts the exact count of 2.
        AppScreen.waitFor(() -> fragment.adapter.getItemCount() != 0);
        assertEquals(2, fragment.adapter.getItemCount());
        // Until the list is measured and laid out it has no child views, and getChildAt(0) would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("浦发银行发布季度报告", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("07-01 20:54", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        row.performClick();
        assertEquals("/app/web", Navigation.path);
        // Index 1 is the second argument of the routed call; the first is not checked.
        Map<?, ?> params = (Map<?, ?>) Navigation.args[1];
        assertEquals("资讯", params.get("title"));
        assertNotNull(params.get("url"));
    }
}

package com.belromex.simulated.trading;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.belromex.domain.Environment2;
import com.belromex.simulated.trading.data.CapitalDetail;
import com.belromex.simulated.trading.fund.FundViewModel;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;
import localserver.LocalServerRule;

/** Simulated trading against the server stand-in, which the environment switch points at. */
@RunWith(RobolectricTestRunner.class)
public class TradeServerTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(
            () -> new TradeApplication().init(RuntimeEnvironment.getApplication(), Environment2.TEST_ENV));

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        AppScreen.waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    @Test
    public void fundViewShowsCapitalHoldingsAndProfit() throws Exception {
        FundViewModel vm = new FundViewModel();
        vm.loadOnVisible();
        Pair<CapitalDetail, ?> shown = await(vm.getInitialLiveData());
        vm.cancelJobs();
        CapitalDetail capital = shown.getFirst();
        assertEquals(1000300.0, capital.totalValueOrZero(), 1e-9);
        assertEquals(300.0, capital.todayProfitOrZero(), 1e-9);
        assertEquals(0.0, capital.freezeCapitalOrZero(), 1e-9);
        assertEquals(1000, (int) capital.getHoldList().get(0).getAvailAmount());
    }
}

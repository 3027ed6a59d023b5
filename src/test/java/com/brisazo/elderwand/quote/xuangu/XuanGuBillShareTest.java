/*
 * Opens the bottom-fishing tool from its jump link through the navigator, waits for a pool stock
 * to show, then taps the tool bar's share button. The test then waits for the bill share fragment
 * inside the same activity and for its list to hold exactly three stocks.
 */
package com.brisazo.elderwand.quote.xuangu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.quote.QuoteAppStart;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.xuangu.cdft.CDFTHomeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;
import com.brisazo.vision.vsnapp.support.sharesdk.CDFTBillShareFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** J29: a stock-picking tool's share opens its bill share page with the tool's stocks (the bottom-fishing pool). */
@RunWith(RobolectricTestRunner.class)
public class XuanGuBillShareTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void bottomFishingShareOpensItsBillWithThePool() throws Exception {
        QuoteAppStart.afterConsent();
        // The link is wrapped as the JumpMessage extra, and the navigator turns that into the
        // intent for the tool's screen.
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/cdftList"));
        CDFTHomeActivity home = AppScreen.open(CDFTHomeActivity.class,
                VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump));
        AppScreen.waitForText(() -> home.getWindow().getDecorView(), "抄底甲股");

        // The share button is looked up by its id in the tool bar; its visibility is asserted
        // before the click.
        View share = home.findViewById(R.id.tool_bar_share);
        assertTrue("a pool of three or more can be shared", share.isShown());
        share.performClick();

        // The bill is a fragment in the home's support fragment manager, not a new activity, so it
        // is awaited there.
        CDFTBillShareFragment bill = AppScreen.waitForFragment(home.getSupportFragmentManager(), CDFTBillShareFragment.class);
        RecyclerView stocks = bill.requireView().findViewById(R.id.recycler_view);
        // The wait ends only when the adapter holds exactly three rows; more or fewer keeps it
        // waiting.
        AppScreen.waitFor(() -> stocks.getAdapter().getItemCount() == 3);
    }
}

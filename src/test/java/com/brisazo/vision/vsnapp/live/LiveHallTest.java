/*
 * Hosts live-hall fragments in an activity through AppScreen and waits for room names that come
 * from the local server. It then checks the hot-search text, the screen a room row opens, the tab
 * counts after the view is rebuilt, and the order that a plan row's button sends. rowOf turns a
 * found text into its tappable row and serves both click tests.
 */
package com.brisazo.vision.vsnapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.live.hall.recommend.LiveRecommendFragment;
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import localserver.LocalServerRule;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** The live tab (as the navigator makes it for the live hall) lists the rooms of the server's category. */
@RunWith(RobolectricTestRunner.class)
public class LiveHallTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void liveHallShowsTheCategorysRooms() throws Exception {
        FragmentActivity activity = AppScreen.host(LiveHomeFragment.Companion.newInstance(null));
        View root = activity.getWindow().getDecorView();
        // Waiting for the room name first means the category's data have arrived before the
        // hot-search text is read.
        AppScreen.waitForText(() -> root, "财经老王");
        assertEquals("新能源", ((TextView) root.findViewById(R.id.tv_hot_search)).getText().toString());
    }

    @Test
    public void aRoomRowOfTheCategoryOpensTheRoom() throws Exception {
        FragmentActivity activity = AppScreen.host(LiveHomeFragment.Companion.newInstance(null));
        View root = activity.getWindow().getDecorView();
        rowOf(AppScreen.waitForText(() -> root, "财经老王")).performClick();
        // If nothing was started this returns null, and the next line fails with an exception
        // rather than an assertion.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The live tab whose view is built again (detached and attached, as a tab switch away and back does) still has one 直播 tab. */
    @Test
    public void aRebuiltLiveTabStillHasOneLiveTab() throws Exception {
        // The instance is kept because detach and attach must act on the fragment that is already
        // added.
        LiveHomeFragment home = LiveHomeFragment.Companion.newInstance(null);
        FragmentActivity activity = AppScreen.host(home);
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "财经老王");
        // commitNow runs each transaction at once, so the old view is torn down before attach
        // builds a new one.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 1 in both the pager and the navigator shows that the rebuild did not add the
        // live tab a second time.
        assertEquals(1, ((ViewPager) home.requireView().findViewById(R.id.viewpager)).getAdapter().getCount());
        MagicIndicator tabs = home.requireView().findViewById(R.id.live_nav);
        assertEquals(1, ((CommonNavigator) tabs.getNavigator()).getAdapter().getCount());
    }

    /** The plan list's order button orders the room's coming programme, and opens nothing. */
    @Test
    public void theOrderButtonOrdersTheProgramme() throws Exception {
        MineFragmentTest.logIn();
        FragmentActivity activity = AppScreen.host(new LiveRecommendFragment());
        View root = activity.getWindow().getDecorView();
        View row = rowOf(AppScreen.waitForText(() -> root, "策略小张"));
        // The button inside the row is clicked, not the row, so the row's own listener must not
        // fire.
        row.findViewById(R.id.tv_live_program_ordered).performClick();
        AppScreen.waitFor(() -> !server.api().kept("programOrders").isEmpty());
        JsonObject order = server.api().kept("programOrders").get(0);
        // The kept order names programme detail 71 with its flag set.
        assertEquals(71, order.get("detailId").getAsInt());
        assertTrue(order.get("flag").getAsBoolean());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The list row holding a view: its nearest ancestor that takes taps. */
    private static View rowOf(View view) {
        View row = view;
        // The climb stops at the first view that has a listener. If there is none, it runs past
        // the top of the tree and throws.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }
}

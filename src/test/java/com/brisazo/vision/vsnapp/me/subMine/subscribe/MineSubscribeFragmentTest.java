/*
 * Checks the subscriptions page reached from the mine tab's service grid: an album seeded on the
 * local server for the logged-in user is listed with its subscribe button selected, and tapping
 * that button unsubscribes it. The test seeds before opening the page, then confirms the result in
 * four places in turn: the requests the server received, the user's album list fetched through the
 * relation API, the latest toast, and the first row the list shows.
 */
package com.brisazo.vision.vsnapp.me.subMine.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.user.User;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServerRule;

/** My subscriptions, opened from the "mine" tab's service grid: the albums the server lists, one unsubscribed from its button. */
@RunWith(RobolectricTestRunner.class)
public class MineSubscribeFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void unsubscribingAnAlbumSendsItAndMarksItsRow() throws Exception {
        User me = MineFragmentTest.logIn();
        // The album carries the logged-in user's id, which ties it to this user. It is seeded
        // before the page opens, so the page's first load already lists it.
        server.api().seed("myAlbums", JsonParser.parseString("{\"id\": 13101, \"albumId\": \"13101\", \"userId\": \"" + me.getUserId()
                + "\", \"name\": \"我订阅的专辑\"}").getAsJsonObject());
        Intent started = MineFragmentTest.tapService(R.string.mine_subscribe);
        assertEquals(MineSubActivity.class.getName(), started.getComponent().getClassName());
        MineSubActivity page = AppScreen.open(MineSubActivity.class, started);
        MineSubscribeFragment albums = AppScreen.waitForFragment(page.getSupportFragmentManager(), MineSubscribeFragment.class);
        View row = (View) AppScreen.waitForText(albums::requireView, "我订阅的专辑").getParent();
        View button = row.findViewById(R.id.bt_sub_img);
        // Before the tap, a selected button is what marks the album as subscribed.
        assertTrue(button.isSelected());

        button.performClick();
        // The wait ends only once exactly one request has reached the album's follow path.
        AppScreen.waitFor(() -> server.api().received("album/13101/follow").size() == 1);
        // the server's list of the user's albums no longer holds it
        AppScreen.waitFor(() -> HttpApiFactory.INSTANCE.getRelationApi().getMyAlbums(1, 10).blockingGet().getData().getList().isEmpty());
        assertEquals("取消订阅", ShadowToast.getTextOfLatestToast());
        // the row is drawn again (a changed row may get a new holder)
        RecyclerView list = albums.requireView().findViewById(R.id.list);
        // Each check idles the main looper for 20 ms so pending layout and rebinding can run. It
        // then looks up the holder at position 0 again, because the `row` found earlier may no
        // longer be the view on screen.
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(0);
            return shown != null && !shown.itemView.findViewById(R.id.bt_sub_img).isSelected();
        });
    }
}

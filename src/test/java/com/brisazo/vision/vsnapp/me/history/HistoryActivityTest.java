/*
 * Checks the watch history screen against the local server's "playHistory" records. It covers a
 * seeded row's layout and tap, deleting one record, clearing all after a confirm dialog, and a
 * record made by watching a video full screen, which a second user's history lacks. seed() stores
 * records straight into the server's data. openFromMineTab() reaches the activity by tapping the
 * history entry of a freshly built "mine" tab. Assertions read the list's adapter and the requests
 * the server received or kept.
 */
package com.brisazo.vision.vsnapp.me.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.data.user.User;
import com.brisazo.data.video.History;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity;
import com.brisazo.vision.vsnapp.common.fullscreen.ImmersiveVideoTest;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import localserver.LocalServerRule;

/** The watch history, opened from the "mine" tab's history entry: a watched video's row (none in a second user's), the user's records, one deleted, all cleared. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private HistoryActivity openFromMineTab() throws InterruptedException {
        // Asserting the component first makes a wrong entry fail here, not later inside
        // AppScreen.open.
        Intent started = MineFragmentTest.tapEntry(R.id.group_history);
        assertEquals(HistoryActivity.class.getName(), started.getComponent().getClassName());
        return AppScreen.open(HistoryActivity.class, started);
    }

    /** A record of the user's. */
    private void seed(User me, int id, String title) {
        // Video id and jump url derive from the record id: id 7 gives videoId 70 and a jumpUrl
        // ending "id=70". The userId ties the record to the logged-in user, and the duration is
        // 90.
        server.api().seed("playHistory", JsonParser.parseString("{\"id\": " + id + ", \"userId\": \"" + me.getUserId() + "\", \"videoId\": " + (id * 10)
                + ", \"updatedAt\": \"2026-12-15T09:30:00+08:00\", \"jumpUrl\": \"brisazo://app/videoDetail?id=" + (id * 10) + "\","
                + " \"video\": {\"id\": " + (id * 10) + ", \"title\": \"" + title + "\", \"duration\": 90, \"isPublished\": true}}").getAsJsonObject());
    }

    @Test
    public void deletingARecordTellsTheServerAndDropsOnlyItsRow() throws Exception {
        User me = MineFragmentTest.logIn();
        // Two records are seeded so that deleting one can be shown to leave the other; id 8 is the
        // one expected to remain.
        seed(me, 8, "第二条记录");
        seed(me, 7, "第一条记录");
        HistoryActivity activity = openFromMineTab();
        View root = activity.getWindow().getDecorView();
        TextView title = AppScreen.waitForRow(() -> root, "第一条记录");
        // the row is the swipe layout's content, its title inside the window, and a tap on it opens the video
        View item = (View) title.getParent();
        assertEquals(R.id.item_view, item.getId());
        // The location's x must be positive and the title's right edge within the decor view, so
        // the title lies fully inside the window horizontally.
        int[] at = new int[2];
        title.getLocationInWindow(at);
        assertTrue(at[0] > 0 && at[0] + title.getWidth() <= root.getWidth());
        item.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // "70" is record 7's video id, ten times its record id, as seed() built it.
        assertEquals("70", ((JumpMessage) video.getParcelableExtra("JumpMessage")).getParam().get("id"));
        View row = (View) item.getParent();

        // the list's adapter holds the load-more footer too
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Counted before the delete, with the footer included, so the wait compares with rows - 1
        // rather than with a fixed number.
        int rows = list.getAdapter().getItemCount();
        row.findViewById(R.id.tv_delete).performClick();
        AppScreen.waitFor(() -> list.getAdapter().getItemCount() == rows - 1);
        // The server logs request lines per path: exactly one request reached record 7, and it was
        // a DELETE.
        assertEquals(1, server.api().received("playHistory/7").size());
        assertTrue(server.api().received("playHistory/7").get(0).startsWith("DELETE "));
        AppScreen.waitForText(() -> list, "第二条记录");
        // Position 0 now holds the remaining record, so the deleted row left no gap or stale
        // holder.
        TextView left = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("第二条记录", left.getText().toString());
        // the server's history lost it too
        List<History> kept = HttpApiFactory.INSTANCE.getRelationApi().getPlayHistory(0, 20).blockingGet().getData().getList();
        assertEquals(1, kept.size());
        assertEquals(8, kept.get(0).getId().intValue());
    }

    @Test
    public void aVideoWatchedFullScreenShowsItsRow() throws Exception {
        // on Wi-Fi (on a mobile network the player asks before it plays), the home page's mini-video tab
        // opens the tapped video full screen, as ImmersiveVideoTest does
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MineFragmentTest.logIn();
        ImmersiveVideoActivity immersive = ImmersiveVideoTest.openFromHomeFeed();
        AppScreen.waitForText(() -> immersive.getWindow().getDecorView(), "小视频：看懂K线");
        // half a minute of it plays, then back leaves the page and reports the watch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        immersive.onBackPressed();
        // The watch report arrives asynchronously after the back press, so the test waits until
        // the server keeps exactly one record.
        AppScreen.waitFor(() -> server.api().kept("playHistory").size() == 1);

        HistoryActivity activity = openFromMineTab();
        View root = activity.getWindow().getDecorView();
        TextView title = AppScreen.waitForRow(() -> root, "小视频：看懂K线");
        assertEquals("00:45", ((TextView) ((View) title.getParent()).findViewById(R.id.tv_duration)).getText().toString());

        // a second user's history holds none of it
        MineFragmentTest.logIn("13800000022");
        HistoryActivity second = openFromMineTab();
        ProgressContent content = second.findViewById(R.id.progress_content);
        // Waiting for the content state first matters: the absence check below would also pass
        // before the list had loaded.
        AppScreen.waitFor(content::isShowingContent);
        assertNull(AppScreen.findText(second.getWindow().getDecorView(), "小视频：看懂K线"));
        // With no records the bar's clear action stays hidden.
        assertEquals(View.GONE, second.findViewById(R.id.title_bar).findViewById(R.id.tv_title_right).getVisibility());
    }

    @Test
    public void clearingAllAfterTheDialogEmptiesTheListAndHidesTheClearAction() throws Exception {
        // A single record, so clearing leaves only the footer in the adapter.
        seed(MineFragmentTest.logIn(), 9, "唯一记录");
        HistoryActivity activity = openFromMineTab();
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "唯一记录");
        // the bar names the page, and its clear action shows its word
        View bar = activity.findViewById(R.id.title_bar);
        assertEquals("观看历史", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        TextView clear = bar.findViewById(R.id.tv_title_right);
        assertTrue(clear.isShown() && clear.getWidth() > 0);
        assertEquals("清空", clear.getText().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        int rows = list.getAdapter().getItemCount();

        clear.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The clear tap only opens the confirm dialog; no removeAll request is sent until its
        // right button is pressed.
        assertEquals(0, server.api().received("playHistory/removeAll").size());
        dialog.findViewById(R.id.right).performClick();
        // The adapter drops from one record plus footer to the footer alone.
        AppScreen.waitFor(() -> list.getAdapter().getItemCount() == rows - 1);
        assertEquals(1, server.api().received("playHistory/removeAll").size());
        // With nothing left to clear, the bar's clear action is hidden.
        assertEquals(View.GONE, clear.getVisibility());
        assertTrue(HttpApiFactory.INSTANCE.getRelationApi().getPlayHistory(0, 20).blockingGet().getData().getList().isEmpty());
    }
}

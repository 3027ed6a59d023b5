package com.brisazo.vision.vsnapp.me.subMine.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.data.video.ShortVideo;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServerRule;

/** My collections, opened from the "mine" tab's collect entry: an empty list shows the empty state, inside the window under the tab strip; a collected video shows its row. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The "all" tab's list of the collection page that the mine tab opened for the logged-in user. */
    private CollectionFragment openFromMineTab() throws InterruptedException {
        Intent started = MineFragmentTest.tapEntry(R.id.group_collect);
        assertEquals(CollectionActivity.class.getName(), started.getComponent().getClassName());
        CollectionActivity page = AppScreen.open(CollectionActivity.class, started);
        return AppScreen.waitForFragment(page.getSupportFragmentManager(), CollectionFragment.class);
    }

    private static boolean showsHint(ViewGroup state, String hint) {
        for (int i = 0; i < state.getChildCount(); i++) {
            View child = state.getChildAt(i);
            if (child instanceof TextView && hint.contentEquals(((TextView) child).getText()) && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noCollectionsShowsTheEmptyState() throws Exception {
        MineFragmentTest.logIn();
        CollectionFragment list = openFromMineTab();
        ProgressContent state = list.requireView().findViewById(R.id.progress_content);
        String empty = state.getContext().getString(R.string.af_progress_empty);
        AppScreen.waitFor(() -> showsHint(state, empty));
        // the list starts under a strip of one tab row's height, its state whole inside the window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View strip = list.requireActivity().findViewById(R.id.tab_container);
        assertEquals(Math.round(44 * strip.getResources().getDisplayMetrics().density), strip.getHeight());
        Rect shown = new Rect();
        assertTrue(state.getGlobalVisibleRect(shown) && shown.height() == state.getHeight() && shown.height() > 0);
    }

    @Test
    public void aCollectedVideoShowsItsRow() throws Exception {
        MineFragmentTest.logIn();
        // the video page's collect icon, its bounce played out: the server keeps the video, the icon reads collected
        ShortVideo video = HttpApiFactory.INSTANCE.getRelationApi().getVideoInfo(502L, null, null).blockingGet().getData();
        VideoDetailActivity page = AppScreen.open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), video, null, false, -1, null));
        page.findViewById(R.id.icon_comment_collection).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppScreen.waitFor(() -> server.api().kept("collections").size() == 1);
        assertEquals(page.getString(R.string.icon_collected_20), ((TextView) page.findViewById(R.id.icon_comment_collection)).getText().toString());
        CollectionFragment list = openFromMineTab();
        // the row's title stands whole in the window, in the list under the strip
        TextView title = AppScreen.waitForRow(list::requireView, "茅台年报三个看点");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Rect shown = new Rect();
        assertTrue(title.getGlobalVisibleRect(shown) && shown.height() == title.getHeight() && shown.width() == title.getWidth());
    }
}

package com.brisazo.vision.vsnapp.me.subMine.collection;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** My collections, opened from the "mine" tab's collect entry: the server's list, a long press cancels one, an empty list. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The "all" tab's list of the collection page that the mine tab opened for the logged-in user. */
    private CollectionFragment openFromMineTab() throws InterruptedException {
        MineFragmentTest.logIn();
        Intent started = MineFragmentTest.tapEntry(R.id.group_collect);
        assertEquals(CollectionActivity.class.getName(), started.getComponent().getClassName());
        CollectionActivity page = AppScreen.open(CollectionActivity.class, started);
        return AppScreen.waitForFragment(page.getSupportFragmentManager(), CollectionFragment.class);
    }

    private void seed(long id, String type, String title) {
        server.api().seed("collections", JsonParser.parseString("{\"id\": " + id + ", \"targetType\": \"" + type
                + "\", \"target\": {\"id\": " + (id / 10) + ", \"title\": \"" + title + "\", \"duration\": 75}}").getAsJsonObject());
    }

    @Test
    public void cancellingACollectionTellsTheServerItsIdAndDropsThatRow() throws Exception {
        seed(602, "video", "收藏的视频");
        seed(601, "article", "收藏的文章");
        CollectionFragment list = openFromMineTab();
        AppScreen.waitForText(list::requireView, "收藏的文章");
        View row = (View) AppScreen.waitForText(list::requireView, "收藏的视频").getParent();

        // the list's adapter holds the load-more footer too
        RecyclerView rows = list.requireView().findViewById(R.id.recycler_view);
        int shown = rows.getAdapter().getItemCount();
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        AppScreen.waitFor(() -> server.api().kept("collectionDeletes").size() == 1);
        JsonObject sent = server.api().kept("collectionDeletes").get(0);
        assertEquals(602, sent.getAsJsonArray("ids").get(0).getAsLong());
        AppScreen.waitFor(() -> rows.getAdapter().getItemCount() == shown - 1);
        TextView left = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("收藏的文章", left.getText().toString());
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
        CollectionFragment list = openFromMineTab();
        ProgressContent state = list.requireView().findViewById(R.id.progress_content);
        String empty = state.getContext().getString(R.string.af_progress_empty);
        AppScreen.waitFor(() -> showsHint(state, empty));
    }
}

/*
 * Builds the related-videos strip by hand, as the full-screen page does, in a plain activity with
 * a horizontal layout. One video is set, then two are appended while an observer records what the
 * list is told. With one video at position 0 the footer sits at 1, so the two new rows must arrive
 * as a single insert at position 1 ("inserted 1+2") and not as a change. Scrolling to position 2
 * then shows the last new row is bound.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.video.ShortVideo;
import com.brisazo.vision.vsnapp.common.fullscreen.widght.FullVideoRecyclerView;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The full-screen page's strip of related videos, set up as FullRecommendVideoFragment sets it up. */
@RunWith(RobolectricTestRunner.class)
public class RelatedVideoAdapterTest {

    @Test
    public void aFurtherPageIsInsertedBeforeTheFooter() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullVideoRecyclerView list = new FullVideoRecyclerView(activity, null);
        // The adapter is given the list itself, so it is built before the list's adapter is set.
        RelatedVideoAdapter adapter = new RelatedVideoAdapter(list);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        // Attached to the window, the list gets laid out and can bind its rows for the text waits.
        activity.setContentView(list);
        adapter.setVideos(Arrays.asList(video(1, "横屏：读懂现金流")));
        AppScreen.waitForText(() -> list, "横屏：读懂现金流");
        List<String> told = new ArrayList<>();
        // Registered only after the first video is shown, so only the append's notices are
        // recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                told.add("changed " + start + "+" + count);
            }
        });

        adapter.appendVideos(Arrays.asList(video(2, "横屏：看懂利润表"), video(3, "横屏：资产负债表")));

        // the list learns of the two new rows where the footer was, and shows them
        assertEquals(Arrays.asList("inserted 1+2"), told);
        list.scrollToPosition(2);
        AppScreen.waitForText(() -> list, "横屏：资产负债表");
    }

    private static ShortVideo video(long id, String title) {
        // Only the id and the title are set; every other field keeps what this constructor gives
        // it.
        ShortVideo video = new ShortVideo(null);
        video.setId(id);
        video.setTitle(title);
        return video;
    }
}

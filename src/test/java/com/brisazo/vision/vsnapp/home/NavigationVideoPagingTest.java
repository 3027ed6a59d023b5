package com.brisazo.vision.vsnapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.main.HomeNavigation;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.videoList.fragment.NavigationVideoFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import fc.recycleview.LoadMoreCombinationAdapter;
import localserver.LocalServerRule;

/** A home navigation video list pages by page number: scrolling to the end appends the next page, a short page ends paging, a pull to refresh starts over at page 1. */
@RunWith(RobolectricTestRunner.class)
public class NavigationVideoPagingTest {

    private static final String PATH = "appmanage/navigation/videos";

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    // J04/J05
    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilAShortPageAndRefreshStartsOver() throws Exception {
        HomeNavigation navigation = new HomeNavigation();
        navigation.setId(14);
        navigation.setName("导航");
        View root = AppScreen.host(NavigationVideoFragment.Companion.create(navigation, "type_main"))
                .getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> rows = ((LoadMoreCombinationAdapter<?>) list.getAdapter()).getWrapAdapter();

        AppScreen.waitFor(() -> rows.getItemCount() == 10);
        assertTrue(requests().get(0), requests().get(0).contains("navigationId=14&page=1&limit=10"));

        // a full page: the end of the list asks for page 2, whose three rows come after the ten
        swipeUp(list);
        AppScreen.waitFor(() -> rows.getItemCount() == 13);
        assertEquals(2, requests().size());
        assertTrue(requests().get(1), requests().get(1).contains("page=2"));

        // a short page was the last one: the end of the list asks for nothing more
        swipeUp(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, requests().size());

        // a pull to refresh asks for page 1 again, and its rows replace the list
        ((CustomRefreshLayout) root.findViewById(R.id.refresh_layout)).triggerAutoRefresh();
        AppScreen.waitFor(() -> requests().size() == 3 && rows.getItemCount() == 10);
        assertTrue(requests().get(2), requests().get(2).contains("page=1"));
    }

    private List<String> requests() {
        return server.api().received(PATH);
    }

    private static void swipeUp(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

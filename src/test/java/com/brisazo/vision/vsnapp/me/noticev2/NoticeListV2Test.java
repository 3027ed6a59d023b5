/*
 * Opens the notice list screen for a notice type and checks what it shows from the local server.
 * The system tests check a notice's text and that its row hides the video area. The comment tests
 * check that only comment events are asked for and shown, and that a page whose load failed is
 * asked for again. pullUp fakes a drag on the RecyclerView so its load-more adapter asks for the
 * next page.
 */
package com.brisazo.vision.vsnapp.me.noticev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.domain.DomainManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.List;

import fc.recycleview.LoadMoreCombinationAdapter;
import localserver.LocalServerRule;

/** The message centre's notice lists (system notices, comments), as the router opens them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListV2Test {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void systemNoticesShowTheServersNotices() throws Exception {
        NoticeListV2Activity activity = AppScreen.open(NoticeListV2Activity.class,
                NoticeListV2Activity.Companion.createIntent(RuntimeEnvironment.getApplication(), "system"));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "系统维护通知：今晚升级");
    }

    @Test
    public void aSystemNoticeShowsNoVideoArea() throws Exception {
        NoticeListV2Activity activity = AppScreen.open(NoticeListV2Activity.class,
                NoticeListV2Activity.Companion.createIntent(RuntimeEnvironment.getApplication(), "system"));
        // rowOf turns the matched text into its row, so the video area is looked up in that notice
        // only.
        View row = AppScreen.rowOf(AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "系统维护通知：今晚升级"));
        assertEquals(View.GONE, row.findViewById(R.id.content_system_video).getVisibility());
    }

    @Test
    public void commentNoticesShowWhoCommentedOnWhat() throws Exception {
        NoticeListV2Activity activity = AppScreen.open(NoticeListV2Activity.class,
                NoticeListV2Activity.Companion.createIntent(RuntimeEnvironment.getApplication(), "comment"));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "评论了视频: 讲得很清楚");
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "财经小李");
        // the like notices are another list's
        assertNull(AppScreen.findText(activity.getWindow().getDecorView(), "财经小赵"));
        // Exactly one v4/messages request means the screen loaded once. Its query must carry
        // eventTypes=comment, which keeps the like notices out of this list.
        assertEquals(1, server.api().received("v4/messages").size());
        String asked = server.api().received("v4/messages").get(0);
        assertTrue(asked, asked.contains("eventTypes=comment"));
    }

    @Test
    public void commentNoticesAskAgainForAPageThatFailedToLoad() throws Exception {
        NoticeListV2Activity activity = AppScreen.open(NoticeListV2Activity.class,
                NoticeListV2Activity.Companion.createIntent(RuntimeEnvironment.getApplication(), "comment"));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "评论了视频: 讲得很清楚");
        RecyclerView list = root.findViewById(R.id.base_notice_rv);
        // The cast gives the test the footer adapter's loading flag and the wrapped adapter's item
        // count.
        LoadMoreCombinationAdapter<?> footer = (LoadMoreCombinationAdapter<?>) list.getAdapter();
        // the list takes a pull at its end once it has been shown a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the next page fails (the connection is gone), and the list stops loading it
        server.api().stop();
        // The footer's isLoading flag is polled rather than waited on for a fixed time, since the
        // failure comes back after the drag returns.
        pullUp(list);
        AppScreen.waitFor(() -> !footer.isLoading());

        // with the connection back, the next pull at the end asks again for the page after the last row shown, and appends it
        server.api().start(URI.create(DomainManager.getLocalServer()).getPort());
        // The server is restarted on the port of the app's local server address, so the app's next
        // request reaches it.
        pullUp(list);
        // Two items in the wrapped adapter are the first row plus the appended one. The failed
        // request never reached the stopped server, so only two requests are recorded.
        AppScreen.waitFor(() -> footer.getWrapAdapter().getItemCount() == 2);
        List<String> asked = server.api().received("v4/messages");
        assertEquals(2, asked.size());
        assertTrue(asked.get(1), asked.get(1).contains("startTime=2019-07-01T12:00:00"));
    }

    /** A finger's pull up on the list. */
    private static void pullUp(RecyclerView list) {
        // All three events share downTime t, with the move and up 50 and 100 ms later. The finger
        // goes from three quarters to half the list's height, a quarter-height upward drag; an 800
        // px list goes from 600 to 400.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() * 3 / 4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, list.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, list.getHeight() / 2f, 0));
        // Idling runs the scroll and load callbacks the drag posted, before the caller checks the
        // footer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

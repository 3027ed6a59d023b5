package com.brisazo.vision.vsnapp.square.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.videoList.fragment.TopicDetailVideoFragment;
import com.brisazo.vision.vsnapp.square.eventTrend.EventTrendActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import localserver.LocalServerRule;

/** A square topic's page shows the topic the server gives, in one list or, with a hot tab, in a hot and a latest one. */
@RunWith(RobolectricTestRunner.class)
public class SquareTopicDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void topicDetailShowsTheTopic() throws Exception {
        Intent intent = SquareTopicDetailActivity.SquareTopicDetailLauncher.createIntent(RuntimeEnvironment.getApplication(), 31, "话题", -1);
        SquareTopicDetailActivity activity = AppScreen.open(SquareTopicDetailActivity.class, intent);
        TextView title = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "新能源还能追吗");
        assertEquals(R.id.square_detail_topic_title, title.getId());
    }

    /** A topic the server fails to give shows the load error, a tap on which asks for the topic again. */
    @Test
    public void topicTheServerFailsToGiveShowsTheErrorToRetry() throws Exception {
        Intent intent = SquareTopicDetailActivity.SquareTopicDetailLauncher.createIntent(RuntimeEnvironment.getApplication(), 99, "话题", -1);
        SquareTopicDetailActivity activity = AppScreen.open(SquareTopicDetailActivity.class, intent);
        TextView error = AppScreen.waitForText(() -> activity.findViewById(R.id.square_topic_detail_pc), "加载失败，点击重试");
        assertTrue(error.isShown());
        int asked = server.api().received("v3/topic/info/99").size();
        error.performClick();
        AppScreen.waitFor(() -> server.api().received("v3/topic/info/99").size() > asked);
    }

    /** The list page of a tab, once the pager holds it. */
    private static View tab(SquareTopicDetailFragment page, String key) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof TopicDetailVideoFragment && key.equals(f.requireArguments().getString("tab_id")) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** A topic with a hot tab lists its hot points (a point's like, tapped where it stands in its row, is sent for that point; its text opens its page), then its latest ones. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void topicWithAHotTabListsItsHotThenItsLatestPoints() throws Exception {
        Intent intent = SquareTopicDetailActivity.SquareTopicDetailLauncher.createIntent(RuntimeEnvironment.getApplication(), 32, "话题", -1);
        SquareTopicDetailActivity activity = AppScreen.open(SquareTopicDetailActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "半导体周期");
        assertEquals(View.VISIBLE, root.findViewById(R.id.magic_indicator).getVisibility());
        SquareTopicDetailFragment page = AppScreen.waitForFragment(activity.getSupportFragmentManager(), SquareTopicDetailFragment.class);
        View hot = AppScreen.waitForRow(() -> tab(page, "hot"), "热门：龙头之争");
        // the title bar stands on top, the list under it inside the window
        int[] bar = new int[2], list = new int[2];
        root.findViewById(R.id.title_Bar).getLocationInWindow(bar);
        root.findViewById(R.id.view_pager).getLocationInWindow(list);
        assertTrue(bar[1] + root.findViewById(R.id.title_Bar).getHeight() <= list[1] && list[1] < root.getHeight());
        hot = AppScreen.rowOf(hot);
        AppScreen.tapWhereShown(root, hot.findViewById(R.id.like_container));
        AppScreen.waitFor(() -> server.api().received("viewPoint/71/like").size() == 1);
        // its text, tapped, opens the point's page, which the server finds
        AppScreen.tapWhereShown(root, hot.findViewById(R.id.tv_content));
        View point = AppScreen.open(PointDetailActivity.class, shadowOf(activity).getNextStartedActivity()).getWindow().getDecorView();
        AppScreen.waitForRow(() -> point, "热门：龙头之争");

        ((ViewPager) root.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppScreen.waitForText(() -> tab(page, "latest"), "最新：今日开盘");
        List<String> asked = server.api().received("topic/content/flow");
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("tabType=1")));
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.contains("tabType=2")));
    }

    /** A topic's big event opens its trend page (as TopicDetailBigEventView does): the event's related stock, and its trends, each a row of the list. */
    @Test
    public void eventTrendPageListsTheEventsTrends() throws Exception {
        Intent intent = EventTrendActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), 5);
        View root = AppScreen.open(EventTrendActivity.class, intent).getWindow().getDecorView();
        AppScreen.waitForRow(() -> root, "央行宣布下调存款准备金率");
        // the stock's name stands in the block a tap on which opens the stock
        View stock = (View) AppScreen.waitForText(() -> root, "平安银行").getParent();
        assertTrue(stock.hasOnClickListeners() && stock.getHeight() > 0);
    }
}

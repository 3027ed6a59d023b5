package com.brisazo.vision.vsnapp.rankingList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.vision.ktx.StatusBarHelper;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The video ranking, opened by the navigator from its jump link, lists the server's ranked videos under its header and tabs. */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void rankingShowsTheRankedVideos() throws Exception {
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/videoRankList"));
        Intent intent = VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump);
        assertEquals(RankingListActivity.class.getName(), intent.getComponent().getClassName());

        RankingListActivity activity = AppScreen.open(RankingListActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        // the daily ranking first, the weekly one on its own tab, each list its own videos
        assertNull(AppScreen.findText(list(AppScreen.waitForText(() -> root, "今日热榜：降准怎么看")), "本周必看"));
        View weekly = AppScreen.findText(root, "周榜");
        while (!weekly.hasOnClickListeners()) {
            weekly = (View) weekly.getParent();
        }
        // the title bar under the status bar, the tabs below it, tapped where drawn
        View bar = activity.findViewById(R.id.title_bar), tabs = activity.findViewById(R.id.mi_tab_container);
        assertTrue(AppScreen.top(bar) >= StatusBarHelper.INSTANCE.getStatusBarHeight(activity) && AppScreen.top(tabs) > AppScreen.top(bar) + bar.getHeight());
        AppScreen.tapWhereShown(root, weekly);
        assertNull(AppScreen.findText(list(AppScreen.waitForText(() -> root, "本周必看：银行股估值")), "今日热榜"));
        // scrolled to its end, the page stops with the tabs just under the title bar
        NestedScrollView scroll = activity.findViewById(R.id.nested_scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals(AppScreen.top(bar) + bar.getHeight(), AppScreen.top(tabs));
    }

    private static View list(View row) {
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}

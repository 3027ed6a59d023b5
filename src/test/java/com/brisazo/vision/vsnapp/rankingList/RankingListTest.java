package com.brisazo.vision.vsnapp.rankingList;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouterKt;
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** The video ranking, opened by the navigator from its jump link, lists the server's ranked videos. */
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
        AppScreen.waitForText(() -> root, "本周必看：银行股估值");
    }
}

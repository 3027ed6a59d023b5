/*
 * Opens the goods rating ranking from its jump link through the navigator and checks what the
 * local server's first page shows. It waits for a product title and its rating count. It then
 * walks up from the title to the load-more list and checks that its adapter reports no more data
 * after this short page.
 */
package com.brisazo.vision.vsnapp.rankingList.ratingRanking;

import static org.junit.Assert.assertTrue;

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

import fc.recycleview.LoadMoreCombinationAdapter;
import fc.recycleview.LoadMoreRecycleView;
import localserver.LocalServerRule;

/** The goods rating ranking, opened by the navigator from its jump link, shows the server's first page, and a short page is the last. */
@RunWith(RobolectricTestRunner.class)
public class GoodsRatingRankTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void rankingShowsTheRatedProductsAndEndsOnAShortPage() throws Exception {
        Intent jump = new Intent().putExtra("JumpMessage", BrisazoUrlRouterKt.getJumpMessage("brisazo://app/goodsRatingRank"));
        // The navigator turns the JumpMessage extra, built from the link, into the intent that
        // opens the activity.
        Intent intent = VisionNavigator.getInstance().buildIntent(RuntimeEnvironment.getApplication(), jump);

        GoodsRatingRankActivity activity = AppScreen.open(GoodsRatingRankActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        View title = AppScreen.waitForText(() -> root, "港股打新实战课");
        assertTrue("the first page is shown", title.isShown());
        AppScreen.waitForText(() -> root, "12人评分");

        View list = title;
        // Walks up through the title's parents until it reaches the load-more list holding the
        // row.
        while (!(list instanceof LoadMoreRecycleView)) {
            list = (View) list.getParent();
        }
        // The server's page holds one item against a page size of 20, so the adapter should
        // already report no more data.
        assertTrue("one item of a page of 20: no more pages",
                ((LoadMoreCombinationAdapter<?>) ((LoadMoreRecycleView) list).getAdapter()).isNoMoreData());
    }
}

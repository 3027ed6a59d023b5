package com.brisazo.vision.vsnapp.common.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.FlowVideoTab;
import com.brisazo.data.video.ShortVideo;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity;
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.ImmersiveCommentFragment;
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeFlowVideoFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/** J05: a video of the home feed, tapped, opens the immersive page on the feed's videos. */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveVideoTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void homeFeedVideoOpensImmersiveOnTheFeedsVideos() throws Exception {
        // the home page's mini-video tab, as HomeFlowVideoMainFragment makes it for the server's category
        FragmentActivity home = AppScreen.host(HomeFlowVideoFragment.Companion.newInstance(null,
                new FlowVideoTab(8, "小视频", true, false, false)));
        View feed = AppScreen.waitForText(() -> home.getWindow().getDecorView(), "小视频：看懂K线");
        while (!(feed.getParent() instanceof RecyclerView)) {
            feed = (View) feed.getParent();
        }
        feed.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ImmersiveVideoActivity.class.getName(), opened.getComponent().getClassName());

        View immersive = AppScreen.open(ImmersiveVideoActivity.class, opened).getWindow().getDecorView();
        // the tapped video plays, the feed's next one waits below it
        AppScreen.waitForText(() -> immersive, "小视频：看懂K线");
        AppScreen.waitForText(() -> immersive, "小视频：均线入门");
        // the player got the video's address (without one it shows its error tip)
        assertNull(AppScreen.findText(immersive, "网络不给力"));
    }

    @Test
    public void aVideoWithoutCommentsOffersToWriteTheFirst() throws Exception {
        ShortVideo video = HttpApiFactory.INSTANCE.getRelationApi().getVideoInfo(502L, null, null).blockingGet().getData();
        FragmentActivity host = AppScreen.host(new androidx.fragment.app.Fragment());
        ImmersiveCommentFragment.Launcher.show(host.getSupportFragmentManager(), video, "00:00", () -> { });
        DialogFragment sheet = AppScreen.waitForFragment(host.getSupportFragmentManager(), ImmersiveCommentFragment.class);
        // the comment sheet's empty state holds the page's own entry to a new comment
        View entry = AppScreen.waitForText(() -> sheet.getDialog().getWindow().getDecorView(), "暂无评论，点击发表评论");
        AppScreen.waitFor(entry::hasOnClickListeners);
    }
}

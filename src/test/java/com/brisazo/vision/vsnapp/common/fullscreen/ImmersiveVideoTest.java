package com.brisazo.vision.vsnapp.common.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.FlowVideoTab;
import com.brisazo.data.video.ShortVideo;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory;
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.FullScreenVideoActivity;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveFullScreenVideoActivity;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity;
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay;
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.FullRecommendVideoFragment;
import com.brisazo.vision.vsnapp.common.fullscreen.fragment.ImmersiveCommentFragment;
import com.brisazo.vision.vsnapp.common.videoList.fragment.HomeFlowVideoFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;

import localserver.LocalServerRule;

/**
 * J05: a video of the home feed, tapped, opens the immersive page on the feed's videos; an album's landscape video opens
 * the full-screen page, whose handle brings in the album's videos over the player.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveVideoTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void homeFeedVideoOpensImmersiveOnTheFeedsVideos() throws Exception {
        View immersive = openFromHomeFeed().getWindow().getDecorView();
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

    /**
     * The page's own entries, tapped where drawn: the video's vote, popping up a second in, read and voted on; 全屏 opens the
     * landscape player, the comment count the comment sheet, 返回 closes the page. The landscape player's own vote shows at its time.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePagesVoteCommentFullScreenAndBackEntriesWork() throws Exception {
        server.api().seed("videos", JsonParser.parseString("{\"id\": 801, \"title\": \"小视频：看懂K线\", \"authorId\": \"u8\", \"isPublished\": true, "
                + "\"duration\": 45, \"play\": {\"url\": \"http://127.0.0.1/v/801.mp4\"}, \"voteInfo\": {\"title\": \"K线你看得懂吗\", \"popupTime\": 1, "
                + "\"totalCount\": 0, \"optionList\": [{\"id\": 1, \"voteId\": 71, \"content\": \"看得懂\", \"count\": 0}, "
                + "{\"id\": 2, \"voteId\": 71, \"content\": \"看不懂\", \"count\": 0}]}}").getAsJsonObject());
        // on Wi-Fi the video plays at once; its vote pops up a second in, over the player
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ImmersiveVideoActivity page = openFromHomeFeed();
        View window = page.getWindow().getDecorView();
        View video = AppScreen.rowOf(AppScreen.waitForText(() -> window, "小视频：看懂K线"));
        View vote = video.findViewById(R.id.video_vote_container);
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return vote.isShown();
        });
        // its title and options are drawn in white on the dark vote
        for (TextView words : new TextView[] {vote.findViewById(R.id.textView), vote.findViewById(R.id.vote_view1).findViewById(R.id.tv_option),
                vote.findViewById(R.id.vote_view2).findViewById(R.id.tv_option)}) {
            assertEquals(Color.WHITE, words.getCurrentTextColor());
        }
        assertEquals("看不懂", ((TextView) vote.findViewById(R.id.vote_view2).findViewById(R.id.tv_option)).getText().toString());
        TextView share = vote.findViewById(R.id.vote_view2).findViewById(R.id.tv_result_percent);
        assertFalse(share.isShown());
        AppScreen.tapWhereShown(window, vote.findViewById(R.id.vote_view2));
        AppScreen.waitFor(() -> server.api().kept("userVotes").size() == 1);
        assertEquals(2, server.api().kept("userVotes").get(0).get("optionId").getAsInt());
        // once voted, each option shows its share in place of its words
        assertTrue(share.isShown());
        assertEquals("100%", share.getText().toString());
        assertFalse(vote.findViewById(R.id.vote_view2).findViewById(R.id.tv_option).isShown());
        AppScreen.tapWhereShown(window, vote.findViewById(R.id.vote_view1));
        // the vote closes a while after the vote
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return !vote.isShown();
        });

        AppScreen.tapWhereShown(window, video.findViewById(R.id.screen_mode));
        assertEquals(ImmersiveFullScreenVideoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        AppScreen.tapWhereShown(window, video.findViewById(R.id.v_comment));
        AppScreen.waitForFragment(page.getSupportFragmentManager(), ImmersiveCommentFragment.class).dismiss();
        AppScreen.tapWhereShown(window, video.findViewById(R.id.v_click));
        assertTrue(page.isFinishing());

        // the feed's next video, 全屏 before its vote's time: the landscape page opens with no vote box; at that time the
        // video's vote shows inside the window, and an option tapped there posts the vote
        server.api().seed("videos", JsonParser.parseString("{\"id\": 802, \"title\": \"小视频：均线入门\", \"authorId\": \"u8\", \"isPublished\": true, \"commentCount\": 36, "
                + "\"duration\": 50, \"play\": {\"url\": \"http://127.0.0.1/v/802.mp4\"}, \"voteInfo\": {\"title\": \"均线有用吗\", \"popupTime\": 5, "
                + "\"totalCount\": 0, \"optionList\": [{\"id\": 3, \"voteId\": 72, \"content\": \"有用\", \"count\": 0}, "
                + "{\"id\": 4, \"voteId\": 72, \"content\": \"没用\", \"count\": 0}]}}").getAsJsonObject());
        ImmersiveVideoActivity next = openFromHomeFeed("小视频：均线入门");
        View nextWindow = next.getWindow().getDecorView();
        View nextVideo = AppScreen.rowOf(AppScreen.waitForText(() -> nextWindow, "小视频：均线入门"));
        // (the video's details, its vote among them, are in once its comment count shows)
        AppScreen.waitForText(() -> nextVideo, "36");
        AppScreen.tapWhereShown(nextWindow, nextVideo.findViewById(R.id.screen_mode));
        // (the page asks for landscape, which a device turns to)
        RuntimeEnvironment.setQualifiers("+land");
        ImmersiveFullScreenVideoActivity landscape = AppScreen.open(ImmersiveFullScreenVideoActivity.class, shadowOf(next).getNextStartedActivity());
        View landscapeVote = landscape.findViewById(R.id.video_vote_container);
        assertFalse(landscapeVote.isShown());
        AppScreen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return landscapeVote.isShown();
        });
        assertEquals("均线有用吗", ((TextView) landscapeVote.findViewById(R.id.textView)).getText().toString());
        AppScreen.tapWhereShown(landscape.getWindow().getDecorView(), landscapeVote.findViewById(R.id.vote_view1));
        AppScreen.waitFor(() -> server.api().kept("userVotes").get(0).get("optionId").getAsInt() == 3);
    }

    /** The album's video page opens a landscape video on the full-screen page, over its videos (AlbumVideoDetailFragment.openFullScreen). */
    @Test
    public void anAlbumsLandscapeVideoOpensFullScreenWithTheAlbumsVideos() throws Exception {
        FullRecommendVideoFragment recommend = openAlbumsLandscapeVideo();
        assertEquals(R.id.fragment_container, recommend.getId());

        // the handle brings in the album's videos, hidden till then
        assertNull(AppScreen.findText(recommend.requireView(), "横屏：读懂现金流"));
        AppScreen.tapWhereShown(recommend.requireActivity().getWindow().getDecorView(), recommend.requireView().findViewById(R.id.full_video_drag_layout));
        View row = AppScreen.waitForRow(() -> recommend.requireView(), "横屏：读懂现金流");
        assertTrue(row.isShown());
    }

    /** The handle dragged to the right and let go is no tap: it opens nothing. */
    @Test
    public void theHandleDraggedRightAndReleasedLeavesTheAlbumsVideosClosed() throws Exception {
        FullRecommendVideoFragment recommend = openAlbumsLandscapeVideo();
        View window = recommend.requireActivity().getWindow().getDecorView();
        View handle = recommend.requireView().findViewById(R.id.full_video_drag_layout);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        // a finger on the handle, moved a little to the right (still on screen) and lifted
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x + step * 6, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + 24, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // a drag is no tap: the album's videos stay hidden
        assertFalse(recommend.requireView().findViewById(R.id.horizon_refresh).isShown());
    }

    /** The album's landscape video on the full-screen page, as the album's video page opens it. */
    private FullRecommendVideoFragment openAlbumsLandscapeVideo() throws Exception {
        // a 1280x720 video of the free album 32
        server.api().seed("albumVideos", JsonParser.parseString("{\"albumId\": \"32\", \"id\": 1313, \"order\": 3, "
                + "\"title\": \"横屏：读懂现金流\", \"duration\": 300, \"play\": {\"url\": \"http://127.0.0.1/v/1313.mp4\", "
                + "\"width\": 1280, \"height\": 720}}").getAsJsonObject());
        List<ShortVideo> videos = HttpApiFactory.INSTANCE.getRelationApi().getAlbumPreViewVideos("32").blockingGet().getData();
        ShortVideo video = videos.stream().filter(v -> Long.valueOf(1313).equals(v.getId())).findFirst().get();
        // as the album's page opens it: the album's videos kept for the page, the album's params
        VideoFeedLoader.Companion.setFreshLoad(false);
        VideoFeedLoader.Companion.storeCache(videos, 1);
        Intent intent = FullScreenVideoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                FullScreenVideoFactory.INSTANCE.createAlbumParams(video, HttpApiFactory.INSTANCE.getRelationApi().getAlbumDetail("32").blockingGet().getData()),
                new SeamLessPlay(true, 0, 300, 0, 1313L, null, false, 1f, null), false);
        FullScreenVideoActivity page = AppScreen.open(FullScreenVideoActivity.class, intent);
        FullRecommendVideoFragment recommend = AppScreen.waitForFragment(page.getSupportFragmentManager(), FullRecommendVideoFragment.class);
        return recommend;
    }

    /** The home page's mini-video tab, as HomeFlowVideoMainFragment makes it for the server's category: its first video tapped. */
    public static ImmersiveVideoActivity openFromHomeFeed() throws Exception {
        return openFromHomeFeed("小视频：看懂K线");
    }

    private static ImmersiveVideoActivity openFromHomeFeed(String title) throws Exception {
        FragmentActivity home = AppScreen.host(HomeFlowVideoFragment.Companion.newInstance(null,
                new FlowVideoTab(8, "小视频", true, false, false)));
        AppScreen.rowOf(AppScreen.waitForText(() -> home.getWindow().getDecorView(), title)).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ImmersiveVideoActivity.class.getName(), opened.getComponent().getClassName());
        return AppScreen.open(ImmersiveVideoActivity.class, opened);
    }
}

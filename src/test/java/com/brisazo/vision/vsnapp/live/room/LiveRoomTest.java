package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.HbTaskDialog;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.dialog.LiveGiftBoxDialog;
import com.brisazo.vision.vsnapp.support.mqtt2.TopicPaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;
import com.liulishuo.okdownload.OkDownloadProvider;

import java.time.Duration;

import localserver.LocalServerRule;

import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.live.room.widget.LiveRoomControlView;
import com.tencent.liteav.demo.play.PlayMode;

/** A room opened by its id: the room page asks the server and, the room being live, attaches the live player. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void liveRoomOpensTheRoomFromTheServer() throws Exception {
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
        LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        assertEquals(LiveRoomItemFragment.class, player.getParentFragment().getClass());
    }

    /** The anchor followed from the room stays followed: the room opened again offers no follow button. */
    @Test
    public void theAnchorFollowedInTheRoomStaysFollowed() throws Exception {
        MineFragmentTest.logIn();
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
        LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitFor(() -> player.getControlView() != null && player.getAnchor() != null);
        View follow = player.getControlView().getPortraitView().findViewById(R.id.tv_follow);
        AppScreen.waitFor(follow::isShown);
        follow.performClick();
        AppScreen.waitFor(() -> !server.api().kept("follows").isEmpty());
        assertEquals("a1", server.api().kept("follows").get(0).get("followId").getAsString());

        LiveRoomActivity again = AppScreen.open(LiveRoomActivity.class, intent);
        LiveFragment player2 = AppScreen.waitForFragment(again.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitFor(() -> player2.getControlView() != null && player2.getAnchor() != null);
        assertTrue(player2.getAnchor().getUser().isFollowed());
        assertFalse(player2.getControlView().getPortraitView().findViewById(R.id.tv_follow).isShown());
    }

    /** The portrait room's full-screen button, the user's way into the landscape room, is there to tap and opens it. */
    @Test
    public void theFullScreenButtonOpensTheLandscapeRoom() throws Exception {
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
        LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitFor(() -> player.getControlView() != null && player.getAnchor() != null);
        LiveRoomControlView controls = player.getControlView();
        View fullScreen = controls.getPortraitView().findViewById(R.id.iv_full_screen);
        AppScreen.waitFor(() -> fullScreen.isShown() && fullScreen.getWidth() > 0 && fullScreen.getHeight() > 0);

        fullScreen.performClick();
        assertEquals(PlayMode.FULLSCREEN, controls.getPlayMode());
        assertTrue(controls.findViewById(R.id.ifv_barrage).isShown());
    }

    /** Clearing the room's floating likes empties their area. */
    @Test
    public void clearingTheFloatingLikesEmptiesTheirArea() throws Exception {
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
        LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitFor(() -> player.getControlView() != null);
        ViewGroup likes = player.getControlView().getPortraitView().findViewById(R.id.periscope_layout);
        likes.addView(new View(activity));

        player.getControlView().getPortraitView().clearPeriscope();
        assertEquals(0, likes.getChildCount());
    }

    /** A lottery of a room's own, found by the room and by its author: follow the author, drawn 60 s on. */
    private void seedLottery(String roomId, String authorId, String id, String prize) {
        server.api().seed("lotteries", JsonParser.parseString("{\"authorUid\": [\"" + roomId + "\", \"" + authorId + "\"], \"id\": " + id
                + ", \"user\": {\"userId\": \"" + authorId + "\", \"nickname\": \"播主" + authorId + "\"}"
                + ", \"countdown\": 60, \"status\": 1, \"count\": 2, \"taskList\": [{\"id\": 1, \"taskName\": \"关注主播\", \"taskType\": \"4\"}],"
                + " \"prize\": {\"status\": true, \"resultStatus\": \"1\", \"lotteryText\": \"" + prize + "\"}}").getAsJsonObject());
    }

    /** The room opened in portrait, its red envelope tapped where it is drawn: its task shows. */
    private static HbTaskDialog tapEnvelope(String roomId) throws InterruptedException {
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, roomId, null, false);
        return tapEnvelope(AppScreen.open(LiveRoomActivity.class, intent));
    }

    /** The portrait room's red envelope tapped where it is drawn: its task shows. */
    static HbTaskDialog tapEnvelope(LiveRoomActivity activity) throws InterruptedException {
        View envelope = activity.findViewById(R.id.btn_lucky_money);
        AppScreen.waitFor(envelope::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), envelope);
        HbTaskDialog task = LiveRoomGateTest.waitForDialog(HbTaskDialog.class);
        AppScreen.waitForText(() -> task.getWindow().getDecorView(), "参与条件：关注主播");
        return task;
    }

    /** In two rooms the envelope's task done enters the viewer once; with no prize message, 4 s after the draw each lottery's own prize shows. */
    @Test
    public void theEnvelopesTaskDoneEntersItsLotteryAndItsPrizeShowsAfterTheDraw() throws Exception {
        String[][] rooms = {{"21", "a1", "71", "恭喜抽中6.66谷粒红包"}, {"23", "88", "72", "恭喜抽中1.88谷粒红包"}};
        MineFragmentTest.logIn();
        for (int i = 0; i < rooms.length; i++) {
            String[] room = rooms[i];
            seedLottery(room[0], room[1], room[2], room[3]);
            HbTaskDialog task = tapEnvelope(room[0]);
            View action = task.findViewById(R.id.tv_task_action);
            assertEquals("去关注", ((TextView) action).getText().toString());
            long entered = SystemClock.uptimeMillis();
            AppScreen.tapWhereShown(task.getWindow().getDecorView(), action);
            // the follow plays the card's club offer, whose frames move the clock on
            AppScreen.waitFor(() -> server.api().kept("follows").stream().anyMatch(f -> room[1].equals(f.get("followId").getAsString())));
            // the draw, 60 s after the entry: no prize message within 4 s, then the record is asked
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(entered + 63000 - SystemClock.uptimeMillis()));
            assertTrue(server.api().received("searchUserLottery/" + room[2]).isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppScreen.waitFor(() -> room[3].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(i + 1, server.api().received("lotteryOfUser").size());
        }
    }

    /** A viewer who saw the task and did not do it entered nothing: after the draw no prize is asked or shown. */
    @Test
    public void aViewerWhoEnteredNothingSeesNoPrize() throws Exception {
        seedLottery("23", "88", "72", "恭喜抽中1.88谷粒红包");
        MineFragmentTest.logIn();
        tapEnvelope("23");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(64));
        assertTrue(server.api().received("searchUserLottery/72").isEmpty());
        assertTrue(server.api().received("lotteryOfUser").isEmpty());
        assertFalse("恭喜抽中1.88谷粒红包".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The room shows its chest counting down, and a tap then opens nothing; once the countdown ends
     * its status is asked, and a tap where it is drawn opens it: the gift box shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsChestCountsDownAndOpensWhenTapped() throws Exception {
        MineFragmentTest.logIn();
        // the download library's provider made as Android makes it at start, and room on the disk for the gift files
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 100, 100);
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
        View chest = activity.findViewById(R.id.chest_container);
        AppScreen.waitFor(chest::isShown);
        AppScreen.waitForText(() -> chest, "03:00");
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), chest);
        // the room's full-screen gift files are fetched ahead of their gifts
        AppScreen.waitFor(() -> !server.api().received("files/live/fortune.json").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        AppScreen.waitFor(() -> !server.api().kept("readyChests").isEmpty());
        AppScreen.waitForText(() -> chest, "可开启");

        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), chest);
        LiveGiftBoxDialog box = LiveRoomGateTest.waitForDialog(LiveGiftBoxDialog.class);
        AppScreen.waitForText(() -> box.getWindow().getDecorView(), "宝箱内含2件礼物");
        assertEquals(1, server.api().received("live/1/openChest").size());
    }

    /**
     * The room's view built again (detached and attached, as a page's view is rebuilt) keeps its
     * chest box: the room's "open" notice reloads the room, and its chest counts down in the new view.
     */
    @Test
    public void theRebuiltRoomShowsItsChestCountingDownWhenTheRoomOpensAgain() throws Exception {
        LiveRoomActivity activity = LiveRoomPushTest.startAndOpenRoom21();
        LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitForText(() -> player.requireView().findViewById(R.id.chest_container), "03:00");

        player.getParentFragmentManager().beginTransaction().detach(player).commitNow();
        player.getParentFragmentManager().beginTransaction().attach(player).commitNow();
        View chest = player.requireView().findViewById(R.id.chest_container);
        server.publish(TopicPaths.INSTANCE.roomPath("21"), "{\"event\":\"open\",\"data\":{}}", false);
        AppScreen.waitForText(() -> chest, "03:00");
        assertTrue(chest.isShown());
    }
}

package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}

package com.brisazo.vision.vsnapp.live.gift;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity;
import com.brisazo.vision.vsnapp.live.room.LiveRoomPushTest;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.mqtt2.TopicPaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServerRule;

/**
 * J11: a gift another viewer sends reaches the open room as the server's "gift" event on the
 * room's MQTT topic: a plain gift shows as a banner of the room's gift rows (a repeat of it counts
 * up in the same banner), a full-screen gift plays its animation with a tip of who sent it.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPushTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private LiveRoomActivity activity;

    /** Room 21 open after the app's start, its room data come. */
    private void openRoom() throws Exception {
        activity = LiveRoomPushTest.startAndOpenRoom21();
        LiveFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitFor(() -> room.getAnchor() != null);
    }

    /** The server's "gift" event of another viewer on room 21's topic. */
    private void push(String sender, String gift, boolean retained) throws Exception {
        server.publish(TopicPaths.INSTANCE.roomPath("21"), "{\"event\":\"gift\",\"data\":{\"user\":{\"userId\":\"u-" + sender
                + "\",\"nickname\":\"" + sender + "\"},\"gift\":" + gift + "}}", retained);
    }

    private ViewGroup giftRows() {
        return activity.findViewById(R.id.gift_layout);
    }

    private int banners() {
        int shown = 0;
        for (int i = 0; i < giftRows().getChildCount(); i++) {
            shown += ((ViewGroup) giftRows().getChildAt(i)).getChildCount();
        }
        return shown;
    }

    @Test
    public void anotherViewersGiftShowsAsABannerAndItsRepeatCountsUpInIt() throws Exception {
        openRoom();
        // retained: it also reaches the room's subscription if that comes after it
        push("观众甲", "{\"id\":\"g1\",\"name\":\"点赞\",\"nums\":3}", true);
        AppScreen.waitForText(this::giftRows, "送出点赞");
        AppScreen.waitForText(this::giftRows, "观众甲");
        AppScreen.waitForText(this::giftRows, "3");

        // the same viewer's same gift again: the banner shows the new count, no second banner comes
        push("观众甲", "{\"id\":\"g1\",\"name\":\"点赞\",\"nums\":4}", false);
        AppScreen.waitForText(this::giftRows, "4");
        assertEquals(1, banners());
    }

    @Test
    public void aFullScreenGiftPlaysItsAnimationWithTheSendersTip() throws Exception {
        openRoom();
        push("观众乙", "{\"id\":\"g2\",\"name\":\"火箭\",\"nums\":1,\"isFullScreenAnimation\":true,"
                + "\"fullScreenAnimationUrl\":\"fortune\"}", true);
        ViewGroup stage = activity.findViewById(R.id.fl_root_view_for_full_screen_anim);
        AppScreen.waitForText(() -> stage, "观众乙送出1个火箭");
    }
}

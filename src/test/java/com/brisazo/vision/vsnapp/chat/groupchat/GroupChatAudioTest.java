package com.brisazo.vision.vsnapp.chat.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belromex.domain.DomainManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A member's voice message in a group chat room: a tap plays it, a second tap stops it, and once played its unread dot stays off when the room opens again. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatAudioTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void voiceMessagePlaysStopsAndStaysPlayed() throws Exception {
        String url = "http://127.0.0.1/voice/7.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(12000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MineFragmentTest.logIn();
        GroupChatUtil.INSTANCE.fetchUnreadCounts();
        AppScreen.waitFor(GroupChatUtil.INSTANCE::isListLoaded);
        // another member's voice message, sent as the app sends one
        new OkHttpClient().newCall(new Request.Builder().url(DomainManager.getLocalServer() + "live-api/room/commonSend")
                .post(new FormBody.Builder().add("sourceId", "7").add("roomId", "7").add("thirdUser", "brisazo_88")
                        .add("nickname", "复盘老李").add("msgType", "3").add("content", url).add("voiceLength", "12").build())
                .build()).execute().close();

        View row = openRoomRow();
        View dot = row.findViewById(R.id.ifv_red_dot);
        View playing = row.findViewById(R.id.anim_audio_icon);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.GONE, playing.getVisibility());

        row.findViewById(R.id.audio_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, playing.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.audio_ej).getVisibility());
        assertEquals(1, players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).count());
        assertEquals(View.INVISIBLE, dot.getVisibility());

        // the bubble takes one tap per 500 ms of the wall clock (System.currentTimeMillis)
        Thread.sleep(600);
        row.findViewById(R.id.audio_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, playing.getVisibility());
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));

        // the played state is kept on the device: the room's next opening shows the message played
        assertEquals(View.INVISIBLE, openRoomRow().findViewById(R.id.ifv_red_dot).getVisibility());
    }

    /** Opens room 7 and answers the voice message's row (found by its length). */
    private static View openRoomRow() throws InterruptedException {
        GroupChatActivity activity = AppScreen.open(GroupChatActivity.class,
                GroupChatActivity.IntentFactory.newIntent(RuntimeEnvironment.getApplication(), "7"));
        GroupChatFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), GroupChatFragment.class);
        AppScreen.waitFor(() -> room.getLoginUser() != null);
        View length = AppScreen.waitForText(() -> room.requireView(), "12\"");
        return (View) length.getParent().getParent();
    }
}

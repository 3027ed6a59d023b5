/*
 * Checks that JSON messages published by the local server on room 21's topic reach the room page
 * and change what it shows. Each test first calls startAndOpenRoom21, which gives consent, signs
 * the app start, runs SplashActivity, reports connected Wi-Fi and opens room 21. Each test then
 * waits for the LiveFragment and publishes an event with its data to TopicPaths.roomPath("21"). It
 * polls with AppScreen.waitFor or waitForText until the effect shows: the player released, the
 * notice text shown, the lucky-money button visible, or the online count shown.
 */
package com.brisazo.vision.vsnapp.live.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.mqtt2.TopicPaths;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import localserver.LocalServerRule;

/** J08: the app's start joins the MQTT broker of the environment, and a room's notice published there reaches the open room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPushTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own server; the lambda
     * passed to it is empty.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The launcher activity, consent given (it starts the SDKs, MQTT among them), then room 21 opened on Wi-Fi. */
    public static LiveRoomActivity startAndOpenRoom21() throws Exception {
        // Consent and the start signing are set before the splash activity is set up, so the
        // splash already sees both when it runs.
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        AppStart.sign(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();

        // on Wi-Fi: an open room plays without asking first
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The arguments are detailed state CONNECTED, type TYPE_WIFI, subtype 0, available true
        // and state CONNECTED.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only the room id, "21", is given; the other arguments are null or false.
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        // The activity is returned rather than its fragment, so each caller waits for the
        // LiveFragment itself.
        return AppScreen.open(LiveRoomActivity.class, intent);
    }

    @Test
    public void aCloseNoticeOnTheRoomTopicReleasesTheOpenRoomsPlayer() throws Exception {
        LiveRoomActivity activity = startAndOpenRoom21();
        SuperPlayerView player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class).getPlayerView();
        // Waiting for playback first means the later Released state follows the close notice, not
        // a player that never started.
        AppScreen.waitFor(player::isPlaying);

        // the server's close notice on the room's topic
        server.publish(TopicPaths.INSTANCE.roomPath("21"), "{\"event\":\"close\",\"data\":{}}", true);
        // The state is polled, because the notice is handled after the publish call returns.
        AppScreen.waitFor(() -> player.getPlayState() == SuperPlayerView.PlayerState.Released);
    }

    @Test
    public void aRoomNoticeOnTheRoomTopicShowsItsText() throws Exception {
        LiveRoomActivity activity = startAndOpenRoom21();
        // The notice is published only once the room's fragment exists.
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        server.publish(TopicPaths.INSTANCE.roomPath("21"),
                "{\"event\":\"live_room_notice\",\"data\":{\"text\":\"今晚八点加播一场\",\"roomId\":\"21\"}}", true);
        // The whole decor view is searched, so the check passes wherever in the window the notice
        // text is drawn.
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "今晚八点加播一场");
    }

    @Test
    public void aLotteryCreatedOnTheRoomTopicShowsTheRedEnvelopeButton() throws Exception {
        LiveRoomActivity activity = startAndOpenRoom21();
        LiveFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        // A non-null anchor shows that the room's details have loaded before the button is looked
        // up.
        AppScreen.waitFor(() -> room.getAnchor() != null);
        View button = activity.findViewById(R.id.btn_lucky_money);
        // the room's lottery at its opening: none (the server's answer has no id), so no button
        AppScreen.waitFor(() -> button.getVisibility() == View.GONE);
        // This event's data carries id 7, which the opening answer lacked.
        server.publish(TopicPaths.INSTANCE.roomPath("21"),
                "{\"event\":\"create_lottery\",\"data\":{\"id\":7,\"countdown\":60,\"status\":1,\"count\":3}}", true);
        // isShown holds only if the button and all its ancestors are visible, which is stricter
        // than the GONE check above.
        AppScreen.waitFor(button::isShown);
    }

    @Test
    public void theOnlineCountOnTheRoomTopicShows() throws Exception {
        LiveRoomActivity activity = startAndOpenRoom21();
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        server.publish(TopicPaths.INSTANCE.roomPath("21"), "{\"event\":\"online\",\"data\":{\"onlineCount\":345}}", true);
        // The count 345 from onlineCount must appear after the label text.
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "人气 345");
    }
}

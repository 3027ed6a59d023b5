package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisazo.data.live.MixRecordUser;
import com.brisazo.data.user.User;
import com.brisazo.push.ForegroundService;
import com.brisazo.push.data.MixStatus;
import com.brisazo.push.data.MixType;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.dialog.LinkMicDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/**
 * Link-mic from a live room whose anchor opened a mix session: the viewer asks through the type
 * dialog, the push server queues them, and when the anchor takes them the pusher starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkMicTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void askingToLinkQueuesTheViewerAndTheAnchorsTurnStartsThePusher() throws Exception {
        User me = MineFragmentTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the link-mic rule (a web page shown once) was read before
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("already_show_live_link_mic_rule", true).commit();
        Intent intent = LiveRoomActivity.Companion.createIntent(app, null, "40021", null, false);
        LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
        LiveFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);

        View status = room.requireView().findViewById(R.id.link_mic_status);
        AppScreen.waitForText(() -> status, "申请连麦");
        status.performClick();
        LinkMicDialog dialog = (LinkMicDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_video_link_mic).performClick();
        AppScreen.waitForText(() -> status, "视频连麦\n排队中");

        // the anchor takes the viewer: the room's MQTT record reaches the page as the presenter hands it on
        shadowOf(app).clearStartedServices();
        room.showMixRecordStatus(new MixRecordUser(me.getUserId(), me.getNickname(), null), MixStatus.WAITING_PUSH, MixType.VIDEO);
        View pusher = room.requireView().findViewById(R.id.link_mic_view);
        AppScreen.waitFor(() -> pusher.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the viewer's close button asks first
        AppScreen.waitForText(() -> pusher, "×").performClick();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("确认是否关闭与主播连麦", ask.getText().toString());
    }
}

package com.brisazo.vision.vsnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belromex.mqttprovider.LiveConnectionManager;
import com.belromex.mqttprovider.connection.ConnectionStatus;
import com.brisazo.data.user.User;
import com.brisazo.vision.sensorsdata.SensorsDataHelper;
import com.brisazo.vision.vsnapp.dialog.UpgradeFansClubDialog;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.mqtt2.TopicPaths;
import com.brisazo.vision.vsnapp.support.popwindow.PushMessagePopWindow;
import com.brisazo.vision.vsnapp.utils.AppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import localserver.LocalServerRule;

/**
 * The app's own MQTT topics (the user's notices) are joined for the user on the app's session: when
 * the debug screen's environment switch makes the session again for the same user, a notice on the
 * user's topic still arrives (here the notice that the user's fans club went up a level).
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessagePushTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void aUserNoticeArrivesAfterTheSessionIsMadeAgain() throws Exception {
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        AppStart.sign(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        User me = MineFragmentTest.logIn();

        TestActivity debug = AppScreen.open(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        try {
            // the environment in use again: a new session, the same user
            debug.findViewById(R.id.btn_product_env).performClick();
            // the new session has connected, and so has asked for the user's topics (publish waits for a
            // topic's subscription, which the old session's already is)
            AtomicBoolean connected = new AtomicBoolean();
            LiveConnectionManager.Companion.getInstance().setConnectionListener(status -> connected.set(status == ConnectionStatus.CONNECTED));
            AppScreen.waitFor(connected::get);

            // the server's notice, retained, so that it also reaches a subscription still on its way
            server.publish(TopicPaths.INSTANCE.visionUserPath(me.getUserId()), "{\"event\":\"fans_club_upgrade\",\"data\":"
                    + "{\"title\":\"粉丝团升级啦\",\"fansClubName\":\"牛牛团\",\"fansClubLevel\":3,\"rank\":12,\"authorId\":\"a1\"}}", true);
            AppScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeFansClubDialog);
            AppScreen.waitForText(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView(), "粉丝团升级啦");
        } finally {
            // the switch turns analytics off for the process
            SensorsDataHelper.INSTANCE.setEnabled(true);
        }
    }

    /**
     * A message the server reminds the user of on the main screen shows as a banner, its title and text inside it; its tap opens what it
     * names. A message of one or two lines shows whole, a longer one its first two lines.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMessageRemindShowsTheBannerWhoseTapOpensItsTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        AppStart.sign(app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        User me = MineFragmentTest.logIn();
        // closed at the end: MainActivity observes the app's message state, which outlives a test
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        try {
            server.publish(TopicPaths.INSTANCE.visionUserPath(me.getUserId()), "{\"event\":\"message_remind\",\"data\":"
                    + "{\"title\":\"视频更新\",\"text\":\"你关注的老师发布了新视频\",\"jumpUrl\":\"brisazo://app/videoDetail?id=9\"}}", false);
            AppScreen.waitFor(() -> banner() != null);
            Dialog banner = banner();
            View window = banner.getWindow().getDecorView();
            AppScreen.waitForText(() -> window, "视频更新");
            AppScreen.waitForText(() -> window, "你关注的老师发布了新视频");
            // what the start opened before the banner
            while (shadowOf(app).getNextStartedActivity() != null) { }
            // the card holding both texts, tapped where it is drawn in the banner's window
            AppScreen.tapWhereShown(window, banner.findViewById(R.id.layout_push_message));
            assertEquals("com.brisazo.vision.vsnapp.common.comment.VideoDetailActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            // a message of one, of two and of more lines: the first two show whole inside the banner, the last its first
            // two lines, ending in …
            String[] texts = {"你关注的老师发布了新视频", "你关注的老师发布了新视频，讲解年报中的三张表该怎样读，点击查看", "你关注的老师发布了新视频，讲解年报中的三张表该怎样读，"
                    + "以及现金流量表里的经营、投资和筹资三部分各说明了什么，点击查看"};
            for (String text : texts) {
                server.publish(TopicPaths.INSTANCE.visionUserPath(me.getUserId()), "{\"event\":\"message_remind\",\"data\":"
                        + "{\"title\":\"视频更新\",\"text\":\"" + text + "\",\"jumpUrl\":\"brisazo://app/videoDetail?id=9\"}}", false);
                AppScreen.waitFor(() -> banner() != null);
                View shown = banner().getWindow().getDecorView();
                TextView message = AppScreen.waitForText(() -> shown, text);
                AppScreen.waitFor(() -> message.getLayout() != null);
                int[] at = new int[2];
                message.getLocationInWindow(at);
                assertTrue(message.getLayout().getHeight() <= message.getHeight() && at[1] + message.getHeight() <= shown.getHeight());
                assertEquals(text != texts[2], message.getLayout().getEllipsisCount(1) == 0);
                banner().dismiss();
            }
        } finally {
            main.pause().stop().destroy();
        }
    }

    private static Dialog banner() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PushMessagePopWindow && d.isShowing()) return d;
        }
        return null;
    }
}

package com.brisazo.vision.vsnapp;

import android.content.Intent;

import com.belromex.mqttprovider.LiveConnectionManager;
import com.belromex.mqttprovider.connection.ConnectionStatus;
import com.brisazo.data.user.User;
import com.brisazo.vision.sensorsdata.SensorsDataHelper;
import com.brisazo.vision.vsnapp.dialog.UpgradeFansClubDialog;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.mqtt2.TopicPaths;
import com.brisazo.vision.vsnapp.utils.AppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}

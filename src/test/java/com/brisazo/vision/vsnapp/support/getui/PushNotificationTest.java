/*
 * Feeds Getui transmit messages straight into PushIntentService while the app is marked as in the
 * background, then follows each resulting notification's tap. The tap's saved intent is run in
 * NotificationActivity, which starts SplashActivity carrying the push's jump message and a
 * notification flag. The tests read that started intent rather than any page. The second test
 * delivers a later tap to the same NotificationActivity through newIntent. Each test restores the
 * foreground state in a finally block, since AppLifecycleObserver is a singleton shared with other
 * tests.
 */
package com.brisazo.vision.vsnapp.support.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belromex.appframework.AppLifecycleObserver;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.common.NotificationActivity;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage;
import com.brisazo.vision.vsnapp.support.navigation.PageType;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** A push delivered to the app in the background shows as a notification; its tap goes through the app's jump handler to the page the push names. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @Test
    public void pushShowsANotificationWhoseTapOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both tests call AppStart.sign on the application before handing it any push.
        AppStart.sign(app);
        // The background state is what makes the push show as a notification here.
        AppLifecycleObserver.INSTANCE.onAppBackground();
        try {
            GTTransmitMessage push = new GTTransmitMessage();
            push.setTaskId("task-1");
            push.setMessageId("msg-1");
            push.setPayload(("{\"body\":{\"title\":\"视频更新\",\"text\":\"你关注的老师发布了新视频\"},"
                    + "\"extra\":{\"jump\":\"brisazo://app/videoDetail?id=9\",\"showOnline\":false}}").getBytes(StandardCharsets.UTF_8));
            // Building the service through Robolectric runs its onCreate. The message is then
            // handed in directly, with the application as the context.
            Robolectric.buildService(PushIntentService.class).create().get().onReceiveMessageData(app, push);

            List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, shown.size());
            Notification notification = shown.get(0);
            assertEquals("视频更新", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

            // The saved intent is the one the PendingIntent wraps. Its target is checked before it
            // is run.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
            Robolectric.buildActivity(NotificationActivity.class, tap).setup();
            // no MainActivity and (Robolectric's pid has no /proc entry) no live process: the app starts with the page to open
            Intent start = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
            assertTrue(start.getBooleanExtra("KEY_NOTIFICATION_NAVIGATION", false));
            JumpMessage jump = start.getParcelableExtra("JumpMessage");
            assertEquals(PageType.VIDEO_DETAIL, jump.getType());
            assertEquals("9", jump.getParam().get("id"));
            // isPush is not in the link; it is added on the way from the tap to the start.
            assertEquals("true", jump.getParam().get("isPush"));
        } finally {
            AppLifecycleObserver.INSTANCE.onAppForeground();
        }
    }

    @Test
    public void aSecondNotificationTappedOpensItsOwnPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        AppLifecycleObserver.INSTANCE.onAppBackground();
        try {
            ActivityController<NotificationActivity> page = Robolectric.buildActivity(NotificationActivity.class, tapOfPush(app, "9")).setup();
            // Reading the first started intent here also removes it, so the next read sees only
            // what the second tap starts.
            assertEquals("9", ((JumpMessage) shadowOf(app).getNextStartedActivity().getParcelableExtra("JumpMessage")).getParam().get("id"));
            // the second notification is tapped while the first one's NotificationActivity is still there
            page.newIntent(tapOfPush(app, "10"));
            Intent start = shadowOf(app).getNextStartedActivity();
            assertNotNull("the second tap opens nothing", start);
            assertEquals("10", ((JumpMessage) start.getParcelableExtra("JumpMessage")).getParam().get("id"));
        } finally {
            AppLifecycleObserver.INSTANCE.onAppForeground();
        }
    }

    /** The tap of the notification a push naming the video id shows (copied, as a later notification may update it). */
    private static Intent tapOfPush(Application app, String videoId) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first leaves only this push's notification, so get(0) below is its own.
        manager.cancelAll();
        GTTransmitMessage push = new GTTransmitMessage();
        // The task and message ids follow the video id, so the two pushes of the second test carry
        // different ids.
        push.setTaskId("task-" + videoId);
        push.setMessageId("msg-" + videoId);
        push.setPayload(("{\"body\":{\"title\":\"视频更新\",\"text\":\"你关注的老师发布了新视频\"},"
                + "\"extra\":{\"jump\":\"brisazo://app/videoDetail?id=" + videoId + "\",\"showOnline\":false}}").getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(PushIntentService.class).create().get().onReceiveMessageData(app, push);
        return new Intent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
    }
}

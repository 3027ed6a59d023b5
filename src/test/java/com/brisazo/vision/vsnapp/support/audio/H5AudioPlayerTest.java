/*
 * Drives a web page's audio action end to end. The action handler, given a bare FragmentActivity
 * as the page, hands the URL to the shared AudioPlayerManager. Sending the app to the background
 * then starts a PlayerService, whose foreground notification is inflated to read its title. The
 * lifecycle observer and the player manager are both singletons, so the test puts the app back in
 * the foreground and releases the player at the end.
 */
package com.brisazo.vision.vsnapp.support.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belromex.appframework.AppLifecycleObserver;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager;
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionInfo;
import com.brisazo.vision.vsnapp.support.webview.handler.action.WebViewActionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A page's "open the global audio" action plays its audio; in the background the player's service shows it in its notification. */
@RunWith(RobolectricTestRunner.class)
public class H5AudioPlayerTest {
    @Test
    public void pageAudioPlaysAndItsNotificationShowsTheTitle() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1/audio/5.mp3";
        // Robolectric's media player only prepares sources it knows. This registers the URL with a
        // 60000 ms duration, matching the payload's 60 seconds, and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActionInfo action = ActionInfo.Companion.parse("{\"actionType\":22,\"data\":{\"articleId\":5,\"title\":\"早盘音频解读\",\"url\":\"" + url + "\",\"duration\":60}}");
        WebViewActionHandler.INSTANCE.handleAction(action, page, null, null);
        // Runs the work posted to the main looper before the current source is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, AudioPlayerManager.INSTANCE.getCurrentSource().getUrl());

        AppLifecycleObserver.INSTANCE.onAppBackground();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the service is created from it here so
        // that its foreground notification exists.
        PlayerService service = Robolectric.buildService(PlayerService.class, started).create().get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // The notification's RemoteViews are applied into a throwaway FrameLayout so the title
        // view can be found and read.
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("早盘音频解读", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());

        AppLifecycleObserver.INSTANCE.onAppForeground();
        AudioPlayerManager.INSTANCE.release();
    }
}

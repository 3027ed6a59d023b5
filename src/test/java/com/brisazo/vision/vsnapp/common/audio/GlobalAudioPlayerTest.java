/*
 * Plays audio through a web page's bridge action and checks the global player from each side that
 * controls it: the floating view GlobalViewManager attaches to the page, PlayerService's
 * foreground notification, and the audio focus listener. openPage builds a WebViewActivity and
 * makes sure the global views are installed. play registers fake media with ShadowMediaPlayer and
 * sends action 22 through WebViewActionHandler. idle drains the main looper so posted work
 * finishes before each assertion. Every MediaPlayer created is recorded in players so tests can
 * count which are still started, and tearDown releases the shared AudioPlayerManager.
 */
package com.brisazo.vision.vsnapp.common.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belromex.appframework.AppLifecycleObserver;
import com.belromex.domain.DomainManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.VisionApplication;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.audio.PlayerService;
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity;
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData;
import com.brisazo.vision.vsnapp.support.webview.handler.action.ActionInfo;
import com.brisazo.vision.vsnapp.support.webview.handler.action.WebViewActionHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

/** The global audio player that a page starts: its floating view, its notification in the background, audio focus, one audio at a time. */
@RunWith(RobolectricTestRunner.class)
public class GlobalAudioPlayerTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadows of every MediaPlayer made during the test, in the order they were created, filled by
     * the listener set in setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The listener is registered before any playback starts, so every player created
        // afterwards is recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // AudioPlayerManager is a shared INSTANCE, so releasing it keeps one test's player out of
        // the next test.
        AudioPlayerManager.INSTANCE.release();
    }

    @Test
    public void floatingPlayerShowsWhilePlayingAndItsButtonsActOnThePlayer() throws Exception {
        WebViewActivity page = openPage();
        play(page, 5, "早盘音频解读");
        assertTrue(AudioPlayerManager.INSTANCE.isPlaying());
        // The floating audio view is the AUDIO container of the GlobalViewManager instance kept
        // for this page.
        ViewGroup floating = GlobalViewManager.Companion.getInstances().get(page).getContainer(GlobalViewType.AUDIO);
        // The view is attached straight to the activity's content frame, which is why the close
        // below is seen as the view losing its parent.
        assertSame(page.findViewById(android.R.id.content), floating.getParent());
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals("早盘音频解读", ((TextView) floating.findViewById(R.id.tv_title)).getText().toString());
        TextView button = floating.findViewById(R.id.btn_controller);
        assertEquals(page.getString(R.string.icon_media_playing), button.getText().toString());

        button.performClick();
        // The click's effect is checked only after the main looper has run the work it posted.
        idle();
        assertFalse(AudioPlayerManager.INSTANCE.isPlaying());
        assertEquals(page.getString(R.string.icon_media_paused), button.getText().toString());
        // the button takes one tap per 500 ms of the wall clock (System.currentTimeMillis)
        Thread.sleep(600);
        button.performClick();
        idle();
        assertTrue(AudioPlayerManager.INSTANCE.isPlaying());
        assertEquals(page.getString(R.string.icon_media_playing), button.getText().toString());

        floating.findViewById(R.id.iv_close).performClick();
        // Close detaches the view and drops the player, and no MediaPlayer is left in the STARTED
        // state.
        assertNull(floating.getParent());
        assertFalse(AudioPlayerManager.INSTANCE.hasPlayer());
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void notificationButtonsPauseResumeAndClose() throws Exception {
        WebViewActivity page = openPage();
        play(page, 6, "午间快评");
        // Going to the background is what starts PlayerService. Its intent is taken from the
        // shadow application and used to build and create the service here.
        AppLifecycleObserver.INSTANCE.onAppBackground();
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, started).create();
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's RemoteViews are inflated into a real view tree so that its buttons
        // can be clicked.
        View content = shown.contentView.apply(app, new FrameLayout(app));

        // The same play-state button toggles playback: the first tap pauses and the second
        // resumes.
        tapInNotification(service, content, R.id.tv_play_state);
        assertFalse(AudioPlayerManager.INSTANCE.isPlaying());
        tapInNotification(service, content, R.id.tv_play_state);
        assertTrue(AudioPlayerManager.INSTANCE.isPlaying());

        tapInNotification(service, content, R.id.button_close_notification);
        assertFalse(AudioPlayerManager.INSTANCE.hasPlayer());
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
        // Closing from the notification also stops the service from within.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The process-wide lifecycle observer is put back in the foreground so later tests do not
        // start in the background.
        AppLifecycleObserver.INSTANCE.onAppForeground();
    }

    @Test
    public void aPassingFocusLossPausesAndTheRegainResumes() throws Exception {
        play(openPage(), 7, "收盘点评");
        assertTrue(AudioPlayerManager.INSTANCE.isPlaying());
        // The listener the player passed when it requested focus is read from the shadow
        // AudioManager and then called directly, as the system would call it.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;

        // A transient loss pauses playback, and the later gain resumes the same audio.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertFalse(AudioPlayerManager.INSTANCE.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertTrue(AudioPlayerManager.INSTANCE.isPlaying());
    }

    @Test
    public void aSecondAudioReplacesTheFirst() throws Exception {
        WebViewActivity page = openPage();
        play(page, 8, "早盘音频解读");
        play(page, 9, "午间快评");
        // After the second play, the current source is the second audio's URL.
        assertEquals("http://127.0.0.1/audio/9.mp3", AudioPlayerManager.INSTANCE.getCurrentSource().getUrl());
        assertTrue(AudioPlayerManager.INSTANCE.isPlaying());
        // Exactly one started MediaPlayer shows the first audio was stopped rather than left
        // playing alongside the second.
        assertEquals(1, players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).count());
    }

    /** The H5 page that plays audio through its bridge (action 22). */
    private WebViewActivity openPage() throws Exception {
        // The app is signed before the page opens, and the page loads audio.html from the local
        // server.
        AppStart.sign(app);
        Intent intent = WebViewActivity.Companion.createIntent(app,
                new WebViewData.Builder(DomainManager.getLocalServer() + "/h5/audio.html").title("音频").build());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // If the global views were not installed for this page, they are installed now and the
        // page is rebuilt, so the new activity gets its own registered instance.
        if (GlobalViewManager.Companion.getInstances().get(page) == null) {
            // the application installs the global views at its first start in the process; this
            // test's application gets them as that start did
            GlobalViewManager.Companion.install((VisionApplication) app);
            page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        }
        // The looper is drained so the page has finished setting up before it is returned.
        idle();
        return page;
    }

    private void play(WebViewActivity page, int id, String title) {
        String url = "http://127.0.0.1/audio/" + id + ".mp3";
        // Each URL is given media info of 60000 ms with no preparation delay, so the shadow player
        // can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Action type 22 carries the article id, title, URL and a duration of 60, matching the
        // 60000 ms registered above.
        ActionInfo action = ActionInfo.Companion.parse("{\"actionType\":22,\"data\":{\"articleId\":" + id
                + ",\"title\":\"" + title + "\",\"url\":\"" + url + "\",\"duration\":60}}");
        // The handler is called directly with the page as its host and its other two arguments
        // null.
        WebViewActionHandler.INSTANCE.handleAction(action, page, null, null);
        idle();
    }

    /** A tap on a button of the notification sends its intent to the player's service. */
    private void tapInNotification(ServiceController<PlayerService> service, View content, int button) {
        content.findViewById(button).performClick();
        // The click sends a service intent, which is taken from the shadow application and
        // delivered to the service already created.
        Intent sent = shadowOf(app).getNextStartedService();
        // The command is delivered with flags 0 and start id 1, and the looper is then idled for
        // its effects.
        service.withIntent(sent).startCommand(0, 1);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

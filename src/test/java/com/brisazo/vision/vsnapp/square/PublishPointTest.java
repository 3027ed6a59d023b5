/*
 * Drives the publish page (PublishActivity and its PublishFragment) against a local server per
 * test, then checks what the server received and kept. The helpers open the page for topic 31 as a
 * logged-in user, wait for the form's fragment, and reach its send button and text box. Every
 * activity opens through AppScreen, which signs the app before building it. The tests cover
 * posting from a topic page and handing the result back, blank text, a refused post, back-press
 * confirmation before and after recreation, and posting from a quote page with a picked topic.
 */
package com.brisazo.vision.vsnapp.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.square.NewTopic;
import com.brisazo.data.user.NewComment;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.videoList.fragment.TopicDetailVideoFragment;
import com.brisazo.vision.vsnapp.follow.RouterManager;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity;
import com.brisazo.vision.vsnapp.square.topic.SelectTopicActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import localserver.LocalServerRule;

/** Writing a point (写观点) from a topic's page or a quote's page: what is sent, and what the page does then. */
@RunWith(RobolectricTestRunner.class)
public class PublishPointTest {
    /**
     * The server's api() lists the requests that reached each path (received) and what it stored
     * (kept); the tests read these to check what the page sent.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /**
     * The application context used to build the launch intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The preset topic: id 31 is the topic the topic-page test opens and the topicId the kept
     * point must carry, and the title is what the form shows between # signs.
     */
    private static NewTopic topic31() {
        NewTopic topic = new NewTopic(null);
        topic.setId(31);
        topic.setTitle("新能源还能追吗");
        return topic;
    }

    /** The publish page as the topic page opens it (a logged-in user with a phone, the topic preset). */
    private PublishActivity openForTopic() throws InterruptedException {
        // The login has to come before open, because open builds and sets up the activity in one
        // step.
        MineFragmentTest.logIn();
        // The topic page's title and topic 31 are passed, and the last two arguments are left
        // null.
        return AppScreen.open(PublishActivity.class, PublishActivity.Companion.newTopicIntent(context, "写观点", topic31(), null, null));
    }

    /** The form: the page's fragment. */
    private static View form(PublishActivity publish) throws InterruptedException {
        // The fragment may not be added yet when the activity is set up, so this runs the main
        // looper until it is; requireView then gives its root view.
        return AppScreen.waitForFragment(publish.getSupportFragmentManager(), PublishFragment.class).requireView();
    }

    private static TextView send(PublishActivity publish) throws InterruptedException {
        return form(publish).findViewById(R.id.tv_send);
    }

    /**
     * Sets the whole text at once instead of key by key; text watchers on the field still see the
     * change, which is what enables or disables send.
     */
    private static void type(PublishActivity publish, String text) throws InterruptedException {
        ((EditText) form(publish).findViewById(R.id.et_content)).setText(text);
    }

    // J15
    @Test
    public void pointWrittenOnATopicPageIsPostedUnderTheTopicAndShowsAtTheTopOfItsList() throws Exception {
        MineFragmentTest.logIn();
        // Topic 31 is opened as the app opens it, and the test waits for its title and its video
        // fragment so the edit box has a loaded page under it.
        SquareTopicDetailActivity topicPage = AppScreen.open(SquareTopicDetailActivity.class,
                SquareTopicDetailActivity.SquareTopicDetailLauncher.createIntent(context, 31, "话题", -1));
        View root = topicPage.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "新能源还能追吗");
        AppScreen.waitForFragment(topicPage.getSupportFragmentManager(), TopicDetailVideoFragment.class);
        // The edit box must start PublishActivity for a result, so the topic page can receive the
        // posted point later.
        root.findViewById(R.id.square_edit_container).performClick();
        ShadowActivity.IntentForResult started = shadowOf(topicPage).getNextStartedActivityForResult();
        assertEquals(PublishActivity.class.getName(), started.intent.getComponent().getClassName());

        // Robolectric records the started intent but does not run it, so the test opens the
        // publish page from that intent itself.
        PublishActivity publish = AppScreen.open(PublishActivity.class, started.intent);
        TextView topic = form(publish).findViewById(R.id.tv_topic);
        assertEquals("#新能源还能追吗#", topic.getText().toString());
        // Clearing recorded starts first means the null check below sees only what the topic tap
        // starts; a preset topic must start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        topic.performClick();
        assertNull("a preset topic is not changed", shadowOf(publish).getNextStartedActivity());
        type(publish, "光伏龙头估值已到底部");
        send(publish).performClick();
        // Finishing is the page's own signal that the post went through.
        AppScreen.waitFor(publish::isFinishing);

        // Exactly one point is stored, with the typed text under content.text and topic 31.
        List<JsonObject> points = server.api().kept("points");
        assertEquals(1, points.size());
        assertEquals("光伏龙头估值已到底部", points.get(0).getAsJsonObject("content").get("text").getAsString());
        assertEquals(31, points.get(0).get("topicId").getAsInt());
        // The page returns RESULT_OK with the stored point as comment_data, carrying the server's
        // id, so the topic page gets the point the server holds.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        Intent result = shadowOf(publish).getResultIntent();
        NewComment sent = result.getParcelableExtra("comment_data");
        assertEquals(points.get(0).get("id").getAsInt(), sent.getId());

        // The result is handed to the topic page as the system would, and the new point must then
        // show in that page's view.
        shadowOf(topicPage).receiveResult(started.intent, Activity.RESULT_OK, result);
        AppScreen.waitForText(() -> root, "光伏龙头估值已到底部");
        // the topic's feed (its 全部 tab, tabType 0: topic 31 has no hot tab) and the square's feed list it from now on
        assertTrue(ApiManager.HttpApiFactory.getVisionApi().getTopicContentFlow("31", 0, 1, 20).blockingGet().toString().contains("光伏龙头估值已到底部"));
        // The square's feed, page 1 with 20 per page, must list the new point first.
        assertEquals("光伏龙头估值已到底部", ApiManager.HttpApiFactory.getVisionApi().getSquareComments(20, 1).blockingGet().getData().getList().get(0).getContent().getText());
    }

    @Test
    public void emptyOrBlankTextIsNotSent() throws Exception {
        PublishActivity publish = openForTopic();
        // Send stays disabled both with no text and with spaces only, so blank text counts as
        // empty.
        assertFalse(send(publish).isEnabled());
        type(publish, "   ");
        assertFalse(send(publish).isEnabled());
        // Clicking the disabled button, then running the looper once (waitFor with a condition
        // that is already true), checks that a click still posts nothing.
        send(publish).performClick();
        AppScreen.waitFor(() -> true);
        // No request reached viewPointPublish, and the page stays open.
        assertTrue(server.api().received("viewPointPublish").isEmpty());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void refusedPointSaysWhyAndKeepsTheText() throws Exception {
        PublishActivity publish = openForTopic();
        // This text is one the server refuses, and the toast is the reason the page shows.
        type(publish, "违规内容");
        send(publish).performClick();
        AppScreen.waitFor(() -> "内容违规，发布失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal, send is enabled again, the text is kept, the page stays open and
        // nothing is stored.
        assertTrue(send(publish).isEnabled());
        assertEquals("违规内容", ((EditText) form(publish).findViewById(R.id.et_content)).getText().toString());
        assertFalse(publish.isFinishing());
        assertTrue(server.api().kept("points").isEmpty());
    }

    @Test
    public void backWithUnsentTextAsksBeforeClosing() throws Exception {
        PublishActivity publish = openForTopic();
        type(publish, "还没写完");
        // Back with unsent text shows a dialog instead of finishing; only confirming it closes the
        // page.
        publish.onBackPressed();
        assertFalse(publish.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(publish.isFinishing());
    }

    @Test
    public void backWithUnsentTextStillAsksAfterTheScreenIsRecreated() throws Exception {
        MineFragmentTest.logIn();
        // This test builds through an ActivityController instead of AppScreen.open because
        // recreate needs the controller, so it signs the app here, as open would.
        AppStart.sign(RuntimeEnvironment.getApplication());
        ActivityController<PublishActivity> screen = Robolectric.buildActivity(PublishActivity.class,
                PublishActivity.Companion.newTopicIntent(context, "写观点", topic31(), null, null)).setup();
        type(screen.get(), "还没写完");
        // a turn of the device makes the page again from its saved state
        screen.recreate();
        // recreate builds a new activity instance, so the controller is asked for it again and the
        // old reference is no longer used.
        PublishActivity again = screen.get();
        // The unsent text has to survive recreation for the dialog to appear here.
        again.onBackPressed();
        assertFalse(again.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void pointOnAQuoteGoesWithTheQuotesTagAndAPickedTopic() throws Exception {
        MineFragmentTest.logIn();
        // The router is initialized before navigating so the stock extras can resolve to a screen.
        RouterManager.INSTANCE.initialize();
        // A bare FragmentActivity stands as the quote page that asks to navigate.
        FragmentActivity quotePage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("QUERY_ID", "sh600519");
        extras.put("KIND", "stock");
        // as the stock page's comment box asks the app
        AppNavigationModule.Companion.getModule().navigateWithExtras(quotePage, extras);
        Intent intent = shadowOf(quotePage).getNextStartedActivity();
        PublishActivity publish = AppScreen.open(PublishActivity.class, intent);

        // With no preset topic, tapping the topic starts SelectTopicActivity for a result; the
        // test returns topic 41 as topic_data instead of running that screen.
        form(publish).findViewById(R.id.tv_topic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(SelectTopicActivity.class.getName(), pick.intent.getComponent().getClassName());
        NewTopic picked = new NewTopic(null);
        picked.setId(41);
        picked.setTitle("年报季");
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("topic_data", picked));
        assertEquals("#年报季#", ((TextView) form(publish).findViewById(R.id.tv_topic)).getText().toString());

        type(publish, "茅台的提价空间");
        send(publish).performClick();
        AppScreen.waitFor(publish::isFinishing);
        // Sending looks up the quote's tag once, by query and kind, and the point is kept with tag
        // id 27 and the picked topic 41.
        List<String> lookups = server.api().received("tag/search");
        assertEquals(1, lookups.size());
        assertTrue(lookups.get(0), lookups.get(0).endsWith("?query=sh600519&kind=stock"));
        JsonObject point = server.api().kept("points").get(0);
        assertEquals("27", point.get("tagId").getAsString());
        assertEquals(41, point.get("topicId").getAsInt());
    }
}

/*
 * Checks that the feedback screen forwards to the web page stored under the online config's
 * feedback key. A logged-in user goes there at once; a visitor gets there only after the login
 * dialog reports a finished login. A before-each step writes the page address into the
 * "online_config" preferences. open() starts the splash and then the feedback activity, and
 * assertOpensTheFeedbackPage reads the next started intent and its WebViewData. Logins go through
 * MineFragmentTest.logIn against the local server the rule runs.
 */
package com.brisazo.vision.vsnapp.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brisazo.vision.vsnapp.LoginFinishedLiveData;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity;
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** Feedback, opened as the app-rating dialog's complaint opens it: the page that the online config names, for a logged-in user only. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The address the preferences hold and the url each test expects in the started web page's
     * data; only the intent's url is compared with it.
     */
    private static final String FEEDBACK_PAGE = "http://127.0.0.1/feedback/form";

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /**
     * commit() writes synchronously, so the value is already in the preferences when any activity
     * of the test is created.
     */
    @Before
    public void configureTheFeedbackPage() {
        // as the online config keeps the config service's answer
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
                .edit().putString("feedback_jump_url", FEEDBACK_PAGE).commit();
    }

    /** Opens feedback over the app's start (the splash marks the task whose top activity hosts the login dialog). */
    private static FeedbackActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        AppScreen.open(SplashActivity.class, new Intent(app, SplashActivity.class));
        return AppScreen.open(FeedbackActivity.class, new Intent(app, FeedbackActivity.class));
    }

    private static void assertOpensTheFeedbackPage(FeedbackActivity feedback) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call on the
        // same activity would not see this intent again.
        Intent web = shadowOf(feedback).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewData data = web.getParcelableExtra(WebViewActivity.Companion.getWebDataKey());
        assertEquals(FEEDBACK_PAGE, data.getUrl());
    }

    @Test
    public void aLoggedInUserGoesStraightToTheFeedbackPage() throws Exception {
        MineFragmentTest.logIn();
        assertOpensTheFeedbackPage(open());
    }

    @Test
    public void aLoggedInUserLeavesNoEmptyFeedbackScreenBehindThePage() throws Exception {
        MineFragmentTest.logIn();
        FeedbackActivity feedback = open();
        assertOpensTheFeedbackPage(feedback);
        // Finishing right after starting the page is what keeps back from the web page off an
        // empty feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aVisitorLogsInFirstAndThenReachesTheFeedbackPage() throws Exception {
        FeedbackActivity feedback = open();
        AppScreen.waitForFragment(feedback.getSupportFragmentManager(), LoginDialogFragment.class);
        // Null here shows the feedback screen holds back the page while the login dialog is up,
        // instead of opening it before any login.
        assertNull(shadowOf(feedback).getNextStartedActivity());

        MineFragmentTest.logIn();
        // the login dialog's end, as a finished login publishes it
        LoginFinishedLiveData.Companion.publish(true);
        // The page is started after the published login, not inside publish(), so the test waits
        // for the activity to finish before it reads the started intent.
        AppScreen.waitFor(feedback::isFinishing);
        assertOpensTheFeedbackPage(feedback);
    }
}

/*
 * Drives a phone login through the real login dialog against a local server and waits for the
 * daily task list to load. It then opens the same app URL twice and checks that exactly one
 * completion report reached the server. The LocalServerRule both answers the app and records what
 * it sent: kept gives the JSON bodies stored under a name, and received gives the requests that
 * reached a path. The waits set the order: login finishes, then the tasks arrive, and only then is
 * the page opened.
 */
package com.brisazo.vision.vsnapp.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.integral.DailyTaskInfo;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.navigation.JumpNavigator;
import com.brisazo.vision.vsnapp.support.widget.CleanableEditor;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServerRule;

/**
 * A login fetches the user's daily tasks; a task to visit a page is reported done when that page
 * (a tab of the app) is opened, and only once, however often the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskTest {
    /**
     * Every request in this test goes to this rule's local server, whose api() lets the test read
     * what the app sent.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void openingTheTaskPageReportsTheTaskOnce() throws Exception {
        // consent given: the start sets the app up as on a device
        AppUtil.INSTANCE.setPrivacyAgreed(true);
        AppStart.sign(RuntimeEnvironment.getApplication());
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is shown on the splash activity's fragment manager. The main looper is then
        // idled so the dialog's view exists before its fields are filled.
        LoginDialogFragment.Companion.showLoginFragment(host.getSupportFragmentManager(), true, false, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up under its class's simple name as the tag, and requireView
        // throws if its view was never created.
        View page = host.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.class.getSimpleName()).requireView();
        ((CleanableEditor) page.findViewById(R.id.et_phone_account)).setText("13800138000");
        ((CleanableEditor) page.findViewById(R.id.et_verify_code)).setText("123456");
        ((CheckBox) page.findViewById(R.id.agreement_check_box)).setChecked(true);
        // A real DOWN and UP pair, 50 ms apart and sharing one down time, is dispatched so the
        // button goes through its touch handling rather than a bare performClick.
        View login = page.findViewById(R.id.tv_phone_login);
        long now = SystemClock.uptimeMillis();
        login.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The login request runs asynchronously against the local server, so the logged-in state
        // is polled for.
        AppScreen.waitFor(() -> UserHelper.INSTANCE.isLoggedIn());
        // the watch task of the list is pending once the tasks have come
        AppScreen.waitFor(() -> !DailyTaskUtil.isAllTasksComplete());

        // A bare FragmentActivity is enough of a host for JumpNavigator to build the page from its
        // URL.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JumpNavigator.INSTANCE.createFragmentFromUrl(main, "brisazo://app/mine");
        // The second, identical jump checks that a task already reported is not reported again.
        JumpNavigator.INSTANCE.createFragmentFromUrl(main, "brisazo://app/mine");
        // The wait ends at the first report stored under dailyTasks, and the counts below are
        // taken after it.
        AppScreen.waitFor(() -> !server.api().kept("dailyTasks").isEmpty());

        List<JsonObject> reported = server.api().kept("dailyTasks");
        assertEquals(1, reported.size());
        // Raw requests to points/completeDailyTask are counted as well as the stored bodies, which
        // shows the second open did not even send a request.
        assertEquals(1, server.api().received("points/completeDailyTask").size());
        // The report names the task type, carries the opened URL in extra.jumpUrl, and gives the
        // logged-in user's id.
        assertEquals("JUMP_TO_CUSTOM_URL", reported.get(0).get("taskType").getAsString());
        assertEquals("brisazo://app/mine", reported.get(0).getAsJsonObject("extra").get("jumpUrl").getAsString());
        assertEquals(UserHelper.INSTANCE.getUser().getUserId(), reported.get(0).get("userId").getAsString());
        // the tasks read next say it is done, and the other task not
        List<DailyTaskInfo> tasks = HttpApiFactory.INSTANCE.getRelationApi().getDailyTaskInfo().blockingGet().getData();
        // Read back through the app's own API, the first task is now completed and the second is
        // still open, in the order the server lists them.
        assertEquals(Boolean.TRUE, tasks.get(0).getTaskCompleted());
        assertEquals(Boolean.FALSE, tasks.get(1).getTaskCompleted());
    }
}

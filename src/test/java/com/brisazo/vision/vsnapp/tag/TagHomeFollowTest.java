package com.brisazo.vision.vsnapp.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.VisionApplication;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServerRule;

/** Following a tag from its page: what is sent, and the follow button's state, also when the page is opened again. */
@RunWith(RobolectricTestRunner.class)
public class TagHomeFollowTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Context context = RuntimeEnvironment.getApplication();

    private TagHomeActivity openTag12() throws InterruptedException {
        TagHomeActivity activity = AppScreen.open(TagHomeActivity.class, TagHomeActivity.Launcher.createIntent(context, "12"));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "# 新能源 #");
        return activity;
    }

    @Test
    public void followThenUnfollowIsSentAndTheButtonKeepsTheState() throws Exception {
        MineFragmentTest.logIn();
        TagHomeActivity activity = openTag12();
        View button = activity.findViewById(R.id.bt_attention_state);
        assertFalse(button.isSelected());

        button.performClick();
        AppScreen.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> follows = server.api().kept("tagFollows");
        assertEquals(1, follows.size());
        assertEquals("[\"12\"]", follows.get(0).get("tagIds").toString());
        assertTrue(follows.get(0).get("flag").getAsBoolean());
        assertTrue(button.isSelected());

        // opened again, the page shows the tag followed, and a tap unfollows it
        TagHomeActivity again = openTag12();
        View button2 = again.findViewById(R.id.bt_attention_state);
        AppScreen.waitFor(button2::isSelected);
        button2.performClick();
        AppScreen.waitFor(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(button2.isSelected());
        assertTrue(server.api().kept("tagFollows").isEmpty());
    }

    @Test
    public void visitorIsAskedToLogInAndNothingIsSent() throws Exception {
        TagHomeActivity activity = openTag12();
        // as the splash screen does at the app's start: the task whose top page the login dialog opens on
        VisionApplication.Companion.getInstance().setActivityIndex(activity.getTaskId());
        activity.findViewById(R.id.bt_attention_state).performClick();
        TagHomeFragment page = AppScreen.waitForFragment(activity.getSupportFragmentManager(), TagHomeFragment.class);
        AppScreen.waitForFragment(page.getChildFragmentManager(), LoginDialogFragment.class);
        assertTrue(server.api().received("follows/tag").isEmpty());
        assertFalse(activity.findViewById(R.id.bt_attention_state).isSelected());
    }

    @Test
    public void recordEntryOfATagWithoutAnActivityLeavesThePageLoaded() throws Exception {
        // the config service's camera switch on, and a UGC tag that has no activity (only tag 12 has one): its page shows the record entry
        context.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("is_open_camera_flag", "true").commit();
        server.api().seed("tags", JsonParser.parseString("{\"tagIds\": \"40\", \"id\": 40, \"tagId\": \"40\", \"name\": \"储能\", "
                + "\"videoCount\": 0, \"followedUserCount\": 9, \"isUGC\": true}").getAsJsonObject());
        TagHomeActivity activity = AppScreen.open(TagHomeActivity.class, TagHomeActivity.Launcher.createIntent(context, "40"));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "# 储能 #");
        View record = activity.findViewById(R.id.layout_record_same);
        AppScreen.waitFor(record::isShown);
        AppScreen.tapWhereShown(root, record);
        AppScreen.waitFor(() -> !server.api().received("tag/40/recording").isEmpty());
        // told there is no activity, the page ends the loading the tap started
        ProgressContent progress = activity.findViewById(R.id.tag_home_progress_content);
        AppScreen.waitFor(() -> !progress.isLoading());
        assertFalse(activity.isFinishing());
    }
}

package com.brisazo.vision.vsnapp.me.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisazo.data.chat.ChatUser;
import com.brisazo.data.user.ChatSession;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.chat.ChatActivity;
import com.brisazo.vision.vsnapp.eventbus.SessionListEvent;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.noticev2.NoticeListV2Activity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import localserver.LocalServerRule;

/**
 * The message centre's unread counts: each notice type's badge shows the server's count and goes
 * when its list is opened; a conversation's badge follows the chat-session pushes and goes when
 * its chat is left.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void noticeTypeBadgeShowsTheUnreadCountAndGoesWhenOpened() throws Exception {
        NoticeActivity activity = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitFor(() -> badge(root, "评论", R.id.tv_badge2) != null);
        assertBadge(badge(root, "系统通知", R.id.tv_badge2), "3");
        assertEquals(View.GONE, badge(root, "评论", R.id.tv_badge2).getVisibility());

        ((View) badge(root, "系统通知", R.id.tv_badge2).getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeListV2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("system", opened.getStringExtra("noticeType"));
        AppScreen.waitFor(() -> badge(root, "系统通知", R.id.tv_badge2).getVisibility() == View.GONE);
    }

    @Test
    public void conversationBadgeFollowsNewMessagesAndGoesWhenTheChatIsLeft() throws Exception {
        MineFragmentTest.logIn();
        NoticeActivity activity = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitFor(() -> badge(root, "价值投资交流群", R.id.second_text) != null);
        assertBadge(badge(root, "价值投资交流群", R.id.second_text), "1");

        EventBus.getDefault().post(new SessionListEvent(Collections.singletonList("a1"), Collections.singletonList(session(2, "你好，欢迎提问"))));
        AppScreen.waitFor(() -> badge(root, "财经老王", R.id.second_text) != null);
        assertBadge(badge(root, "财经老王", R.id.second_text), "2");

        // a second message of the same conversation updates its row
        EventBus.getDefault().post(new SessionListEvent(Collections.singletonList("a1"), Collections.singletonList(session(3, "银行股估值偏低"))));
        AppScreen.waitForText(() -> root, "银行股估值偏低");
        assertBadge(badge(root, "财经老王", R.id.second_text), "3");
        assertEquals(1, rows(root, "财经老王"));

        ((View) badge(root, "财经老王", R.id.second_text).getParent()).findViewById(R.id.item_container).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ChatUser withUser = opened.getParcelableExtra("key_with_user");
        assertEquals("a1", withUser.getUserId());
        assertEquals("s1", withUser.getSessionId());

        AppStart.sign(RuntimeEnvironment.getApplication());
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        AppScreen.waitForText(() -> chat.get().getWindow().getDecorView(), "你好，欢迎提问");
        chat.pause().stop().destroy();
        AppScreen.waitFor(() -> badge(root, "财经老王", R.id.second_text).getVisibility() != View.VISIBLE);
        AppScreen.waitFor(() -> !server.api().received("session/s1/read").isEmpty());
    }

    /** The private session of 财经老王, as the chat-session push carries it. */
    private static ChatSession session(int unread, String lastMessage) {
        return new Gson().fromJson("{\"id\": 9, \"sessionId\": \"s1\", \"withUser\": \"a1\", \"unReadCount\": " + unread
                + ", \"lastMessage\": \"" + lastMessage + "\", \"lastMessageAt\": \"2019-07-01T12:20:00+08:00\","
                + " \"user\": {\"userId\": \"a1\", \"nickname\": \"财经老王\"}}", ChatSession.class);
    }

    /** The badge beside the shown title (null until it shows). */
    private static TextView badge(View view, String title, int badgeId) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return ((View) view.getParent()).findViewById(badgeId);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = badge(((ViewGroup) view).getChildAt(i), title, badgeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(View view, String title) {
        int count = view instanceof TextView && title.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += rows(((ViewGroup) view).getChildAt(i), title);
        }
        return count;
    }

    private static void assertBadge(TextView badge, String count) {
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(count, badge.getText().toString());
    }
}

/*
 * Drives the notice centre screen against a local server to check its unread badges. The first
 * test seeds comment messages into the server's store and opens the centre. It then reads the
 * comment list through the intent the centre starts, and cycles the centre's lifecycle so its
 * reload of messages/index shows what was read. The second test posts chat-session events on the
 * default EventBus and checks that a conversation row's badge follows the count each event
 * carries, then opens the chat from that row and waits for the read call. The helpers walk the
 * view tree by text to find a row and its badge.
 */
package com.brisazo.vision.vsnapp.me.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import localserver.LocalServerRule;

/**
 * The message centre's unread counts: each notice type's badge counts the user's messages of that
 * type that came in since its list was last read, and goes once it is read; a conversation's badge follows the chat-session pushes and goes when
 * its chat is left.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * The rule gets an empty setup, so beyond the rule's own data each test's messages come only
     * from the seed calls it makes.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void noticeTypeBadgeCountsTheUsersUnreadMessagesAndGoesOnceItsListIsRead() throws Exception {
        // Logging in gives the user id the seeded comments are keyed to. The seeds are made before
        // the centre is built, so its first load already sees them.
        String me = MineFragmentTest.logIn().getUserId();
        // three comments on the user's items, and one for another user
        for (String user : new String[]{me, me, me, "u99"}) {
            comment(user);
        }
        // The centre is built by hand with a controller rather than opened, because later steps
        // pause, stop and resume it to make it reload.
        AppStart.sign(RuntimeEnvironment.getApplication());
        ActivityController<NoticeActivity> centre = Robolectric.buildActivity(NoticeActivity.class,
                NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null)).setup();
        View root = centre.get().getWindow().getDecorView();
        // Badges appear only after the server's answer arrives, so the test polls. badge returns
        // null until the row's title is laid out, hence the null check before isShown.
        AppScreen.waitFor(() -> badge(root, "评论", R.id.tv_badge2) != null && badge(root, "评论", R.id.tv_badge2).isShown());
        // with the comment every user is sent
        assertBadge(badge(root, "评论", R.id.tv_badge2), "4");
        // Only comments are seeded here, so the single unread each of the system and like types
        // shows comes from the server's own data.
        assertBadge(badge(root, "系统通知", R.id.tv_badge2), "1");
        assertBadge(badge(root, "赞", R.id.tv_badge2), "1");

        // The tap goes to the badge's parent row and must start the list screen with noticeType
        // "comment".
        AppScreen.tapWhereShown(root, (View) badge(root, "评论", R.id.tv_badge2).getParent());
        Intent opened = shadowOf(centre.get()).getNextStartedActivity();
        assertEquals("comment", opened.getStringExtra("noticeType"));
        // The centre is paused and stopped while the list is in front, as a covered activity would
        // be. This way the later resume is what sets off its reload.
        centre.pause().stop();
        NoticeListV2Activity list = AppScreen.open(NoticeListV2Activity.class, opened);
        // The list has to finish loading before the centre comes back; the cleared badge below
        // depends on that read.
        AppScreen.waitForText(() -> list.getWindow().getDecorView(), "评论了视频: 说得对");

        // back on the page, its reload finds the comments read, and the other types' still unread
        int loads = server.api().received("messages/index").size();
        centre.start().resume();
        // The request count taken just before resuming lets this wait tell the reload apart from
        // the first load. For example, after one earlier request it waits for a second.
        AppScreen.waitFor(() -> server.api().received("messages/index").size() > loads);
        // Idling the main looper lets the reload's answer reach the badge views before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A read type's badge is GONE, not just emptied, while the like type, never opened, still
        // shows 1.
        assertEquals(View.GONE, badge(root, "评论", R.id.tv_badge2).getVisibility());
        assertBadge(badge(root, "赞", R.id.tv_badge2), "1");

        // a comment that comes in after the read is counted again
        comment(me);
        // A full stop and start makes the centre ask again. The comment made after the read shows
        // as 1, not 5, so the count starts over from the read.
        centre.pause().stop().start().resume();
        AppScreen.waitFor(() -> badge(root, "评论", R.id.tv_badge2).isShown());
        assertBadge(badge(root, "评论", R.id.tv_badge2), "1");
    }

    /** A comment notice for that user, kept as the server keeps it, at this time. */
    private void comment(String userId) {
        // The JSON is joined as text, so userId goes in unescaped. createdAt is an ISO-8601 time
        // with offset and createTime the same moment in epoch millis, both taken at call time, so
        // a seed made after the list was read is newer than that read.
        server.api().seed("messages", new Gson().fromJson("{\"eventType\": \"comment\", \"targetType\": \"video\", \"userId\": \"" + userId
                + "\", \"eventUser\": {\"nickname\": \"财经小钱\"}, \"event\": {\"content\": {\"text\": \"说得对\"}}, \"target\": {\"title\": \"银行股的估值逻辑\"},"
                + " \"createdAt\": \"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date()) + "\", \"createTime\": " + System.currentTimeMillis() + "}", JsonObject.class));
    }

    @Test
    public void conversationBadgeFollowsNewMessagesAndGoesWhenTheChatIsLeft() throws Exception {
        // Only the login matters here; the group row's unread of 1 is in the server's data before
        // any event is posted.
        MineFragmentTest.logIn();
        NoticeActivity activity = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitFor(() -> badge(root, "价值投资交流群", R.id.second_text) != null);
        assertBadge(badge(root, "价值投资交流群", R.id.second_text), "1");

        // An event with one user id and one session adds a row titled by the session user's
        // nickname, with the session's unReadCount (2) as its badge.
        EventBus.getDefault().post(new SessionListEvent(Collections.singletonList("a1"), Collections.singletonList(session(2, "你好，欢迎提问"))));
        AppScreen.waitFor(() -> badge(root, "财经老王", R.id.second_text) != null);
        assertBadge(badge(root, "财经老王", R.id.second_text), "2");

        // a second message of the same conversation updates its row
        EventBus.getDefault().post(new SessionListEvent(Collections.singletonList("a1"), Collections.singletonList(session(3, "银行股估值偏低"))));
        // Waiting for the new last message proves the second event was applied before its count of
        // 3 is checked. rows then counts every title match in the tree and must find exactly one.
        AppScreen.waitForText(() -> root, "银行股估值偏低");
        assertBadge(badge(root, "财经老王", R.id.second_text), "3");
        assertEquals(1, rows(root, "财经老王"));

        ((View) badge(root, "财经老王", R.id.second_text).getParent()).findViewById(R.id.item_container).performClick();
        // The click goes to item_container inside the row. The started intent must carry a
        // ChatUser whose user id and session id are the session's withUser and sessionId.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ChatUser withUser = opened.getParcelableExtra("key_with_user");
        assertEquals("a1", withUser.getUserId());
        assertEquals("s1", withUser.getSessionId());

        AppStart.sign(RuntimeEnvironment.getApplication());
        // The chat is built from the exact intent the row started, so it opens that session and
        // shows its first message.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        AppScreen.waitForText(() -> chat.get().getWindow().getDecorView(), "你好，欢迎提问");
        // Leaving the chat clears the row's badge and sends the read for session s1. Both are
        // polled, since they land after the lifecycle calls return.
        chat.pause().stop().destroy();
        AppScreen.waitFor(() -> badge(root, "财经老王", R.id.second_text).getVisibility() != View.VISIBLE);
        AppScreen.waitFor(() -> !server.api().received("session/s1/read").isEmpty());
    }

    /** The private session of 财经老王, as the chat-session push carries it. */
    private static ChatSession session(int unread, String lastMessage) {
        // unread and lastMessage are spliced into JSON text, so lastMessage must not hold a double
        // quote. The ids s1 and a1 are the ones the test checks on the opened chat.
        return new Gson().fromJson("{\"id\": 9, \"sessionId\": \"s1\", \"withUser\": \"a1\", \"unReadCount\": " + unread
                + ", \"lastMessage\": \"" + lastMessage + "\", \"lastMessageAt\": \"2019-07-01T12:20:00+08:00\","
                + " \"user\": {\"userId\": \"a1\", \"nickname\": \"财经老王\"}}", ChatSession.class);
    }

    /** The badge beside the shown title (null until it shows). */
    private static TextView badge(View view, String title, int badgeId) {
        // A TextView whose text equals the title marks the row. The badge is looked up from the
        // title's parent, so the badge id must sit under that same parent, or findViewById gives
        // null.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return ((View) view.getParent()).findViewById(badgeId);
        }
        // This is a depth-first search in child order, and the first match wins. The loop
        // condition also stops at views that are not ViewGroups, so leaves need no separate
        // branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = badge(((ViewGroup) view).getChildAt(i), title, badgeId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Counts every TextView in the whole tree whose text equals the title, nested ones included.
     * For example, one conversation row gives 1.
     */
    private static int rows(View view, String title) {
        int count = view instanceof TextView && title.contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += rows(((ViewGroup) view).getChildAt(i), title);
        }
        return count;
    }

    /**
     * A null badge throws here. Visibility is checked first, so a hidden badge fails on that
     * before its leftover text is compared.
     */
    private static void assertBadge(TextView badge, String count) {
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(count, badge.getText().toString());
    }
}

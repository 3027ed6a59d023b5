package com.brisazo.vision.vsnapp.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.chat.ChatUser;
import com.brisazo.data.user.ChatSession;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.eventbus.SessionListEvent;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import localserver.LocalServerRule;

/**
 * The 1:1 chat's history: the newest message at the bottom, each group of messages under the time
 * of its first one; a new-message event for this peer fetches only the messages after the newest
 * shown and puts them below.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void historyIsNewestLastUnderTimeHeadersAndNewMessagesGoBelow() throws Exception {
        MineFragmentTest.logIn();
        ChatUser user = new ChatUser("a1", "财经老王", null, null, null, null);
        ChatActivity activity = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), user));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "银行股估值偏低");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // adapter position 0 is drawn at the bottom; a time header sits above (after) its group
        assertRows(list, "银行股估值偏低", "2019-07-01 12:20", "有问题随时留言", "你好，欢迎提问", "2019-07-01 12:00");

        // news of another conversation fetches nothing
        EventBus.getDefault().post(new SessionListEvent(Collections.singletonList("b2"), session("s2", "b2")));
        assertTrue(server.api().received("v2/session/chat/list").isEmpty());

        EventBus.getDefault().post(new SessionListEvent(Collections.singletonList("a1"), session("s1", "a1")));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "可以关注估值修复");
        // from the newest message shown (12:20 in Shanghai), in UTC
        String asked = server.api().received("v2/session/chat/list").get(0);
        assertTrue(asked, asked.contains("withUser=a1") && asked.contains("createdAt=2019-07-01T04:20:00.000Z"));
        assertRows(list, "可以关注估值修复", "2019-07-01 12:40", "银行股估值偏低", "2019-07-01 12:20",
                "有问题随时留言", "你好，欢迎提问", "2019-07-01 12:00");
    }

    /** A changed session, as the chat-session push carries it. */
    private static List<ChatSession> session(String sessionId, String withUser) {
        return Collections.singletonList(new Gson().fromJson("{\"sessionId\": \"" + sessionId + "\", \"withUser\": \""
                + withUser + "\", \"unReadCount\": 1}", ChatSession.class));
    }

    private static void assertRows(RecyclerView list, String... rows) throws InterruptedException {
        AppScreen.waitFor(() -> list.getAdapter().getItemCount() == rows.length);
        for (int i = 0; i < rows.length; i++) {
            int position = i;
            // the conversation takes the height left above the input panel: rows out of it are shown by scrolling
            list.scrollToPosition(position);
            AppScreen.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
            String shown = texts(list.findViewHolderForAdapterPosition(position).itemView);
            assertTrue("row " + i + ": " + shown, shown.contains(rows[i]));
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

package com.brisazo.vision.vsnapp.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.notice.NoticeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

import com.brisazo.data.chat.ChatUser;

/**
 * The 1:1 chat with a user shows the conversation the server keeps; a text sent from its input panel reaches the server, shows, is in the
 * history when the chat opens again, and makes the chat a row of the chat list; set on top from its 设置, it stays first when 消息中心 opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void chatShowsTheConversation() throws Exception {
        MineFragmentTest.logIn();
        ChatUser user = new ChatUser("a1", "财经老王", null, null, null, null);
        ChatActivity activity = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), user));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "你好，欢迎提问");

        // the online config's answer (nothing here asks the config service): review safe mode off, so a sent text shows as a row
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("examineSafeModel", "0").commit();
        ((EditText) activity.findViewById(R.id.et_reply)).setText("请问银行股怎么看");
        activity.findViewById(R.id.btn_send).performClick();
        AppScreen.waitFor(() -> server.api().kept("chatHistory").stream().anyMatch(c -> "a1".equals(c.get("to").getAsString())
                && "请问银行股怎么看".equals(c.getAsJsonObject("content").get("text").getAsString())));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "请问银行股怎么看");

        // the conversation opened again reads the sent text back from the server's history
        ChatActivity again = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), user));
        AppScreen.waitForText(() -> again.getWindow().getDecorView(), "请问银行股怎么看");

        // 消息中心's chat list has the conversation's row, named for the user, with the text sent last
        View chats = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null)).getWindow().getDecorView();
        View row = (View) AppScreen.waitForText(() -> chats, "财经老王").getParent();
        AppScreen.waitForText(() -> row, "请问银行股怎么看");

        // 设置 -> 置顶聊天, then a later chat with another user: 消息中心 opened again shows the chat set on top first
        again.findViewById(R.id.tv_title_right).performClick();
        ChatSettingActivity settings = AppScreen.open(ChatSettingActivity.class, shadowOf(again).getNextStartedActivity());
        CheckBox top = ((SuperTextView) settings.findViewById(R.id.super_text)).getCheckBox();
        AppScreen.waitFor(top::isEnabled);
        top.performClick();
        AppScreen.waitFor(() -> server.api().kept("sessionTops").size() == 1);
        ChatActivity other = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                new ChatUser("88", "本地作者", null, null, null, null)));
        ((EditText) other.findViewById(R.id.et_reply)).setText("年报先看哪张表");
        other.findViewById(R.id.btn_send).performClick();
        AppScreen.waitFor(() -> server.api().kept("chatSessions").size() == 2);
        View reopened = AppScreen.open(NoticeActivity.class, NoticeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null)).getWindow().getDecorView();
        TextView later = AppScreen.waitForText(() -> reopened, "本地作者");
        TextView onTop = AppScreen.waitForText(() -> reopened, "财经老王");
        int[] laterAt = new int[2];
        int[] onTopAt = new int[2];
        later.getLocationOnScreen(laterAt);
        onTop.getLocationOnScreen(onTopAt);
        assertTrue(onTopAt[1] < laterAt[1]);
    }
}

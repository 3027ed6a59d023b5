package com.brisazo.vision.vsnapp.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/** The 1:1 chat with a user shows the conversation the server keeps; a text sent from its input panel reaches the server, shows, is in the history when the chat opens again, and makes the chat a row of the chat list. */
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
    }
}

package com.brisazo.vision.vsnapp.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

import com.brisazo.data.chat.ChatUser;

/** The 1:1 chat with a user shows the conversation the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void chatShowsTheConversation() throws Exception {
        ChatUser user = new ChatUser("a1", "财经老王", null, null, null, null);
        ChatActivity activity = AppScreen.open(ChatActivity.class, ChatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), user));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "你好，欢迎提问");
    }
}

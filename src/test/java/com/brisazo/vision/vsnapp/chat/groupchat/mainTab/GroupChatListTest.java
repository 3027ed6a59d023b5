/*
 * Opens the group chat list screen against the local test server and passes once a group name from
 * the server shows in its window.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.mainTab;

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

/** The chat list shows the group chats the server gives. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatListTest {
    /**
     * The rule gets an empty setup step, so the list reflects the server's data as it stands.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void groupChatListShowsTheGroups() throws Exception {
        GroupChatListActivity activity = AppScreen.open(GroupChatListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupChatListActivity.class));
        // A supplier, not the view itself, lets each check read the window as it is then.
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "价值投资交流群");
    }
}

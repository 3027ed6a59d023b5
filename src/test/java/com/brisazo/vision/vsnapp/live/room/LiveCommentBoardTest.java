package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.chat.ChatTest;
import com.brisazo.vision.vsnapp.common.keyboard.LivePortraitBoardFragment;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import localserver.LocalServerRule;

/**
 * The live room's comment board, reached by the room's 评论: the input and ☺ at the window's bottom over the room, ☺ shows
 * the stickers panel whole under the input, an emoji and a text are posted together to that room, a tap on the room above
 * the input closes the board.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCommentBoardTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBoardPostsAnEmojiAndATextToItsRoomAndClosesOnTheRoom() throws Exception {
        MineFragmentTest.logIn();
        for (String room : new String[] {"21", "23"}) {
            Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, room, null, false);
            LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
            LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
            AppScreen.waitFor(() -> player.getControlView() != null && player.getAnchor() != null);
            View comment = activity.findViewById(R.id.tv_live_comment_keyboard);
            AppScreen.waitFor(comment::isShown);
            AppScreen.tapWhereShown(activity.getWindow().getDecorView(), comment);
            LivePortraitBoardFragment board = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LivePortraitBoardFragment.class);
            AppScreen.waitFor(() -> board.getDialog() != null && board.getDialog().isShowing());
            View root = board.getDialog().getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

            // the input and ☺ at the window's bottom, the room above, the stickers below the window
            View input = root.findViewById(R.id.input_panel);
            View smiley = root.findViewById(R.id.iv_extra_icon);
            View stickers = root.findViewById(R.id.expression_view);
            assertEquals(root.getHeight(), top(input) + input.getHeight());
            assertTrue(top(input) > root.getHeight() / 2);
            assertTrue(smiley.getWidth() >= 24 && smiley.getHeight() >= 24);
            assertTrue(top(smiley) > top(input) && top(smiley) + smiley.getHeight() <= root.getHeight());
            assertTrue(top(stickers) >= root.getHeight());

            // ☺ shows the stickers panel whole inside the window, under the input
            AppScreen.tapWhereShown(root, smiley);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(stickers.getHeight() > 0 && top(stickers) + stickers.getHeight() == root.getHeight());
            assertEquals(top(input) + input.getHeight(), top(stickers));

            // the first emoji tapped, a text typed, 发送 tapped: both go to this room
            ViewPager pager = root.findViewById(R.id.expression_pager);
            AppScreen.waitFor(() -> ChatTest.pageShown(pager) != null && ChatTest.pageShown(pager).findViewHolderForAdapterPosition(0) != null);
            AppScreen.tapWhereShown(root, ChatTest.pageShown(pager).findViewHolderForAdapterPosition(0).itemView);
            EditText edit = root.findViewById(R.id.et_reply);
            edit.getText().append("讲得好");
            AppScreen.tapWhereShown(root, root.findViewById(R.id.tv_send));
            AppScreen.waitFor(() -> server.api().kept("liveComments").stream().anyMatch(c -> room.equals(c.get("roomId").getAsString())));
            JsonObject posted = server.api().kept("liveComments").stream().filter(c -> room.equals(c.get("roomId").getAsString())).findFirst().get();
            assertEquals("[微笑]讲得好", posted.getAsJsonObject("content").get("text").getAsString());
            // 发送, over the room's part of the board while the stickers show, left the board open
            assertTrue(board.isAdded() && top(stickers) + stickers.getHeight() == root.getHeight());

            // a tap on the room above the input (the anchor's name) closes the board
            View name = AppScreen.findText(activity.getWindow().getDecorView(), player.getAnchor().getUser().getNickname());
            assertTrue(top(name) + name.getHeight() < top(input));
            AppScreen.tapWhereShown(root, name);
            AppScreen.waitFor(() -> !board.isAdded());
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}

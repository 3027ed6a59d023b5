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
import java.util.Optional;
import java.util.function.Supplier;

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
            assertEquals(root.getHeight(), AppScreen.top(input) + input.getHeight());
            assertTrue(AppScreen.top(input) > root.getHeight() / 2);
            assertTrue(smiley.getWidth() >= 24 && smiley.getHeight() >= 24);
            assertTrue(AppScreen.top(smiley) > AppScreen.top(input) && AppScreen.top(smiley) + smiley.getHeight() <= root.getHeight());
            assertTrue(AppScreen.top(stickers) >= root.getHeight());

            // ☺ shows the stickers panel whole inside the window, under the input
            AppScreen.tapWhereShown(root, smiley);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(stickers.getHeight() > 0 && AppScreen.top(stickers) + stickers.getHeight() == root.getHeight());
            assertEquals(AppScreen.top(input) + input.getHeight(), AppScreen.top(stickers));

            // the first emoji tapped, a text typed, 发送 tapped: both go to this room
            ViewPager pager = root.findViewById(R.id.expression_pager);
            AppScreen.waitFor(() -> ChatTest.pageShown(pager) != null && ChatTest.pageShown(pager).findViewHolderForAdapterPosition(0) != null);
            AppScreen.tapWhereShown(root, ChatTest.pageShown(pager).findViewHolderForAdapterPosition(0).itemView);
            EditText edit = root.findViewById(R.id.et_reply);
            edit.getText().append("讲得好");
            AppScreen.tapWhereShown(root, root.findViewById(R.id.tv_send));
            Supplier<Optional<JsonObject>> posted = () -> server.api().kept("liveComments").stream().filter(c -> room.equals(c.get("roomId").getAsString())).findFirst();
            AppScreen.waitFor(() -> posted.get().isPresent());
            assertEquals("[微笑]讲得好", posted.get().get().getAsJsonObject("content").get("text").getAsString());
            // 发送, over the room's part of the board while the stickers show, left the board open
            assertTrue(board.isAdded() && AppScreen.top(stickers) + stickers.getHeight() == root.getHeight());

            // a tap on the room above the input (the anchor's name) closes the board
            View name = AppScreen.findText(activity.getWindow().getDecorView(), player.getAnchor().getUser().getNickname());
            assertTrue(AppScreen.top(name) + name.getHeight() < AppScreen.top(input));
            AppScreen.tapWhereShown(root, name);
            AppScreen.waitFor(() -> !board.isAdded());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmojiAndATextPastedTogetherBothStayInTheInput() throws Exception {
        MineFragmentTest.logIn();
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        LiveRoomActivity activity = AppScreen.open(LiveRoomActivity.class, intent);
        LiveFragment player = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitFor(() -> player.getControlView() != null && player.getAnchor() != null);
        View comment = activity.findViewById(R.id.tv_live_comment_keyboard);
        AppScreen.waitFor(comment::isShown);
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), comment);
        LivePortraitBoardFragment board = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LivePortraitBoardFragment.class);
        AppScreen.waitFor(() -> board.getDialog() != null && board.getDialog().isShowing());

        // an emoji's name and a text put in at once, as a paste does: the text after the emoji is kept
        EditText edit = board.getDialog().getWindow().getDecorView().findViewById(R.id.et_reply);
        edit.getText().append("[微笑]讲得好");
        assertEquals("[微笑]讲得好", edit.getText().toString());
    }
}

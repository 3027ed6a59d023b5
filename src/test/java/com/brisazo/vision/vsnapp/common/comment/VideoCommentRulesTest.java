/*
 * Opens a short video's detail page at its comments against a local server and exercises the
 * comment list and the KeyBoardV2Fragment input dialog. openCommentRow fetches video 501 through
 * the app's own API, opens VideoDetailActivity with it, waits for the server's comment text, and
 * returns the row holding it. The activity comes back through a one-element array because the
 * method's return value is the row. Every test except the visitor test logs in first with
 * MineFragmentTest.logIn. Tests then check both the requests the server kept and what the list
 * shows, and serversComment rereads comment 9001 to confirm a like was stored.
 */
package com.brisazo.vision.vsnapp.common.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.data.user.NewComment;
import com.brisazo.data.video.ShortVideo;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.VisionApplication;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment;
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServerRule;

/** J06: the video page's comments: a new comment comes first, a reply goes under its comment, a like toggles, and the keyboard's input rules hold. */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentRulesTest {

    /**
     * Every request in these tests goes to this rule's local server, whose api() lets the tests
     * read what the app sent.
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Context context = RuntimeEnvironment.getApplication();

    /** The video page opened at its comments, once the server's comment shows; its row in the list. */
    private View openCommentRow(VideoDetailActivity[] opened) throws InterruptedException {
        // blockingGet runs the request on the test thread, and the whole video object is then
        // passed into the intent.
        ShortVideo video = HttpApiFactory.INSTANCE.getRelationApi().getVideoInfo(501L, null, null).blockingGet().getData();
        VideoDetailActivity activity = AppScreen.open(VideoDetailActivity.class,
                VideoDetailActivity.Companion.createIntent(context, video, null, true, -1, null));
        // The activity is stored in the caller's array before the wait, so the caller has it even
        // though the method returns the row.
        opened[0] = activity;
        // waitForText polls the decor view until the comment text shows, and rowOf gives the list
        // row that holds that text.
        return AppScreen.rowOf(AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "讲得很清楚，受益匪浅"));
    }

    /** The video's comment 9001 as the server's comment list answers it. */
    private static NewComment serversComment() {
        // The comment is read fresh on each call, so it reflects any like stored since the last
        // read.
        return HttpApiFactory.INSTANCE.getRelationApi().getNewComment("video", 501L, 20, 1, null).blockingGet().getData().getList().get(0);
    }

    /** The like icon's bounce (300 ms) runs to its end, where the like is made. */
    private static void bounce() {
        // 400 ms of looper time covers the 300 ms bounce with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void noReviewMode(Context context) {
        // the config service's answer, kept where the app reads it: comments show without review
        context.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("examineSafeModel", "0").commit();
    }

    @Test
    public void replySendsTheCommentsIdAndShowsUnderIt() throws Exception {
        // Replying needs a logged-in user; without one, the tap opens the login dialog, as the
        // last test shows.
        MineFragmentTest.logIn();
        noReviewMode(context);
        VideoDetailActivity[] activity = new VideoDetailActivity[1];
        View row = openCommentRow(activity);
        // The row's parent is the comments RecyclerView. Its position and the item count are taken
        // before replying so they can be compared afterwards.
        RecyclerView list = (RecyclerView) row.getParent();
        int parentPosition = list.getChildAdapterPosition(row);
        int rows = list.getAdapter().getItemCount();

        // Tapping a comment row opens the keyboard as a reply to that comment.
        row.performClick();
        KeyBoardV2Fragment keyboard = AppScreen.waitForFragment(activity[0].getSupportFragmentManager(), KeyBoardV2Fragment.class);
        // the keyboard names the comment answered
        String replyTo = ((TextView) keyboard.requireView().findViewById(R.id.tv_reply)).getText().toString();
        assertEquals("回复本地观众: 讲得很清楚，受益匪浅", replyTo);
        ((EditText) keyboard.requireView().findViewById(R.id.et_input)).setText("同意，年报要细读");
        keyboard.requireView().findViewById(R.id.tv_send).performClick();

        // The send happens asynchronously, so the stored comment is polled for.
        AppScreen.waitFor(() -> server.api().kept("comments").size() == 1);
        JsonObject sent = server.api().kept("comments").get(0);
        // parentId carries the answered comment's id, 9001, and targetId carries the video's id,
        // 501.
        assertEquals(9001, sent.get("parentId").getAsInt());
        assertEquals(501, sent.get("targetId").getAsInt());
        assertEquals("同意，年报要细读", sent.getAsJsonObject("content").get("text").getAsString());
        // the reply shows as the row right under the comment it answers
        AppScreen.waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled there and the lambda yields null until the row exists.
        list.scrollToPosition(parentPosition + 1);
        AppScreen.waitForText(() -> {
            RecyclerView.ViewHolder reply = list.findViewHolderForAdapterPosition(parentPosition + 1);
            return reply == null ? null : reply.itemView;
        }, "同意，年报要细读");
    }

    @Test
    public void aNewCommentShowsAsTheFirstTopLevelRow() throws Exception {
        MineFragmentTest.logIn();
        noReviewMode(context);
        VideoDetailActivity[] activity = new VideoDetailActivity[1];
        RecyclerView list = (RecyclerView) openCommentRow(activity).getParent();
        int rows = list.getAdapter().getItemCount();

        // 写评论 at the page's foot, tapped where it stands
        AppScreen.tapWhereShown(activity[0].getWindow().getDecorView(), activity[0].findViewById(R.id.hint_send_container));
        KeyBoardV2Fragment keyboard = AppScreen.waitForFragment(activity[0].getSupportFragmentManager(), KeyBoardV2Fragment.class);
        ((EditText) keyboard.requireView().findViewById(R.id.et_input)).setText("年报的现金流更要紧");
        keyboard.requireView().findViewById(R.id.tv_send).performClick();

        // A top-level comment adds one row to the list.
        AppScreen.waitFor(() -> list.getAdapter().getItemCount() == rows + 1);
        // kept under the video's type, which its comment list asks for
        assertEquals("video", server.api().kept("comments").get(0).get("targetType").getAsString());
        // The new comment is expected at position 0, checked by scrolling there and waiting for
        // its text.
        list.scrollToPosition(0);
        AppScreen.waitForText(() -> {
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            return first == null ? null : first.itemView;
        }, "年报的现金流更要紧");
    }

    @Test
    public void likeSendsTheLikeAndASecondTapTakesItBack() throws Exception {
        MineFragmentTest.logIn();
        VideoDetailActivity[] activity = new VideoDetailActivity[1];
        View row = openCommentRow(activity);
        // tv_zan holds the like count and icon_action the icon's glyph, and the server's comment
        // starts with 3 likes.
        TextView count = row.findViewById(R.id.tv_zan);
        TextView icon = row.findViewById(R.id.icon_action);
        assertEquals("3", count.getText().toString());
        // The unliked glyph is kept so it can be compared after the like is taken back.
        String unliked = icon.getText().toString();

        row.findViewById(R.id.icon_action).performClick();
        // The like is made only when the bounce ends, so the looper is advanced before the test
        // waits on the server.
        bounce();
        AppScreen.waitFor(() -> server.api().kept("commentLikes").size() == 1);
        JsonObject like = server.api().kept("commentLikes").get(0);
        // commentId is sent as a string, and flag true marks a like.
        assertEquals("9001", like.get("commentId").getAsString());
        assertTrue(like.get("flag").getAsBoolean());
        // The count goes from 3 to 4, and the icon switches to the liked glyph.
        assertEquals("4", count.getText().toString());
        assertEquals(context.getString(R.string.icon_liked), icon.getText().toString());
        // the like sticks: the server's comment list reads it back
        NewComment read = serversComment();
        assertTrue(read.isLiked());
        assertEquals(4, read.getLikeCount());

        row.findViewById(R.id.icon_action).performClick();
        bounce();
        // The second tap makes the second request to comments/9001/like, and the server no longer
        // keeps a like, which shows it was taken back.
        AppScreen.waitFor(() -> server.api().received("comments/9001/like").size() == 2 && server.api().kept("commentLikes").isEmpty());
        assertFalse(serversComment().isLiked());
        assertEquals("3", count.getText().toString());
        assertEquals(unliked, icon.getText().toString());
    }

    @Test
    public void keyboardRefusesBlankTextAndCutsTextAtItsLimit() throws Exception {
        MineFragmentTest.logIn();
        VideoDetailActivity[] activity = new VideoDetailActivity[1];
        openCommentRow(activity);
        // Here the hint bar is clicked directly to open the keyboard.
        activity[0].findViewById(R.id.hint_send_container).performClick();
        KeyBoardV2Fragment shown = AppScreen.waitForFragment(activity[0].getSupportFragmentManager(), KeyBoardV2Fragment.class);
        // a tap on the window above the input panel closes the keyboard
        AppScreen.tapWhereShown(shown.requireDialog().getWindow().getDecorView(), shown.requireView().findViewById(R.id.out_side_view));
        // isAdded turns false once the dialog fragment has been dismissed.
        AppScreen.waitFor(() -> !shown.isAdded());
        // The keyboard is opened again so its rules are checked on a new instance.
        activity[0].findViewById(R.id.hint_send_container).performClick();
        KeyBoardV2Fragment keyboard = AppScreen.waitForFragment(activity[0].getSupportFragmentManager(), KeyBoardV2Fragment.class);
        EditText input = keyboard.requireView().findViewById(R.id.et_input);
        View send = keyboard.requireView().findViewById(R.id.tv_send);

        // nothing typed, then only spaces: the send button stays off
        assertFalse(send.isEnabled());
        // Text made only of spaces still leaves send disabled, so blank text counts as empty.
        input.setText("   ");
        assertFalse(send.isEnabled());

        // a text longer than the limit is cut at 1000 characters, and the counter says so
        input.setText("涨".repeat(1001));
        assertEquals(1000, input.getText().length());
        assertEquals("1000/1000", ((TextView) keyboard.requireView().findViewById(R.id.tv_limit)).getText().toString());
        // Text at exactly the limit is accepted, so send turns on.
        assertTrue(send.isEnabled());
        send.performClick();
        AppScreen.waitFor(() -> server.api().kept("comments").size() == 1);
        // The stored text has 1000 characters, so the cut text is what was sent.
        assertEquals(1000, server.api().kept("comments").get(0).getAsJsonObject("content").get("text").getAsString().length());
    }

    @Test
    public void visitorsReplyOpensTheLoginInsteadOfTheKeyboard() throws Exception {
        VideoDetailActivity[] activity = new VideoDetailActivity[1];
        // No logIn here, so the page opens for a visitor.
        View row = openCommentRow(activity);
        // as the splash screen does at the app's start: the task whose top page the login dialog opens on
        VisionApplication.Companion.getInstance().setActivityIndex(activity[0].getTaskId());
        // The login dialog is looked for among the VideoDetailFragment's child fragments.
        VideoDetailFragment page = AppScreen.waitForFragment(activity[0].getSupportFragmentManager(), VideoDetailFragment.class);
        row.performClick();
        AppScreen.waitForFragment(page.getChildFragmentManager(), LoginDialogFragment.class);
        // No KeyBoardV2Fragment exists under its tag, so the tap did not also open the keyboard.
        assertNull(page.getChildFragmentManager().findFragmentByTag(KeyBoardV2Fragment.class.getSimpleName()));
    }
}

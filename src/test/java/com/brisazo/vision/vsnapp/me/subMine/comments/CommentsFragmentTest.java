package com.brisazo.vision.vsnapp.me.subMine.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.VisionApplication;
import com.brisazo.vision.vsnapp.common.fullscreen.activity.ImmersiveVideoActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.subMine.SubMineActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.utils.CommentPoster;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/**
 * My comments, opened from the "mine" tab's comment entry: only the user's own comments, each with
 * the video it was written under (a tap opens it) or the comment it answers; the last one, deleted
 * after the dialog asks, leaves the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** Sends a comment as the app's comment poster does, once the server keeps it. */
    private void post(long videoId, long parentId, String text) throws InterruptedException {
        int before = server.api().kept("comments").size();
        new CommentPoster().post(null, videoId, parentId, text, "", null, "video");
        AppScreen.waitFor(() -> server.api().kept("comments").size() > before);
    }

    /** The 我的评论 page, opened from the "mine" tab. */
    private static CommentsFragment openMyComments() throws InterruptedException {
        Intent started = MineFragmentTest.tapEntry(R.id.group_comment);
        assertEquals(SubMineActivity.class.getName(), started.getComponent().getClassName());
        SubMineActivity page = AppScreen.open(SubMineActivity.class, started);
        return AppScreen.waitForFragment(page.getSupportFragmentManager(), CommentsFragment.class);
    }

    @Test
    public void deletingTheLastCommentTellsTheServerAndShowsTheEmptyState() throws Exception {
        MineFragmentTest.logIn();
        // another user's comment, which is not the user's to see here
        server.api().seed("comments", JsonParser.parseString("{\"id\": 72, \"userId\": \"u-other\", \"targetType\": \"video\", \"targetId\": 501,"
                + " \"createdAt\": \"2026-12-15T09:00:00+08:00\", \"content\": {\"text\": \"别人的评论\"}}").getAsJsonObject());
        post(501, 0, "我的评论一");
        String id = server.api().kept("comments").get(0).get("id").getAsString();
        CommentsFragment mine = openMyComments();
        TextView comment = AppScreen.waitForText(mine::requireView, "我的评论一");
        View row = (View) comment.getParent();
        AppScreen.waitForText(() -> row, "短视频：读懂年报");
        assertNull(AppScreen.findText(mine.requireView(), "别人的评论"));
        // a tap on the comment where it shows opens its video (on the task the splash screen names)
        VisionApplication.Companion.getInstance().setActivityIndex(mine.requireActivity().getTaskId());
        AppScreen.tapWhereShown(mine.requireActivity().getWindow().getDecorView(), comment);
        AppScreen.waitFor(() -> shadowOf(mine.requireActivity()).peekNextStartedActivity() != null);
        assertEquals(ImmersiveVideoActivity.class.getName(), shadowOf(mine.requireActivity()).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        ProgressContent state = mine.requireView().findViewById(R.id.progress_content);
        AppScreen.waitFor(() -> !state.isShowingContent() && !state.isLoading() && !state.isShowingError());
        assertEquals(1, server.api().received("comments/" + id).size());
        assertTrue(server.api().received("comments/" + id).get(0).startsWith("DELETE "));
        // the server's list no longer holds it
        assertTrue(HttpApiFactory.INSTANCE.getRelationApi().getCommentList(20, 0).blockingGet().getData().isEmpty());
    }

    @Test
    public void aReplyShowsTheCommentItAnswers() throws Exception {
        MineFragmentTest.logIn();
        post(501, 9001, "同意，年报要细读");
        CommentsFragment mine = openMyComments();
        View row = (View) AppScreen.waitForText(mine::requireView, "同意，年报要细读").getParent();
        AppScreen.waitForText(() -> row, "本地观众: 讲得很清楚，受益匪浅");
    }
}

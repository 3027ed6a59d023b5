package com.brisazo.vision.vsnapp.me.subMine.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.data.user.User;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.subMine.SubMineActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** My comments, opened from the "mine" tab's comment entry: the server's comment, deleted after the dialog asks, leaves the empty state. */
@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void deletingTheLastCommentTellsTheServerAndShowsTheEmptyState() throws Exception {
        User me = MineFragmentTest.logIn();
        server.api().seed("comments", JsonParser.parseString("{\"id\": 71, \"userId\": \"" + me.getUserId() + "\", \"targetType\": \"article\","
                + " \"createdAt\": \"2026-12-15T09:30:00+08:00\", \"content\": {\"text\": \"我的评论一\"},"
                + " \"target\": {\"id\": 710, \"title\": \"文章甲\"}}").getAsJsonObject());
        Intent started = MineFragmentTest.tapEntry(R.id.group_comment);
        assertEquals(SubMineActivity.class.getName(), started.getComponent().getClassName());
        SubMineActivity page = AppScreen.open(SubMineActivity.class, started);
        CommentsFragment mine = AppScreen.waitForFragment(page.getSupportFragmentManager(), CommentsFragment.class);
        View row = (View) AppScreen.waitForText(mine::requireView, "我的评论一").getParent();
        AppScreen.waitForText(() -> row, "文章甲");

        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        ProgressContent state = mine.requireView().findViewById(R.id.progress_content);
        AppScreen.waitFor(() -> !state.isShowingContent() && !state.isLoading() && !state.isShowingError());
        assertEquals(1, server.api().received("comments/71").size());
        assertTrue(server.api().received("comments/71").get(0).startsWith("DELETE "));
        // the server's list no longer holds it
        assertTrue(HttpApiFactory.INSTANCE.getRelationApi().getCommentList(20, 0).blockingGet().getData().isEmpty());
    }
}

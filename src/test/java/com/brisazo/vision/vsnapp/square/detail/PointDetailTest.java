package com.brisazo.vision.vsnapp.square.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brisazo.data.user.NewComment;
import com.brisazo.vision.httpprovider.api.HttpApiFactory;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServerRule;

/** A point's page (as a search result opens it): the point, its like button's count and what it sends, and a comment on it. */
@RunWith(RobolectricTestRunner.class)
public class PointDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private static <V extends View> V bottomBar(PointDetailFragment page, int id) {
        ViewGroup bar = (ViewGroup) page.requireView();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == id) {
                return (V) bar.getChildAt(i);
            }
        }
        throw new AssertionError("not in the bottom bar: " + id);
    }

    @Test
    public void likeThenUnlikeCountsAndSendsTheState() throws Exception {
        MineFragmentTest.logIn();
        PointDetailActivity activity = AppScreen.open(PointDetailActivity.class,
                PointDetailActivity.PointDetailLauncher.createIntent(RuntimeEnvironment.getApplication(), "61", false, null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "半导体周期见底了");
        // the page's bottom bar (the point's row in the list has a count of its own)
        PointDetailFragment page = AppScreen.waitForFragment(activity.getSupportFragmentManager(), PointDetailFragment.class);
        TextView count = bottomBar(page, R.id.tv_like_num);
        assertEquals("5", count.getText().toString());

        bottomBar(page, R.id.comment_like).performClick();
        AppScreen.waitFor(() -> server.api().kept("pointLikes").size() == 1);
        assertEquals("6", count.getText().toString());
        assertEquals(1, server.api().received("viewPoint/61/like").size());
        assertTrue(server.api().kept("pointLikes").get(0).get("flag").getAsBoolean());
        // the like sticks: the server's point reads it back
        NewComment point = HttpApiFactory.INSTANCE.getRelationApi().getPointDetail("61").blockingGet().getData();
        assertTrue(point.isLiked());
        assertEquals(6, point.getLikeCount());

        bottomBar(page, R.id.comment_like).performClick();
        AppScreen.waitFor(() -> server.api().received("viewPoint/61/like").size() == 2 && server.api().kept("pointLikes").isEmpty());
        assertEquals("5", count.getText().toString());
        assertFalse(HttpApiFactory.INSTANCE.getRelationApi().getPointDetail("61").blockingGet().getData().isLiked());
    }

    @Test
    public void commentOnThePointIsSentAboutThePoint() throws Exception {
        MineFragmentTest.logIn();
        PointDetailActivity activity = AppScreen.open(PointDetailActivity.class,
                PointDetailActivity.PointDetailLauncher.createIntent(RuntimeEnvironment.getApplication(), "61", false, null));
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "半导体周期见底了");
        PointDetailFragment page = AppScreen.waitForFragment(activity.getSupportFragmentManager(), PointDetailFragment.class);
        bottomBar(page, R.id.tv_hint_send).performClick();
        KeyBoardV2Fragment keyboard = AppScreen.waitForFragment(page.getChildFragmentManager(), KeyBoardV2Fragment.class);
        ((EditText) keyboard.requireView().findViewById(R.id.et_input)).setText("同意，库存在下降");
        keyboard.requireView().findViewById(R.id.tv_send).performClick();
        // in the app's default review mode the page says the comment is sent for review
        String sent = RuntimeEnvironment.getApplication().getString(R.string.send_success_for_safe_mode);
        AppScreen.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        JsonObject comment = server.api().kept("comments").get(0);
        assertEquals(61, comment.get("targetId").getAsInt());
        assertEquals("同意，库存在下降", comment.getAsJsonObject("content").get("text").getAsString());
        // the point's comment list holds it
        NewComment listed = HttpApiFactory.INSTANCE.getRelationApi().getPointCommentList("61", 1).blockingGet().getData().getList().get(0);
        assertEquals("同意，库存在下降", listed.getContent().getText());
    }
}

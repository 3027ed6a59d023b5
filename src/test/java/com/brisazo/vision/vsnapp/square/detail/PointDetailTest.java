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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServerRule;

/** A point's page (as a search result opens it): the title bar on top, the point, the reply bar at the foot with its like button's count and what it sends, and a comment on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointDetailTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** A view of the page's reply bar, the row of 发送 at its foot. */
    private static <V extends View> V bottomBar(PointDetailFragment page, int id) {
        ViewGroup bar = (ViewGroup) page.requireView().findViewById(R.id.tv_hint_send).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getId() == id) {
                return (V) bar.getChildAt(i);
            }
        }
        throw new AssertionError("not in the bottom bar: " + id);
    }

    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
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
        // the title bar stands on top of the page, the reply bar at its foot inside the window, the point in the list between them
        View content = activity.findViewById(android.R.id.content);
        View bar = (View) count.getParent();
        assertEquals(at(content)[1], at(page.requireView().findViewById(R.id.title_bar))[1]);
        assertEquals(at(content)[1] + content.getHeight(), at(bar)[1] + bar.getHeight());
        assertTrue(at(content)[1] + content.getHeight() <= root.getHeight());
        View row = AppScreen.waitForRow(() -> page.requireView().findViewById(R.id.recycler_view), "半导体周期见底了");

        // liked with the bar's heart, unliked with the point's own heart in its row
        AppScreen.tapWhereShown(root, bottomBar(page, R.id.comment_like));
        AppScreen.waitFor(() -> server.api().kept("pointLikes").size() == 1);
        assertEquals("6", count.getText().toString());
        assertEquals(1, server.api().received("viewPoint/61/like").size());
        assertTrue(server.api().kept("pointLikes").get(0).get("flag").getAsBoolean());
        // the like sticks: the server's point reads it back
        NewComment point = HttpApiFactory.INSTANCE.getRelationApi().getPointDetail("61").blockingGet().getData();
        assertTrue(point.isLiked());
        assertEquals(6, point.getLikeCount());

        row = AppScreen.rowOf(row);
        AppScreen.tapWhereShown(root, row.findViewById(R.id.like_container));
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
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), bottomBar(page, R.id.tv_hint_send));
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

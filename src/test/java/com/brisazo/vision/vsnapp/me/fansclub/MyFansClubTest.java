/*
 * Checks the screen that lists the fans clubs the logged-in user joined. A joined club's row,
 * found by its intimacy text and the author's name, starts the points detail page with that
 * author's id. A user in no club gets the ProgressContent's empty view. Each test logs in through
 * MineFragmentTest and opens MyFansClubActivity with open(). The first test also gives the user
 * coins on the local server and joins a club through the relation API before the screen loads.
 */
package com.brisazo.vision.vsnapp.me.fansclub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.data.live.JoinFansClubData;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.common.fansClub.fansPoint.FansPointDetailActivity;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/**
 * The user's own fans clubs (the Me page's fans club entry): each club the user joined with the
 * user's points in it, a tap opening that club's points page; a user in no club sees the empty hint.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFansClubTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private MyFansClubActivity open() {
        return AppScreen.open(MyFansClubActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFansClubActivity.class));
    }

    @Test
    public void aClubTheUserJoinedOpensItsPointsPage() throws Exception {
        MineFragmentTest.logIn();
        // The join costs coins, so the server's record for this token gets 50, more than the 10
        // the join takes; the join is made only after this.
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 50.0);
        // the user joins the author 89's club (10 coins)
        ApiManager.HttpApiFactory.getRelationApi().joinFansClub(new JoinFansClubData("89", null, 9)).blockingGet();
        MyFansClubActivity activity = open();

        // A freshly joined club starts with zero intimacy, so this text marks the joined club's
        // row.
        View row = AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "0亲密值");
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "茅台研究员");
        // The matched text view has no listener itself; climbing the parents reaches the row view
        // that carries the click.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Draining the main looper runs work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FansPointDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id sent in the join request is the one the points page receives.
        assertEquals("89", next.getStringExtra("key_author_id"));
    }

    @Test
    public void aUserInNoClubSeesTheEmptyHint() throws Exception {
        MineFragmentTest.logIn();
        MyFansClubActivity activity = open();

        ProgressContent progress = activity.findViewById(R.id.progress_content);
        // The empty hint is the framework's af_progress_empty text shown inside the
        // ProgressContent.
        AppScreen.waitForText(() -> progress, activity.getString(R.string.af_progress_empty));
        assertEquals(View.VISIBLE, progress.getEmptyView().getVisibility());
    }
}

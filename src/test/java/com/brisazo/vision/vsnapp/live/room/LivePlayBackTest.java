package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** A replay opened as the anchor's replay list opens it (room and tape ids): its panel shows the server's tape and anchor. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayBackTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    /** The anchor's page has the 回放 tab, which lists the anchor's replays; a tap on one opens it. */
    @Test
    public void replayShowsTheTapeOfTheRoom() throws Exception {
        AnchorHomeActivity home = AppScreen.open(AnchorHomeActivity.class,
                AnchorHomeActivity.AnchorHomeActivityFactory.buildIntent(RuntimeEnvironment.getApplication(), "a2", true, null));
        View page = home.getWindow().getDecorView();
        View tab = AppScreen.waitForText(() -> page, "回放");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
        View row = AppScreen.waitForRow(() -> page, "早盘复盘回放");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LivePlayBackActivity.class.getName(), intent.getComponent().getClassName());
        LivePlayBackActivity activity = AppScreen.open(LivePlayBackActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, "早盘复盘回放");
        AppScreen.waitForText(() -> root, "复盘老李");
    }

    /** Tapping the anchor on the replay opens their card, which shows them; its 主页 opens their home page. */
    @Test
    public void theAnchorsCardOpensTheirHomePage() throws Exception {
        Intent intent = LivePlayBackActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "30021", "501");
        LivePlayBackActivity activity = AppScreen.open(LivePlayBackActivity.class, intent);
        AppScreen.waitForText(() -> activity.getWindow().getDecorView(), "复盘老李");

        activity.findViewById(R.id.cl_live_room_anchor_info).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppScreen.waitForText(() -> card.findViewById(R.id.tv_anchor_name), "复盘老李");
        AppScreen.waitForText(() -> card, "主页").performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnchorHomeActivity.class.getName(), home.getComponent().getClassName());
    }
}

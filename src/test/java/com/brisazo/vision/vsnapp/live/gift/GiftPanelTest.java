/*
 * Shows LiveGiftDialog on a bare FragmentActivity through its factory, for an anchor parsed from
 * JSON. It finds the dialog by its class-name tag while waiting for a gift name. The two tests
 * differ only in the pending gift passed in the factory's fourth place: null in the first, a fans
 * gift in the second.
 */
package com.brisazo.vision.vsnapp.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brisazo.data.live.LiveGift;
import com.brisazo.data.live.NLiveAnchor;
import com.brisazo.vision.vsnapp.live.dialog.LiveGiftDialog;
import com.google.gson.Gson;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The room's gift dialog lists the server's gifts that its host takes: for a host without reward permission, the free ones. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void giftPanelListsTheGifts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only id, userId and status are set in the JSON, and every other anchor field is left as
        // Gson builds it.
        NLiveAnchor anchor = new Gson().fromJson("{\"id\": 23, \"userId\": \"88\", \"status\": \"开启\"}", NLiveAnchor.class);
        LiveGiftDialog.Factory.newInstance(activity.getSupportFragmentManager(), anchor, false, null, true, null, null);
        // A one-element array lets the lambda hand the found dialog out, since locals it captures
        // must be effectively final.
        DialogFragment[] dialog = new DialogFragment[1];
        TextView gift = AppScreen.waitForText(() -> {
            dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LiveGiftDialog.class.getName());
            // While the fragment or its view is absent this yields null, so there is nothing yet
            // to search.
            return dialog[0] == null ? null : dialog[0].getView();
        }, "小心心");
        // The text found must be a gift name view, not some other view that shows the same words.
        assertEquals(R.id.tv_gift_name, gift.getId());
        // 火箭 must not be listed, since the panel keeps only the gifts this host takes.
        assertNull(AppScreen.findText(dialog[0].getView(), "火箭"));
    }

    @Test
    public void aPendingFansClubGiftOnAPanelWithoutTheFansTabKeepsTheGiftsListed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the host has no fans club, so the panel holds one tab only
        NLiveAnchor anchor = new Gson().fromJson("{\"id\": 23, \"userId\": \"88\", \"status\": \"开启\"}", NLiveAnchor.class);
        // The pending gift carries giftType 2, the same type the fans-tab 灯牌 gift has in
        // GiftSendTest.
        LiveGift fansGift = new Gson().fromJson("{\"id\": \"f1\", \"name\": \"粉丝灯牌\", \"giftType\": 2}", LiveGift.class);
        LiveGiftDialog.Factory.newInstance(activity.getSupportFragmentManager(), anchor, false, fansGift, true, null, null);
        DialogFragment[] dialog = new DialogFragment[1];
        AppScreen.waitForText(() -> {
            dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LiveGiftDialog.class.getName());
            return dialog[0] == null ? null : dialog[0].getView();
        }, "小心心");
        // the pending gift's tab is picked half a second after the panel shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // This is checked after the delayed pick has run, so a list lost on that pick would fail
        // here.
        assertNotNull(AppScreen.findText(dialog[0].getView(), "小心心"));
    }
}

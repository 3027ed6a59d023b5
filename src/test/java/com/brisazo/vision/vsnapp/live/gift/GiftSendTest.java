package com.brisazo.vision.vsnapp.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisazo.data.follow.FollowRoom;
import com.brisazo.data.live.JoinFansClubData;
import com.brisazo.data.user.User;
import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.VisionApplication;
import com.brisazo.vision.vsnapp.common.fansClub.fansPoint.FansPointDetailActivity;
import com.brisazo.vision.vsnapp.dialog.FansClubJoinDialog;
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.pay.paypwd.PayPwdInputDialogFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.widget.StudyProgressBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import localserver.LocalServerRule;

/**
 * The live room's gift panel checks the user's coins, as the server gives them, before a paid gift
 * goes out: a gift the coins cover is sent, in the count chosen, and its send animation plays, a dearer one is stopped
 * in the app and recharge is offered instead, and one above the user's quick-pay limit waits for
 * the pay password. The server takes the gift's price times its number from the coins, counts it as
 * points in the anchor's fans club, and refuses a gift the coins no longer cover. A member of the
 * anchor's fans club sees the club, their level and what the next level needs above the gifts,
 * which their gifts bring nearer.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private LiveRoomActivity activity;
    private LiveFragment room;

    /** A logged-in user with 50 coins and a pay password (quick pay on up to the limit) opens the gift panel of room 21. */
    private GiftMainFragment openGiftPanel(double quickPayLimit) throws Exception {
        openRoom(quickPayLimit);
        tapGiftIcon();
        GiftMainFragment panel = AppScreen.waitForFragment(room.getChildFragmentManager(), GiftMainFragment.class);
        AppScreen.waitForText(panel::getView, "火箭");
        AppScreen.waitForText(panel::getView, "50.00");
        return panel;
    }

    /** A logged-in user with 50 coins and a pay password (quick pay on up to the limit) opens room 21. */
    private void openRoom(double quickPayLimit) throws Exception {
        User me = MineFragmentTest.logIn();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("userId", me.getUserId());
        wallet.addProperty("exist", true);
        wallet.addProperty("onOff", true);
        wallet.addProperty("payLimit", quickPayLimit);
        server.api().seed("wallets", wallet);
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 50.0);
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false);
        activity = AppScreen.open(LiveRoomActivity.class, intent);
        room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        AppScreen.waitFor(() -> room.getAnchor() != null && room.getControlView() != null);
    }

    /** The portrait room's gift icon, shown with a size, is tapped. */
    private void tapGiftIcon() throws Exception {
        View icon = room.getControlView().getPortraitView().findViewById(R.id.live_gift_view);
        AppScreen.waitFor(() -> icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        icon.performClick();
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aGiftTheCoinsCoverIsSentInTheCountChosenAndItsAnimationPlays() throws Exception {
        // a gift given 1, 5 or 10 at a time
        server.api().seed("gifts", JsonParser.parseString("{\"id\": \"g4\", \"type\": \"chargeable\", \"name\": \"鲜花\", \"price\": \"1\","
                + " \"giftType\": 1, \"onOff\": true, \"batchNum\": [\"1\", \"5\", \"10\"]}").getAsJsonObject());
        GiftMainFragment panel = openGiftPanel(200.0);
        tap(AppScreen.waitForText(panel::getView, "鲜花"));
        // its count, tapped where it is drawn, opens the counts over it: 5, tapped where it is drawn, is the count given
        AppScreen.tapWhereShown(activity.getWindow().getDecorView(), panel.requireView().findViewById(R.id.tv_count));
        View counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        AppScreen.tapWhereShown(counts, (View) AppScreen.waitForText(() -> counts, "5").getParent());
        tap(panel.requireView().findViewById(R.id.tv_give_gift));

        AppScreen.waitFor(() -> !server.api().kept("given_gifts").isEmpty() && !server.api().kept("gift_combos").isEmpty());
        List<JsonObject> given = server.api().kept("given_gifts");
        assertEquals(1, given.size());
        assertEquals("g4", given.get(0).get("giftId").getAsString());
        assertEquals("5", given.get(0).get("nums").getAsString());
        assertEquals("21", given.get(0).get("roomId").getAsString());
        AppScreen.waitForText(() -> panel.requireView().findViewById(R.id.tv_amount), "45.00");
        // the send animation counted the combo down to its end, put itself away and closed the combo
        JsonObject combo = server.api().kept("gift_combos").get(0);
        assertEquals(given.get(0).get("comboNo"), combo.get("comboNo"));
        assertEquals("g4", combo.get("giftId").getAsString());
        assertEquals(View.INVISIBLE, panel.requireView().findViewById(R.id.line_animation_view).getVisibility());

        // the server took the gift's price: the panel opened again reads the lower balance
        tap(panel.requireView().findViewById(R.id.top_space));
        AppScreen.waitFor(panel::isHidden);
        int read = server.api().received("v2/user/countInfo").size();
        // the icon takes one tap each half second of real time
        Thread.sleep(600);
        tapGiftIcon();
        AppScreen.waitFor(() -> server.api().received("v2/user/countInfo").size() > read);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45.00", ((TextView) panel.requireView().findViewById(R.id.tv_amount)).getText().toString());
        // and counts the gift as the user's points in the anchor's fans club
        View points = AppScreen.open(FansPointDetailActivity.class,
                FansPointDetailActivity.IntentFactory.createIntent(RuntimeEnvironment.getApplication(), "a1")).getWindow().getDecorView();
        AppScreen.waitForText(() -> points, "+5");
    }

    @Test
    public void aGiftTheServerFindsTheCoinsShortForIsRefusedAndTheBalanceKept() throws Exception {
        GiftMainFragment panel = openGiftPanel(200.0);
        // the coins were spent elsewhere after the panel read them
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 0.5);
        tap(AppScreen.waitForText(panel::getView, "点赞"));
        tap(panel.requireView().findViewById(R.id.tv_give_gift));

        AppScreen.waitFor(() -> "谷粒余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.api().kept("given_gifts").isEmpty());
        assertEquals("50.00", ((TextView) panel.requireView().findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void aGiftDearerThanTheCoinsIsNotSentAndRechargeIsOffered() throws Exception {
        GiftMainFragment panel = openGiftPanel(200.0);
        tap(AppScreen.waitForText(panel::getView, "火箭"));
        tap(panel.requireView().findViewById(R.id.tv_give_gift));
        AppScreen.waitFor(panel::isHidden);

        // recharge is switched off by default in the online config: the app says so
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.recharge_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(server.api().received("live/gifts/give").isEmpty());
        assertEquals("50.00", ((TextView) panel.requireView().findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void aGiftAboveTheQuickPayLimitAsksForThePayPasswordFirst() throws Exception {
        GiftMainFragment panel = openGiftPanel(0.5);
        tap(AppScreen.waitForText(panel::getView, "点赞"));
        tap(panel.requireView().findViewById(R.id.tv_give_gift));

        AppScreen.waitForFragment(activity.getSupportFragmentManager(), PayPwdInputDialogFragment.class);
        assertTrue(server.api().received("live/gifts/give").isEmpty());
        assertEquals("50.00", ((TextView) panel.requireView().findViewById(R.id.tv_amount)).getText().toString());
    }

    /**
     * A viewer who is no member of the anchor's club is offered it: once they follow the anchor, its
     * card asks them to join, and a fans gift is not sent but opens the club's join panel; joined
     * there, the card asks no more, the fans gift is sent, and the room opened again counts them in its club.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNonMemberIsOfferedTheClubAndTheirFansGiftWaitsForTheJoin() throws Exception {
        server.api().seed("gifts", JsonParser.parseString("{\"id\": \"g5\", \"type\": \"chargeable\", \"name\": \"灯牌\", \"price\": \"1\","
                + " \"giftType\": 2, \"onOff\": true}").getAsJsonObject());
        openRoom(200.0);
        // as the splash screen does at the app's start: the task whose top page the join panel opens on
        VisionApplication.Companion.getInstance().setActivityIndex(activity.getTaskId());
        View window = activity.getWindow().getDecorView();
        View card = room.getControlView().getPortraitView().findViewById(R.id.cl_live_room_anchor_info);
        View offer = card.findViewById(R.id.cl_fans_club_container);
        View follow = card.findViewById(R.id.tv_follow);
        AppScreen.waitFor(follow::isShown);
        assertFalse(offer.isShown());
        AppScreen.tapWhereShown(window, follow);
        AppScreen.waitFor(offer::isShown);

        // the offer opens the gifts: the fans gift is not sent, the club's join panel opens instead
        AppScreen.tapWhereShown(window, offer);
        GiftMainFragment panel = AppScreen.waitForFragment(room.getChildFragmentManager(), GiftMainFragment.class);
        giveFansGift(panel);
        AppScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FansClubJoinDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.api().received("live/gifts/give").isEmpty());
        Dialog join = ShadowDialog.getLatestDialog();
        TextView joinButton = join.findViewById(R.id.tv_join_fans_club);
        assertEquals("30金币加入粉丝团", joinButton.getText().toString());

        // joined there: the card offers the club no more, and the fans gift is sent
        AppScreen.tapWhereShown(join.getWindow().getDecorView(), joinButton);
        AppScreen.waitFor(() -> !server.api().kept("fansClubDetails").isEmpty());
        AppScreen.waitFor(() -> !offer.isShown());
        join.dismiss();
        Thread.sleep(600);
        tapGiftIcon();
        giveFansGift(panel);
        AppScreen.waitFor(() -> !server.api().kept("given_gifts").isEmpty());
        assertEquals("g5", server.api().kept("given_gifts").get(0).get("giftId").getAsString());

        // the room opened again counts the new member in its club row
        LiveRoomActivity again = AppScreen.open(LiveRoomActivity.class,
                LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, "21", null, false));
        AppScreen.waitForText(() -> again.getWindow().getDecorView(), "老王粉丝团129 >");
    }

    /** The 灯牌 of the panel's 粉丝团 tab is given. */
    private static void giveFansGift(GiftMainFragment panel) throws Exception {
        tap(AppScreen.waitForText(() -> panel.requireView().findViewById(R.id.magic_indicator), "粉丝团"));
        tap(AppScreen.waitForText(panel::getView, "灯牌"));
        tap(panel.requireView().findViewById(R.id.tv_give_gift));
    }

    @Test
    public void aMemberOfTheAnchorsFansClubSeesTheirLevelAboveTheGifts() throws Exception {
        // the user joined 财经老王's club, of 30 coins, and follows him, before coming into the room
        MineFragmentTest.logIn();
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 30.0);
        ApiManager.HttpApiFactory.getRelationApi().joinFansClub(new JoinFansClubData("a1", null, 7)).blockingGet();
        ApiManager.HttpApiFactory.getRelationApi().followRoom("21", new FollowRoom("21", true)).blockingGet();
        GiftMainFragment panel = openGiftPanel(200.0);
        // a member is not offered the club on the anchor's card
        assertFalse(room.getControlView().getPortraitView().findViewById(R.id.cl_fans_club_container).isShown());

        AppScreen.waitForText(panel::getView, "再获得100亲密值升至Lv.2");
        View tag = panel.requireView().findViewById(R.id.ftv_fans_tag);
        assertEquals("老王粉丝团", ((TextView) tag.findViewById(R.id.tv_fans_name)).getText().toString());
        assertEquals("1", ((TextView) tag.findViewById(R.id.tv_fans_level)).getText().toString());

        // a gift of 1 coin is a point with the anchor: the panel opened again shows the bar grown by it
        tap(AppScreen.waitForText(panel::getView, "点赞"));
        tap(panel.requireView().findViewById(R.id.tv_give_gift));
        AppScreen.waitFor(() -> !server.api().kept("fansPoints").isEmpty());
        tap(panel.requireView().findViewById(R.id.top_space));
        AppScreen.waitFor(panel::isHidden);
        // the icon takes one tap each half second of real time
        Thread.sleep(600);
        tapGiftIcon();
        AppScreen.waitForText(panel::getView, "再获得99亲密值升至Lv.2");
        // the bar drawn: 1 of the 100 points of Lv.2
        Field drawn = StudyProgressBar.class.getDeclaredField("clampedProgress");
        drawn.setAccessible(true);
        assertEquals(0.01f, drawn.getFloat(panel.requireView().findViewById(R.id.pb_fans_level)), 0.0001f);
    }
}

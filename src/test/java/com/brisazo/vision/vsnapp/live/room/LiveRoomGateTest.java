package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brisazo.data.user.User;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.HbTaskDialog;
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.pay.OrderEnsureActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.support.paypassword.PayPasswordManager;
import com.brisazo.vision.vsnapp.support.dialog.PaidLiveTipDialog;
import com.brisazo.vision.vsnapp.support.dialog.PwdLiveTipDialog;
import com.google.gson.JsonParser;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServerRule;

/**
 * The gates and states of a live room: a password room plays only once the server accepts the
 * password typed, a paid room not bought shows its pay entry instead of the stream, one bought
 * plays it, and a live that closes stops playing until it opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomGateTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private LiveRoomActivity activity;

    private LiveFragment open(String roomId) throws InterruptedException {
        // on Wi-Fi: an open room plays without asking first
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = LiveRoomActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, roomId, null, false);
        activity = AppScreen.open(LiveRoomActivity.class, intent);
        return AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
    }

    static <D extends Dialog> D waitForDialog(Class<D> type) throws InterruptedException {
        AppScreen.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void enter(Dialog ask, String password) {
        ((EditText) ask.findViewById(R.id.edit_text)).setText(password);
        ask.findViewById(R.id.tv_trading).performClick();
    }

    @Test
    public void passwordRoomStaysClosedUntilTheServerAcceptsThePassword() throws Exception {
        SuperPlayerView player = open("50021").getPlayerView();
        PwdLiveTipDialog ask = waitForDialog(PwdLiveTipDialog.class);
        assertNull(player.getSuperPlayerModel());

        // a wrong password: the server refuses it, its reason shows and the room asks again
        enter(ask, "1234");
        AppScreen.waitFor(() -> "直播密码错误".equals(ShadowToast.getTextOfLatestToast()));
        PwdLiveTipDialog again = waitForDialog(PwdLiveTipDialog.class);
        assertNotSame(ask, again);
        assertFalse(player.isPlaying());
        assertNull(player.getSuperPlayerModel());

        enter(again, "8888");
        AppScreen.waitFor(player::isPlaying);
        assertFalse(again.isShowing());
        // the stream is the one the check answered
        assertEquals("http://127.0.0.1/live/50021.flv?pwd=ok", player.getSuperPlayerModel().videoURL);
    }

    @Test
    public void decliningThePasswordLeavesTheRoom() throws Exception {
        open("50021");
        waitForDialog(PwdLiveTipDialog.class).findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(server.api().received("vertifyPaidLivePwd").isEmpty());
    }

    @Test
    public void paidRoomNotBoughtShowsItsPayEntryAndNoStream() throws Exception {
        SuperPlayerView player = open("60021").getPlayerView();
        PaidLiveTipDialog tip = waitForDialog(PaidLiveTipDialog.class);
        assertEquals("本次直播内容为付费内容，您尚未购买。", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        assertNull(player.getSuperPlayerModel());

        tip.findViewById(R.id.tv_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaidLiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6021", detail.getStringExtra(PaidLiveDetailActivity.EXTRA_ID));
        assertTrue(activity.isFinishing());
        assertFalse(player.isPlaying());
    }

    /**
     * A viewer buys the paid live from its room's pay tip, as the app leads: its detail page's buy,
     * the risk tip, then the order page's coin pay. Back in the room: no pay tip, its stream plays,
     * and its envelope's sheet names its anchor and enters its lottery.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidRoomBoughtPlaysItsStreamAndItsEnvelopeEntersItsLottery() throws Exception {
        // as in a fresh process: no pay settings of an earlier test's user are cached
        PayPasswordManager.GiftCacheManager.INSTANCE.clear();
        User me = MineFragmentTest.logIn();
        // 50 coins, a pay password, and quick pay up to 200 coins
        server.api().seed("wallets", JsonParser.parseString("{\"userId\": \"" + me.getUserId()
                + "\", \"exist\": true, \"onOff\": true, \"payLimit\": 200.0}").getAsJsonObject());
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 50.0);

        open("60021");
        PaidLiveTipDialog tip = waitForDialog(PaidLiveTipDialog.class);
        AppScreen.tapWhereShown(tip.getWindow().getDecorView(), tip.findViewById(R.id.tv_detail));
        PaidLiveDetailActivity detail = AppScreen.open(PaidLiveDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        AppScreen.waitForText(() -> detail.getWindow().getDecorView(), "付费直播：趋势交易");
        AppScreen.tapWhereShown(detail.getWindow().getDecorView(), detail.findViewById(R.id.tv_buy));
        Dialog risk = ShadowDialog.getLatestDialog();
        TextView agree = risk.findViewById(R.id.tv_confirm);
        AppScreen.waitFor(agree::isEnabled);
        AppScreen.tapWhereShown(risk.getWindow().getDecorView(), agree);

        OrderEnsureActivity order = AppScreen.open(OrderEnsureActivity.class, shadowOf(detail).getNextStartedActivity());
        AppScreen.waitForText(() -> order.getWindow().getDecorView(), "付费直播：趋势交易");
        ((CheckBox) order.findViewById(R.id.agreement_check_box)).setChecked(true);
        // the page scrolled down to its pay button, as a finger scrolls it
        View pay = order.findViewById(R.id.ensure_pay_tv);
        pay.requestRectangleOnScreen(new Rect(0, 0, pay.getWidth(), pay.getHeight()), true);
        AppScreen.tapWhereShown(order.getWindow().getDecorView(), pay);
        AppScreen.waitFor(() -> !server.api().kept("consumeOrders").isEmpty());

        SuperPlayerView player = open("60021").getPlayerView();
        AppScreen.waitFor(player::isPlaying);
        assertEquals("http://127.0.0.1/live/60021.flv", player.getSuperPlayerModel().videoURL);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaidLiveTipDialog);

        HbTaskDialog task = LiveRoomTest.tapEnvelope(activity);
        assertEquals("付费老吴的红包", ((TextView) task.findViewById(R.id.tv_hb_title)).getText().toString());
        AppScreen.tapWhereShown(task.getWindow().getDecorView(), task.findViewById(R.id.tv_task_action));
        AppScreen.waitFor(() -> server.api().kept("follows").stream().anyMatch(f -> "a60".equals(f.get("followId").getAsString())));
        AppScreen.waitFor(() -> server.api().received("lotteryOfUser").size() == 1);
    }

    @Test
    public void aClosedLiveReleasesItsPlayerAndReopeningPlaysTheRoomAgain() throws Exception {
        LiveFragment room = open("21");
        SuperPlayerView player = room.getPlayerView();
        AppScreen.waitFor(player::isPlaying);

        // the room's "close" and "open" notices, as the presenter hands on the room's MQTT events
        room.showTitle("close");
        AppScreen.waitFor(() -> player.getPlayState() == SuperPlayerView.PlayerState.Released);
        room.showTitle("open");
        AppScreen.waitFor(player::isPlaying);
    }
}

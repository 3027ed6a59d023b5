package com.brisazo.vision.vsnapp.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisazo.vision.httpprovider.api.ApiManager;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.HbTaskDialog;
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.pay.OrderCoinPayTest;
import com.brisazo.vision.vsnapp.pay.OrderEnsureActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.support.dialog.ConfirmWebDialog;
import com.brisazo.vision.vsnapp.support.dialog.PaidLiveTipDialog;
import com.brisazo.vision.vsnapp.support.dialog.PwdLiveTipDialog;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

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

    /** Paid live 6021 bought in coins as its order page sends it: the paid live's product 602, of productId 6021. */
    private void buyPaidLive() {
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 50.0);
        HashMap<String, Object> order = new HashMap<>();
        order.put("id", 602);
        order.put("productId", 6021);
        assertTrue(ApiManager.HttpApiFactory.getRelationApi().purchasePaidLive(order).blockingGet().isSuccess());
    }

    /** A viewer who bought the paid live enters its room: no pay tip, its stream plays, and its envelope's sheet names its anchor and enters its lottery. */
    @Test
    public void paidRoomBoughtPlaysItsStreamAndItsEnvelopeEntersItsLottery() throws Exception {
        MineFragmentTest.logIn();
        buyPaidLive();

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

    /** The risk tip a paid live's 购买 shows: its agree, once enabled, tapped where drawn. */
    private static void agreeToTheRiskTip() throws InterruptedException {
        ConfirmWebDialog risk = waitForDialog(ConfirmWebDialog.class);
        View agree = risk.findViewById(R.id.tv_confirm);
        AppScreen.waitFor(agree::isEnabled);
        AppScreen.tapWhereShown(risk.getWindow().getDecorView(), agree);
    }

    /** The paid live's page, reached from its room's pay tip, once bought on its order page: no price nor 购买, and its 进入 enters the room. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boughtPaidLivesPageOffersNoBuyAndItsEnterEntersTheRoom() throws Exception {
        MineFragmentTest.logIn();
        open("60021");
        PaidLiveTipDialog tip = waitForDialog(PaidLiveTipDialog.class);
        AppScreen.tapWhereShown(tip.getWindow().getDecorView(), tip.findViewById(R.id.tv_detail));
        PaidLiveDetailActivity page = AppScreen.open(PaidLiveDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        View window = page.getWindow().getDecorView();
        AppScreen.waitForText(() -> window, "付费直播：趋势交易");
        AppScreen.tapWhereShown(window, page.findViewById(R.id.tv_buy));
        agreeToTheRiskTip();
        // the order page pays and closes with its result; the page reads the live again
        Intent order = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(OrderEnsureActivity.class.getName(), order.getComponent().getClassName());
        buyPaidLive();
        shadowOf(page).receiveResult(order, Activity.RESULT_OK, null);

        View enter = page.findViewById(R.id.tv_enter_live_room);
        AppScreen.waitFor(enter::isShown);
        for (int id : new int[] {R.id.tv_price, R.id.tv_origin_price, R.id.tv_buy}) {
            assertFalse(page.findViewById(id).isShown());
        }
        AppScreen.tapWhereShown(window, enter);
        LiveRoomActivity room = AppScreen.open(LiveRoomActivity.class, shadowOf(page).getNextStartedActivity());
        SuperPlayerView player = AppScreen.waitForFragment(room.getSupportFragmentManager(), LiveFragment.class).getPlayerView();
        AppScreen.waitFor(player::isPlaying);
        assertEquals("http://127.0.0.1/live/60021.flv", player.getSuperPlayerModel().videoURL);
    }

    /**
     * A viewer buys series 7021 on its page, opened as its search row opens it: 购买, the risk tip,
     * then the order page's coin pay (quick pay, no PIN); the coins drop, and the page opened again
     * is the bought series' page, without its buying bottom.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seriesBoughtOnItsPageReopensBought() throws Exception {
        OrderCoinPayTest.logInWithCoinsAndQuickPay(server, 150.0);
        Intent series = PaidLiveDetailActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), "7021", true);

        PaidLiveDetailActivity detail = AppScreen.open(PaidLiveDetailActivity.class, series);
        AppScreen.waitForText(() -> detail.getWindow().getDecorView(), "系列直播：价值投资");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cl_paid_live_bottom).getVisibility());
        AppScreen.tapWhereShown(detail.getWindow().getDecorView(), detail.findViewById(R.id.tv_buy));
        agreeToTheRiskTip();

        OrderEnsureActivity order = AppScreen.open(OrderEnsureActivity.class, shadowOf(detail).getNextStartedActivity());
        OrderCoinPayTest.payWithCoins(order, "系列直播：价值投资", server);
        assertEquals(51.0, server.api().user(UserHelper.INSTANCE.getToken3()).get("coin").getAsDouble(), 0);

        PaidLiveDetailActivity again = AppScreen.open(PaidLiveDetailActivity.class, series);
        View bottom = again.findViewById(R.id.cl_paid_live_bottom);
        AppScreen.waitFor(() -> bottom.getVisibility() == View.GONE);
        AppScreen.waitForText(() -> again.getWindow().getDecorView(), "系列直播：价值投资");
    }

    /** Series 7021's page, made again from its saved state (a turn of the device), is still the series' page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seriesPageMadeAgainStillShowsTheSeries() throws Exception {
        AppStart.sign(RuntimeEnvironment.getApplication());
        ActivityController<PaidLiveDetailActivity> page = Robolectric.buildActivity(PaidLiveDetailActivity.class,
                PaidLiveDetailActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), "7021", true)).setup();
        AppScreen.waitForText(() -> page.get().getWindow().getDecorView(), "系列直播：价值投资");

        page.recreate();
        AppScreen.waitForText(() -> page.get().getWindow().getDecorView(), "系列直播：价值投资");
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

package com.brisazo.vision.vsnapp.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.album.fragment.AlbumVideoDetailFragment;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.pay.OrderCoinPayTest;
import com.brisazo.vision.vsnapp.pay.OrderEnsureActivity;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import localserver.LocalServerRule;

/**
 * A paid album's catalogue, as the stand-in serves album 13001 (unbought) and 13002 (bought): the
 * trial video plays, the others stay locked behind the buy step until the album is bought, as album
 * 31 is bought on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPurchaseGateTest {

    private static final String TRIAL = "试看：市盈率入门";
    private static final String LOCKED = "第二课：现金流折现";

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    private final Context context = RuntimeEnvironment.getApplication();

    private AlbumDetailActivity open(String albumId) throws InterruptedException {
        // on Wi-Fi: on a mobile network the player asks before it plays (the only-Wi-Fi setting)
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AlbumDetailActivity activity = AppScreen.open(AlbumDetailActivity.class,
                AlbumDetailActivity.Launcher.newIntent(context, albumId, "估值课", null, null, null));
        View root = activity.getWindow().getDecorView();
        AppScreen.waitForText(() -> root, LOCKED);
        return activity;
    }

    /** Taps the catalogue row that shows the title. */
    private static View tapRow(AlbumDetailActivity activity, String title) throws InterruptedException {
        View row = (View) AppScreen.waitForText(() -> activity.getWindow().getDecorView(), title).getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The address that the album page's player plays, or null while it plays nothing. */
    private static String playing(AlbumDetailActivity activity) {
        SuperPlayerView player = ((AlbumVideoDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AlbumVideoDetailFragment")).getPlayerView();
        return player.isPlaying() ? player.getSuperPlayerModel().videoURL : null;
    }

    @Test
    public void unboughtAlbumPlaysItsTrialAndSendsALockedVideoToTheOrderPage() throws Exception {
        MineFragmentTest.logIn();
        AlbumDetailActivity activity = open("13001");

        assertEquals(View.VISIBLE, tapRow(activity, TRIAL).findViewById(R.id.tv_video_pilot).getVisibility());
        assertEquals("http://127.0.0.1/v/1301.mp4", playing(activity));

        // the locked one stops the player and shows the pay banner instead
        assertEquals(View.VISIBLE, tapRow(activity, LOCKED).findViewById(R.id.video_icon).getVisibility());
        assertNull(playing(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_top_layout).getVisibility());

        // the banner's buy button opens the order confirmation of the album's product
        activity.findViewById(R.id.pay_top_buy_tv).performClick();
        Intent order = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderEnsureActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(77, order.getIntExtra("product_id", -1));
        assertEquals(0, order.getIntExtra("product_type", -1));
        OrderEnsureActivity orderPage = AppScreen.open(OrderEnsureActivity.class, order);
        TextView name = orderPage.findViewById(R.id.order_album_name);
        AppScreen.waitFor(() -> "价值投资专辑".contentEquals(name.getText()));
    }

    @Test
    public void boughtAlbumPlaysTheVideoThatWasLocked() throws Exception {
        AlbumDetailActivity activity = open("13002");

        assertEquals(View.GONE, tapRow(activity, LOCKED).findViewById(R.id.video_icon).getVisibility());
        assertEquals("http://127.0.0.1/v/1302.mp4", playing(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_top_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_bottom).getVisibility());
    }

    /**
     * A user buys album 31 on its page: 购买课程, the order page's coin pay (quick pay, no PIN), the
     * coins drop; the album opened again is unlocked and plays the lesson that was locked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumBoughtOnItsPageReopensUnlockedAndPlaysItsLockedLesson() throws Exception {
        OrderCoinPayTest.logInWithCoinsAndQuickPay(server, 120.0);

        AlbumDetailActivity album = open("31");
        TextView buy = album.findViewById(R.id.tv_pay_action);
        AppScreen.waitFor(() -> buy.isShown() && "购买课程".contentEquals(buy.getText()));
        AppScreen.tapWhereShown(album.getWindow().getDecorView(), buy);
        OrderEnsureActivity order = AppScreen.open(OrderEnsureActivity.class, shadowOf(album).getNextStartedActivityForResult().intent);
        OrderCoinPayTest.payWithCoins(order, "银行股估值课", server);
        assertEquals(21.0, server.api().user(UserHelper.INSTANCE.getToken3()).get("coin").getAsDouble(), 0);

        AlbumDetailActivity again = open("31");
        assertEquals(View.GONE, tapRow(again, LOCKED).findViewById(R.id.video_icon).getVisibility());
        assertEquals("http://127.0.0.1/v/1302.mp4", playing(again));
        assertEquals(View.GONE, again.findViewById(R.id.pay_top_layout).getVisibility());
    }
}

/*
 * Drives the recharge page and the live room's recharge sheet under Robolectric, with a local
 * server rule that answers the app's requests and keeps what they send. Each test sets up its
 * state first: server seeds, a login, saved preferences or the user's coins. It then calls
 * AppStart.sign and builds an activity, and waits on the page's asynchronous loading before it
 * reads or taps views. Taps move from one view to the next down to the pay dialogs, and the
 * server's kept orders and the user's coin balance are checked at the end. The helper openRecharge
 * finds the page's fragment for the two list tests.
 */
package com.brisazo.vision.vsnapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.appframework.widget.ProgressContent;
import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.dialog.RechargeDialogFragment;
import com.brisazo.vision.vsnapp.live.gift.GiftMainFragment;
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity;
import com.brisazo.vision.vsnapp.live.room.fragment.LiveFragment;
import com.brisazo.vision.vsnapp.me.UserHelper;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.pay.recharge.RechargeListFragment;
import com.brisazo.vision.vsnapp.pay.widght.PayChannel;
import com.brisazo.vision.vsnapp.pay.widght.PayChannelDialog;
import com.brisazo.vision.vsnapp.pay.widght.PayDialog;
import com.brisazo.vision.vsnapp.pay.adapter.RechargeAdapter;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServerRule;

/**
 * The recharge page lists the coin amounts the order service offers; the live room's recharge
 * sheet pays an amount through the channel chosen in the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReChargeActivityTest {

    /**
     * JUnit creates a fresh test instance, and with it a fresh rule, for each test method. The
     * empty setup lambda leaves each test to do its own seeding through server.api().
     */
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void listsTheCoinAmounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        ReChargeFragment fragment = openRecharge(app);
        RechargeAdapter adapter = fragment.getAdapter();
        // The adapter fills from the server's answer after the page is built, so reading it
        // earlier would see 0 items.
        AppScreen.waitFor(() -> adapter.getItemCount() == 2);

        RecyclerView list = fragment.requireView().findViewById(R.id.recharge_rv);
        // The holder is created and bound directly at position 1, the second product, so its row
        // text can be read whether or not the RecyclerView has laid that row out.
        RechargeAdapter.RechargeHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 1);
        String rmb = ((TextView) holder.itemView.findViewById(R.id.rmb_tv)).getText().toString();
        // The failure message is the text itself. Only the leading "30" and the trailing 元 are
        // fixed, so any formatting between them passes.
        assertTrue(rmb, rmb.startsWith("30") && rmb.endsWith("元"));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void anAnswerWithNoProductsShowsTheEmptyState() throws Exception {
        // the order service answers the coin products with success and no data
        server.api().seed("coinProducts", new JsonObject());
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        // The empty seed is in place before the page is built, so the page's product request gets
        // the answer with no data.
        ReChargeFragment fragment = openRecharge(app);
        ProgressContent state = fragment.requireView().findViewById(R.id.recharge_progress_content);
        // The wait returns the TextView inside the ProgressContent that shows the framework's
        // empty string. Its visibility is checked next.
        TextView empty = AppScreen.waitForText(() -> state, app.getString(R.string.af_progress_empty));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, fragment.getAdapter().getItemCount());
    }

    @Test
    public void customAmountWithTheAgreementTickedOpensThePayChoice() throws Exception {
        MineFragmentTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        ReChargeActivity activity = Robolectric.buildActivity(ReChargeActivity.class,
                ReChargeActivity.Companion.createIntent(app, "", null)).setup().get();
        // Tapping the custom amount row opens a dialog, and getLatestDialog picks it up for the
        // amount, agreement and submit views.
        activity.findViewById(R.id.cl_custom_recharge_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_custom_amount)).setText("66");
        ((CheckBox) dialog.findViewById(R.id.agreement_check_box)).setChecked(true);
        dialog.findViewById(R.id.tv_submit).performClick();
        // No assertion follows, so this test rests on the wait finding a PayDialog in the
        // activity's fragment manager.
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), PayDialog.class);
    }

    /**
     * The gift panel's 充值 opens the room's recharge sheet; 确认充值 with the agreement ticked
     * shows the pay dialog, whose channel rows and 支付 button can be seen and tapped: Alipay
     * chosen, the order is made for it and, the pay stand-in answering unpaid, no coins are added.
     */
    @Test
    public void theRoomsRechargeSheetPaysThroughTheChosenChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit, rather than apply, writes the flag at once, so it is already stored when
        // AppStart.sign runs and the room opens.
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("disable_recharge", "0").commit();
        MineFragmentTest.logIn();
        // The 50-coin balance is the baseline that the final assertion expects to find unchanged.
        server.api().user(UserHelper.INSTANCE.getToken3()).addProperty("coin", 50.0);
        AppStart.sign(app);
        ActivityController<LiveRoomActivity> controller = Robolectric.buildActivity(LiveRoomActivity.class,
                LiveRoomActivity.Companion.createIntent(app, null, "21", null, false)).setup();
        LiveRoomActivity activity = controller.get();
        LiveFragment room = AppScreen.waitForFragment(activity.getSupportFragmentManager(), LiveFragment.class);
        // onGiftClick is called only once the room has its anchor loaded.
        AppScreen.waitFor(() -> room.getAnchor() != null);
        room.onGiftClick();
        GiftMainFragment panel = AppScreen.waitForFragment(room.getChildFragmentManager(), GiftMainFragment.class);
        panel.requireView().findViewById(R.id.tv_recharge).performClick();
        // The gift panel and the recharge sheet live in the room's child fragment manager. The
        // recharge list lives in the sheet's own child manager, and the pay channel dialog in the
        // activity's manager.
        RechargeDialogFragment sheet = AppScreen.waitForFragment(room.getChildFragmentManager(), RechargeDialogFragment.class);
        RechargeListFragment list = AppScreen.waitForFragment(sheet.getChildFragmentManager(), RechargeListFragment.class);
        // The checkbox is touched only after the list fragment has created its view.
        AppScreen.waitFor(() -> list.getView() != null);
        ((CheckBox) list.requireView().findViewById(R.id.agreement_check_box)).setChecked(true);
        list.requireView().findViewById(R.id.tv_commit).performClick();

        View pay = AppScreen.waitForFragment(activity.getSupportFragmentManager(), PayChannelDialog.class).requireView();
        // Idling the main looper runs the pending layout, so the heights checked next come from a
        // real measure and not from defaults.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.findViewById(R.id.wechat_layout).getHeight() > 0);
        assertTrue(pay.findViewById(R.id.ali_pay_layout).getHeight() > 0);
        TextView commit = pay.findViewById(R.id.tv_commit);
        assertEquals("支付", commit.getText().toString());
        pay.findViewById(R.id.ali_pay_layout).performClick();
        commit.performClick();

        // The server records each recharge order it receives, and the first order's payChannel
        // must equal the Alipay key from PayChannel.
        AppScreen.waitFor(() -> !server.api().kept("rechargeOrders").isEmpty());
        assertEquals(PayChannel.INSTANCE.getAliKey(), server.api().kept("rechargeOrders").get(0).get("payChannel").getAsString());
        // Waits until the latest toast reads the recharge_failure string.
        AppScreen.waitFor(() -> app.getString(R.string.recharge_failure).equals(ShadowToast.getTextOfLatestToast()));
        // A delta of 0 demands the balance be exactly 50.0, so the failed payment added no coins.
        assertEquals(50.0, server.api().user(UserHelper.INSTANCE.getToken3()).get("coin").getAsDouble(), 0);
        // Walks the room through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    /** The recharge page's fragment, the page opened by its intent. */
    private static ReChargeFragment openRecharge(Application app) {
        // The intent is the same one the custom-amount test uses.
        ReChargeActivity activity = Robolectric.buildActivity(ReChargeActivity.class,
                ReChargeActivity.Companion.createIntent(app, "", null)).setup().get();
        ReChargeFragment fragment = null;
        // The scan keeps the last ReChargeFragment attached to the activity. If none is attached,
        // null is returned and the caller's first use of it throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReChargeFragment) fragment = (ReChargeFragment) f;
        }
        return fragment;
    }
}

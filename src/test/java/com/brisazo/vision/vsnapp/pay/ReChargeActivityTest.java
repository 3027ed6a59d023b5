package com.brisazo.vision.vsnapp.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.me.MineFragmentTest;
import com.brisazo.vision.vsnapp.pay.widght.PayDialog;
import com.brisazo.vision.vsnapp.pay.adapter.RechargeAdapter;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServerRule;

/** The recharge page lists the coin amounts the order service offers. */
@RunWith(RobolectricTestRunner.class)
public class ReChargeActivityTest {

    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void listsTheCoinAmounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        ReChargeActivity activity = Robolectric.buildActivity(ReChargeActivity.class,
                ReChargeActivity.Companion.createIntent(app, "", null)).setup().get();
        ReChargeFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReChargeFragment) fragment = (ReChargeFragment) f;
        }
        RechargeAdapter adapter = fragment.getAdapter();
        AppScreen.waitFor(() -> adapter.getItemCount() == 2);

        RecyclerView list = fragment.requireView().findViewById(R.id.recharge_rv);
        RechargeAdapter.RechargeHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 1);
        String rmb = ((TextView) holder.itemView.findViewById(R.id.rmb_tv)).getText().toString();
        assertTrue(rmb, rmb.startsWith("30") && rmb.endsWith("元"));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void customAmountWithTheAgreementTickedOpensThePayChoice() throws Exception {
        MineFragmentTest.logIn();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.sign(app);
        ReChargeActivity activity = Robolectric.buildActivity(ReChargeActivity.class,
                ReChargeActivity.Companion.createIntent(app, "", null)).setup().get();
        activity.findViewById(R.id.cl_custom_recharge_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_custom_amount)).setText("66");
        ((CheckBox) dialog.findViewById(R.id.agreement_check_box)).setChecked(true);
        dialog.findViewById(R.id.tv_submit).performClick();
        AppScreen.waitForFragment(activity.getSupportFragmentManager(), PayDialog.class);
    }
}

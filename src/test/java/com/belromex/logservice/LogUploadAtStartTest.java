package com.belromex.logservice;

import static org.junit.Assert.assertEquals;

import com.belromex.logservice.state.LogFlags;
import com.belromex.logservice.upload.LogUploadScheduler;
import com.brisazo.vision.vsnapp.SplashActivity;
import com.brisazo.vision.vsnapp.pay.ReChargeActivity;
import com.brisazo.vision.vsnapp.pay.ReChargeFragment;
import com.brisazo.vision.vsnapp.start.AppScreen;
import com.brisazo.vision.vsnapp.start.AppStart;
import com.brisazo.vision.vsnapp.utils.AppUtil;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServerRule;

/** J46: once the user has agreed, the app's start starts the log service; the forced traces (a recharge step's) reach the log endpoint with STS credentials. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadAtStartTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule(() -> { });

    @Test
    public void theStartFetchesCredentialsAndAFlushSendsARechargeTrace() throws Exception {
        // as in a fresh process: no credentials request of an earlier test's start still waiting for its main looper
        LogFlags.setUploading(false);
        LogFlags.setAllowUpload(true);
        LogUploadScheduler.INSTANCE.setRetryCount(0);
        AppUtil.INSTANCE.setPrivacyAgreed(true);

        // the launcher activity: with consent given it starts the SDKs (InitHelper.initialize)
        AppStart.sign(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // the pay choice's Alipay tap on the recharge page: the order request's forced trace
        ReChargeActivity page = AppScreen.open(ReChargeActivity.class, ReChargeActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "", null));
        AppScreen.waitForFragment(page.getSupportFragmentManager(), ReChargeFragment.class).onAliPaySelected(66);
        LogServiceHelper.INSTANCE.uploadLogs();

        AppScreen.waitFor(() -> server.api().kept("slsLogs").toString().contains("充值-创建充值订单"));
        JsonObject batch = server.api().kept("slsLogs").get(0);
        assertEquals("android_log_topic", batch.get("__topic__").getAsString());
    }
}

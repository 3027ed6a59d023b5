/*
 * Feeds payment result maps, as payV2 returns them, through PayResultCallback and records which
 * PayStateListener method each result status reaches. The helper dispatch builds the map, wraps it
 * in a PayDialogEvent and emits it with Flowable.just. That stream has no scheduler, so the
 * recorder is filled before subscribe returns, and each test can assert right away. A stream error
 * is checked to end in the same failure call as a failing status.
 */
package com.brisazo.vision.vsnapp.pay.widght;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Flowable;

/** Alipay's payV2 result reaches the recharge and order pages through PayResultCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayResultCallbackTest {

    /** Records which listener call a result leads to. */
    private static class Recorder implements PayStateListener {
        /**
         * Appends one label per call, so the assertions catch both a wrong method and a repeated
         * call.
         */
        final StringBuilder calls = new StringBuilder();
        /**
         * Holds the event passed to onCouponApplied, so the paid test can read its result back.
         */
        PayDialogEvent event;

        @Override public void onDialogDismissed() { calls.append("query;"); }
        @Override public void onPayStarted() { calls.append("cancel;"); }
        @Override public void onPayFailed() { calls.append("failed;"); }
        @Override public void onCouponApplied(PayDialogEvent e) { event = e; calls.append("paid;"); }
    }

    private static Recorder dispatch(String resultStatus) {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", resultStatus);
        // This result JSON must come back unchanged from getResult in the paid test.
        raw.put("result", "{\"out_trade_no\":\"T1\"}");
        raw.put("memo", "");
        Recorder recorder = new Recorder();
        Flowable.just(new PayDialogEvent(raw)).subscribe(new PayResultCallback(recorder));
        return recorder;
    }

    @Test
    public void paidResultHandsTheEventOnForTheOrderQuery() {
        Recorder recorder = dispatch("9000");
        assertEquals("paid;", recorder.calls.toString());
        assertEquals("{\"out_trade_no\":\"T1\"}", recorder.event.getResult());
    }

    @Test
    public void cancelByTheUserIsNotAFailure() {
        assertEquals("cancel;", dispatch("6001").calls.toString());
    }

    @Test
    public void processingAndUnknownResultsAskTheServer() {
        assertEquals("query;", dispatch("8000").calls.toString());
        // Two different statuses, 8000 and 6004, both lead to onDialogDismissed, recorded as
        // query.
        assertEquals("query;", dispatch("6004").calls.toString());
    }

    @Test
    public void otherCodesAndStreamErrorsFail() {
        assertEquals("failed;", dispatch("4000").calls.toString());
        assertEquals("failed;", dispatch("6002").calls.toString());
        Recorder recorder = new Recorder();
        Flowable.<PayDialogEvent>error(new RuntimeException("timeout")).subscribe(new PayResultCallback(recorder));
        assertEquals("failed;", recorder.calls.toString());
    }
}

/*
 * Receives WeChat SDK callbacks. Whenever the activity is created or handed a new intent, it
 * passes that intent to the IWXAPI from InitHelper, which calls back onReq or onResp. A pay-type
 * response is logged, and its errCode is posted on the default EventBus inside a PositionHolder.
 * The activity then finishes after any request or response. The other lifecycle overrides only
 * wrap their super calls with NBS tracing hooks.
 */
package com.brisazo.vision.vsnapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.brisazo.vision.vsnapp.InitHelper;
import com.brisazo.vision.vsnapp.pay.reward2.PositionHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.belromex.logutil.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付 - 入口回调
 */
@NBSInstrumented
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns, so the timed
        // span also covers the intent handling.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = InitHelper.INSTANCE.getWxApi();
        // With no IWXAPI, nothing dispatches the intent, so neither onReq nor onResp runs and this
        // path does not call finish.
        if (iwxapi != null) {
            iwxapi.handleIntent(getIntent(), this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the intent just delivered, rather
        // than the one that created the activity.
        setIntent(intent);
        IWXAPI iwxapi = InitHelper.INSTANCE.getWxApi();
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.debug("onPayFinish, errCode = " + resp.errCode);
        // Only pay commands produce an event; a response of any other type just gets the debug log
        // and the finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            try {
                // The JSON dump is only for the trace log; any Throwable from it is caught, so the
                // EventBus post below still runs.
                LogUtil.trace("微信支付结果：" + NBSGsonInstrumentation.toJson(new Gson(), resp), true);
            } catch (Throwable e) {
            }
            //使用「EventBus」发送支付结果
            EventBus.getDefault().post(new PositionHolder(resp.errCode));
        }

        // Runs for every response type, after any event has been posted.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

/*
 * Receives WeChat's authorization result, passes it to the rest of the app as an EventBus event,
 * then closes. Both onCreate and onNewIntent hand the intent to the shared IWXAPI, which calls
 * onReq or onResp on this activity. The stateCode read from WeChatConstants when the response
 * arrives chooses the event: login, binding, web authorization or rebinding.
 */
package com.brisazo.vision.vsnapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brisazo.vision.vsnapp.InitHelper;
import com.brisazo.vision.vsnapp.me.StatusDetail;
import com.brisazo.vision.vsnapp.me.StatusMessage;
import com.brisazo.vision.vsnapp.me.StatusNotice;
import com.brisazo.vision.vsnapp.me.VerificationCode;
import com.brisazo.vision.vsnapp.support.config.WeChatConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.belromex.logutil.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录 / 绑定 - 授权回调。WeChatConstants.stateCode 说明是哪一次请求：
 * 0 登录（VerificationCode），1 绑定微信（StatusMessage），2 网页授权（StatusDetail），3 换绑微信（StatusNotice）。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = InitHelper.INSTANCE.getWxApi();
        // If there is no API instance, or the SDK does not handle the intent, no callback will
        // come to finish the activity, so it closes here.
        if (iwxapi == null || !iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest launch.
        setIntent(intent);
        IWXAPI iwxapi = InitHelper.INSTANCE.getWxApi();
        if (iwxapi == null || !iwxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.debug("onWechatResp, errCode = " + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            // Only ERR_OK counts as success, and the code is passed on as it is, so it may be
            // null.
            boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
            String code = ((SendAuth.Resp) resp).code;
            switch (WeChatConstants.INSTANCE.getStateCode()) {
                case 0:
                    // 登录只在拿到授权码时继续，取消或拒绝时停在登录页
                    if (success && code != null) {
                        EventBus.getDefault().post(new VerificationCode(code));
                    }
                    break;
                case 1:
                    EventBus.getDefault().post(new StatusMessage(success, code));
                    break;
                case 2:
                    // Web authorization also gets the raw errCode and errStr.
                    EventBus.getDefault().post(new StatusDetail(success, code, resp.errCode, resp.errStr));
                    break;
                case 3:
                    EventBus.getDefault().post(new StatusNotice(success, code));
                    break;
                default:
                    break;
            }
        }
        // Every response ends the activity, whatever its type or stateCode.
        finish();
    }
}

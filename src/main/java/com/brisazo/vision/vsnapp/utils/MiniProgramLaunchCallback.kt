package com.brisazo.vision.vsnapp.utils

import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.config.WeChatConstants
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.belromex.logutil.LogUtil

internal class MiniProgramLaunchCallback(
    private val userName: String?,
    private val path: String?,
    private val programType: String?
) : (String?) -> Unit {
    override fun invoke(launchToken: String?) {
        val api = WXAPIFactory.createWXAPI(
            VisionApplication.getInstance(),
            WeChatConstants.appId
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName // 小程序原始ID
        req.path = AppUtil.appendCommonParams(path ?: "", launchToken)
        val type = when (programType) {
            "preview" -> 2
            "test" -> 1
            else -> 0
        }
        req.miniprogramType = type// 可选打开 开发版，体验版和正式版
        api.sendReq(req)
        LogUtil.trace("jumpToMiniProgram, path: ${req.path}", true)
    }
}

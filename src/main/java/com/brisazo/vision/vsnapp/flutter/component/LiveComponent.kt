/*
 * Lets Flutter read and store two live-playback switches, background play and small window, all
 * through AppUtil. The readers answer with the stored value. The writers store the given flag and
 * then always answer true, with no failure path.
 */
package com.brisazo.vision.vsnapp.flutter.component

import com.brisazo.flutter.core.annotation.OnMethodCall
import com.brisazo.flutter.core.annotation.ServiceFlutterComponent
import com.brisazo.vision.vsnapp.utils.AppUtil
import io.flutter.plugin.common.MethodChannel

@ServiceFlutterComponent
abstract class LiveComponent {

    @OnMethodCall
    protected fun getBgLivePlaySwitch(result: MethodChannel.Result) {
        result.success(AppUtil.getLivePlayBackgroundSwitch())
    }

    @OnMethodCall
    protected fun getLiveSmallWindowSwitch(result: MethodChannel.Result) {
        result.success(AppUtil.getLiveSmallWindowSwitch())
    }

    /**
     * The true reply only confirms that the call ran; nothing from AppUtil's setter is checked.
     */
    @OnMethodCall
    protected fun saveBgLivePlaySwitch(data: Boolean, result: MethodChannel.Result) {
        AppUtil.setLivePlayBackgroundSwitch(data)
        result.success(true)
    }

    @OnMethodCall
    protected fun saveLiveSmallWindowSwitch(data: Boolean, result: MethodChannel.Result) {
        AppUtil.setLiveSmallWindowSwitch(data)
        result.success(true)
    }

}

/*
 * Keeps one process-wide link-mic mode, starting as VIDEO. Callers read it through mode or
 * isAudioMode and change it only through setMode, which both reset helpers call.
 */
package com.brisazo.vision.vsnapp.live.room.exit

import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.pip.permission.PermissionChecker

/**
 * 当前连麦模式
 */
object LinkMicModeHolder {

    private var currentMode = LinkMicMode.VIDEO

    /**
     * 当前连麦模式
     */
    val mode:LinkMicMode get() = currentMode


    /**
     * 当前是否是纯语音模式
     */
    fun isAudioMode(): Boolean {
        return currentMode==LinkMicMode.AUDIO
    }

    /**
     * 重置为视频模式
     */
    fun resetToVideo(){
       setMode(LinkMicMode.VIDEO)
    }

    /**
     * 如果不支持小窗口，重置为视频模式
     */
    fun revertIfUnsupported(){
        // Falls back to VIDEO when the live small-window switch is off or overlay drawing is not
        // permitted. Otherwise the current mode is kept.
        if(!AppUtil.getLiveSmallWindowSwitch()
            || !PermissionChecker.canDrawOverlays(VisionApplication.getInstance())){
            setMode(LinkMicMode.VIDEO)
        }
    }
    /**
     * 设置当前连麦模式 [mode]
     */
    fun setMode(mode:LinkMicMode){
        currentMode = mode
    }
}

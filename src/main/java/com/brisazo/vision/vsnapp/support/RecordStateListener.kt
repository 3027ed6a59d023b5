package com.brisazo.vision.vsnapp.support

/**
 * 录音状态变化通知
 */
interface RecordStateListener
{
    /**
     * 状态发生变化
     * param isRecording 当前是否正在录制
     */
    fun onStateChanged(isRecording: Boolean)
}

package com.garvaren.videorecordsdk.widget

/**
 * The record button toggles between recording and paused.
 */
interface RecordButtonListener {
    fun onRecordStart()

    fun onRecordPause()
}

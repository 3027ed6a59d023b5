package com.brisazo.videorecordsdk.core.edit.listener

/**
 * The edit preview's progress and its end.
 */
interface PreviewCallback {
    fun onPreviewProgress(progress: Int)

    fun onPreviewFinished()
}

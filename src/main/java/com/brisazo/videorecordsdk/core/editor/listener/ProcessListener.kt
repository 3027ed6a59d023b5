package com.brisazo.videorecordsdk.core.editor.listener

/**
 * The steps of preparing a recording (or a set of pictures) for editing.
 */
interface ProcessListener {
    fun onProcessStart()

    fun onProcessProgress(progress: Float)

    fun onProcessFinished()

    fun onProcessError(code: Int, message: String?)
}

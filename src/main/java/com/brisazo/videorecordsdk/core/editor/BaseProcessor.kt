/*
 * Subclasses pass start a step that configures the editor; start then sets a process listener,
 * tells all listeners onProcessStart and calls processVideo. Progress is forwarded, and completion
 * becomes onProcessFinished or, for a non-OK retCode, onProcessError with that code and message.
 * Before init, start only reports -1.
 */
package com.brisazo.videorecordsdk.core.editor

import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.editor.listener.ProcessListener
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditer

/**
 * Runs the editor of [VideoEditManager] over its source and reports to the listeners: start,
 * progress, then finished, or an error with the editor's code.
 */
abstract class BaseProcessor {
    private var manager: VideoEditManager? = null
    private val listeners = ArrayList<ProcessListener>()

    fun init(manager: VideoEditManager) {
        this.manager = manager
    }

    fun addListener(listener: ProcessListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ProcessListener) {
        listeners.remove(listener)
    }

    protected fun start(prepare: (TXVideoEditer) -> Unit) {
        val editer = manager?.getEditer()
        if (editer == null) {
            // Each notification goes over a copy of the list, so a listener may remove itself
            // while it is being told.
            listeners.toList().forEach { it.onProcessError(-1, "no editor") }
            return
        }
        prepare(editer)
        editer.setVideoProcessListener(object : TXVideoEditer.TXVideoProcessListener {
            override fun onProcessProgress(progress: Float) {
                listeners.toList().forEach { it.onProcessProgress(progress) }
            }

            override fun onProcessComplete(result: TXVideoEditConstants.TXGenerateResult) {
                if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
                    listeners.toList().forEach { it.onProcessFinished() }
                } else {
                    listeners.toList().forEach { it.onProcessError(result.retCode, result.descMsg) }
                }
            }
        })
        // Sent after the process listener is set and before processVideo, so it comes before any
        // progress report.
        listeners.toList().forEach { it.onProcessStart() }
        editer.processVideo()
    }

    fun release() {
        // Detaches the process listener from the editor the manager still holds; after release,
        // init must run again before start can reach an editor.
        manager?.getEditer()?.setVideoProcessListener(null)
        listeners.clear()
        manager = null
    }
}

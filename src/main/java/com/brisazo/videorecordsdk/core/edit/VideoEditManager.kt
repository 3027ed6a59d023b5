package com.brisazo.videorecordsdk.core.edit

import com.brisazo.videorecordsdk.core.edit.listener.PreviewCallback
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditer

/**
 * Holds the editor of the video being edited, its video info and cut range, and passes the
 * editor's preview events on to the screens listening.
 */
object VideoEditManager {
    private var editer: TXVideoEditer? = null
    private var videoInfo: TXVideoEditConstants.TXVideoInfo? = null
    private var cutFrom = 0L
    private var cutTo = 0L
    private val listeners = ArrayList<PreviewCallback>()

    private val previewListener = object : TXVideoEditer.TXVideoPreviewListener {
        override fun onPreviewProgress(time: Int) {
            listeners.toList().forEach { it.onPreviewProgress(time) }
        }

        override fun onPreviewFinished() {
            listeners.toList().forEach { it.onPreviewFinished() }
        }
    }

    fun setEditer(editer: TXVideoEditer) {
        this.editer = editer
        editer.setTXVideoPreviewListener(previewListener)
        videoInfo = editer.getVideoPath()?.let { TXVideoEditer.readInfo(it) }
        cutFrom = 0L
        cutTo = 0L
    }

    fun getEditer(): TXVideoEditer? = editer

    fun getVideoPath(): String? = editer?.getVideoPath()

    fun getVideoInfo(): TXVideoEditConstants.TXVideoInfo? = videoInfo

    fun setCut(from: Long, to: Long) {
        cutFrom = from
        cutTo = to
    }

    fun getCutFrom(): Long = cutFrom

    fun getCutTo(): Long = cutTo

    fun getCutStartTime(): Long = cutFrom

    fun getCutEndTime(): Long = cutTo

    /** Where the preview starts: the cut's start. */
    fun getStartTime(): Long = cutFrom

    /** Where the preview ends: the cut's end, or the whole video when no end was cut. */
    fun getDuration(): Long = if (cutTo > 0) cutTo else videoInfo?.duration ?: 0L

    fun addListener(callback: PreviewCallback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    fun removeListener(callback: PreviewCallback) {
        listeners.remove(callback)
    }

    fun release() {
        editer?.setTXVideoPreviewListener(null)
        editer?.release()
        editer = null
        videoInfo = null
        cutFrom = 0L
        cutTo = 0L
        listeners.clear()
    }
}

/*
 * Receiver of playback ticks that also reports which TaskType it serves.
 */
package com.brisazo.vision.vsnapp.playback

interface PlayTaskListener {

    fun getTaskType(): TaskType

    fun onIntervalPlay(intervalPlay: IntervalPlay)

}

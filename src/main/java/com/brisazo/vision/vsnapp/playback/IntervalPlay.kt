/*
 * One playback tick: the owning task id and the elapsed milliseconds.
 */
package com.brisazo.vision.vsnapp.playback

class IntervalPlay(val taskId: String, val duration: Long)

/*
 * Drives a points task by registering with the shared RecordPlayThread for one info id and
 * forwarding each interval tick to a weakly held IntegralTaskListener. Call setTaskListener before
 * start. start disables the IntegralCircleTask type until finish enables it again. Ticks for other
 * ids are ignored, and a collected listener causes unregistration.
 */
package com.brisazo.vision.vsnapp.common.integral

import com.brisazo.vision.vsnapp.playback.IntervalPlay
import com.brisazo.vision.vsnapp.playback.PlayTaskListener
import com.brisazo.vision.vsnapp.playback.RecordPlayThread
import com.brisazo.vision.vsnapp.playback.TaskType
import java.lang.ref.WeakReference

/** 积分转圈任务 */
class IntegralCircleController : PlayTaskListener {

  /**
   * Held weakly, so the controller does not keep the listener alive. Once the listener is gone,
   * the next tick unregisters.
   */
  private var taskListener: WeakReference<IntegralTaskListener>? = null
  private var running = false
  private var currentInfoId: String? = null

  override fun getTaskType(): TaskType = TaskType.IntegralCircleTask

  private fun getTaskListener(): IntegralTaskListener? {
    return taskListener?.get()
  }

  private fun completeTask(listener: IntegralTaskListener) {
    listener.onTaskComplete()
  }

  private fun unregister() {
    RecordPlayThread.getOrCreate().removeListener(this)
    running = false
  }

  override fun onIntervalPlay(intervalPlay: IntervalPlay) {
    val listener = getTaskListener()
    if (listener == null) {
      unregister()
      return
    }
    if (intervalPlay.taskId != currentInfoId) {
      return
    }

    // Reports completion and skips progress for this tick. Nothing here unregisters.
    if (listener.integralType.isFinished()) {
      completeTask(listener)
      return
    }

    // A full circle on an unfinished listener stops the ticks. running then reflects whether the
    // type is still unfinished, and progress is still reported for this tick.
    if (listener.integralType.isFullCircle() && !listener.isFinished()) {
      unregister()
      running = !listener.integralType.isFinished()
    }
    listener.onTaskProgress()
  }

  fun finish() {
    unregister()
    TaskType.IntegralCircleTask.enabled = true
  }

  fun isRunning() = running

  fun setTaskListener(taskListener: IntegralTaskListener) {
    this.taskListener = WeakReference(taskListener)
  }

  fun start(currentInfoId: String) {
    this.currentInfoId = currentInfoId
    TaskType.IntegralCircleTask.enabled = false
    // running mirrors whatever addListener reports for this id.
    running = RecordPlayThread.getOrCreate()
        .addListener(this, currentInfoId)

    RecordPlayThread.getOrCreate()
        .ensureScheduled()
  }

  /**
   * Only the tracked id stops the task. Any other id, or null while an id is tracked, is ignored.
   */
  fun onInfoRemoved(infoId: String?) {
    if (infoId == currentInfoId) {
      unregister()
    }
  }
}

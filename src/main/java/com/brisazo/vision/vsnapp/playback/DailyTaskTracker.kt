/*
 * Counts playback time for one daily task and uploads it in fixed-size chunks. startTracking
 * registers the tracker with RecordPlayThread under the task id and clears the DailyTask enabled
 * flag. Each tick with that id then adds to watchDuration until the upload threshold is reached.
 * onTaskCompleted and finishTask set the flag back once every daily task is done.
 */
package com.brisazo.vision.vsnapp.playback

import com.brisazo.data.integral.DailyTaskInfo
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.vsnapp.common.DailyTaskUtil
import com.brisazo.vision.vsnapp.me.UserHelper

class DailyTaskTracker(val dailyTask: DailyTaskInfo) : PlayTaskListener {

    private fun isIncomplete(): Boolean {
        return dailyTask.isComplete().not()
    }

    override fun getTaskType(): TaskType {
        return TaskType.DailyTask
    }

    override fun onIntervalPlay(intervalPlay: IntervalPlay) {
        // Unregisters when complete and ignores this tick.
        if (isIncomplete().not()) {
            // 该任务已完成，从线程中移除链接
            RecordPlayThread.getOrCreate().removeListener(this)
            return
        }
        if (dailyTask.getTaskId() != intervalPlay.taskId) {
            return
        }
        // The threshold check runs before the tick is added, so the tick after the crossing
        // triggers the upload. Example: a threshold of 60000 with 1000ms ticks uploads on the 61st
        // tick, and that tick's own 1000 is not added.
        if (dailyTask.watchDuration >= dailyTask.getUploadDuration()) {
            // 该任务应该结束了，应当上传进度
            dailyTask.watchDuration = 0
            uploadDailyTask(dailyTask, dailyTask.getUploadDuration())
        } else {
            // 累加时长
            dailyTask.watchDuration += intervalPlay.duration
        }
    }

    fun startTracking() {
        if (isIncomplete().not()) {
            RecordPlayThread.getOrCreate().removeListener(this)
            return
        }
        val taskId = dailyTask.getTaskId()
        getTaskType().enabled = false
        RecordPlayThread.getOrCreate().addListener(this, taskId)
        RecordPlayThread.getOrCreate().ensureScheduled()
    }

    fun stopTracking() {
        RecordPlayThread.getOrCreate().removeListener(this)
    }

    fun onTaskCompleted(taskId: String, completed: Boolean) {
        if (taskId != dailyTask.getTaskId()) {
            return
        }
        dailyTask.taskCompleted = completed
        if (completed) {
            RecordPlayThread.getOrCreate().removeListener(this)
        }
        if (DailyTaskUtil.isAllTasksComplete()) {
            finishTask()
        }
    }

    private fun uploadDailyTask(dailyTask: DailyTaskInfo, uploadDuration: Long) {
        val taskType = dailyTask.taskType ?: return
        val userId = UserHelper.getUser().userId ?: return
        // Milliseconds are sent as whole seconds; a missing task type or user id skips the upload
        // without any report.
        DailyTaskUtil.uploadTask(ReqParamsBuilder.uploadDailyCommonTask(userId, taskType, (uploadDuration / 1000).toInt()))
    }

    private fun finishTask() {
        getTaskType().enabled = true
    }

}

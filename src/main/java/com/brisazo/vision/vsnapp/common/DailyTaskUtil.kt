/*
 * Fetches the signed-in user's daily tasks and sorts them into two collections: trackers for
 * unfinished watch-content tasks, keyed by type and id, and a list of jump-URL tasks.
 * requestDailyTasks must succeed first. Until then, every lookup finds nothing and
 * isAllTasksComplete reports true. Later callers can start or stop tracking on the first pending
 * tracker of a type, mark one task done, or finish a jump-URL task by uploading it. Each response
 * builds both collections anew and swaps them in whole. WATCH_VIDEO, WATCH_LIVE and
 * JUMP_TO_CUSTOM_URL never enter the tracker map, so the tracker methods return early for them.
 */
package com.brisazo.vision.vsnapp.common

import com.google.common.base.Optional
import com.brisazo.data.IntegralTask
import com.brisazo.data.integral.DailyTaskInfo
import com.brisazo.data.req.ReqParamsBuilder
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.playback.DailyTaskTracker
import com.brisazo.vision.vsnapp.support.widget.WatchIntegralType
import com.belromex.logutil.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object DailyTaskUtil {

    /**
     * Null until the first response arrives, then replaced as a whole on each response rather than
     * edited in place.
     */
    private var taskMap: ConcurrentHashMap<DailyTaskKey, DailyTaskTracker>? = null
    private var jumpUrlTasks: CopyOnWriteArrayList<DailyTaskInfo>? = null
    /**
     * Held so that a new request disposes the previous one, and only the latest response fills the
     * collections.
     */
    private var pendingRequest: Disposable? = null

    @JvmStatic
    fun requestDailyTasks() {
        val token3 = UserHelper.token3
        // Without a token no request is made, and the existing collections stay as they are.
        if (token3.isBlank()) {
            return
        }
        pendingRequest?.dispose()
        // retry(3) resubscribes up to three times after an error before onError runs, and results
        // are delivered on the main thread.
        pendingRequest = ApiManager.relationApi
            .getDailyTaskInfo()
            .retry(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSingleObserver<List<DailyTaskInfo>>() {
                override fun onData(data: Optional<List<DailyTaskInfo>>) {
                    // An absent payload leaves both new collections empty, and they still replace
                    // the previous ones below.
                    val taskInfos = data.orNull()
                    val taskMap = ConcurrentHashMap<DailyTaskKey, DailyTaskTracker>()
                    val jumpUrlTasks = CopyOnWriteArrayList<DailyTaskInfo>()
                    taskInfos?.onEach {
                        val taskType = it.taskType
                        when (taskType) {
                            DailyTaskInfo.TaskType.WATCH_VIDEO -> {
                                val watchIntegralType = WatchIntegralType.VIDEO
                                // Watch-video progress lives in the shared WatchIntegralType.VIDEO
                                // state rather than in the map: it is reset to unfinished, and its
                                // duration is circle seconds, or 60 when circle is null.
                                watchIntegralType.setFinished(false)
                                watchIntegralType.setDurationSeconds(it.circle ?: 60)
                            }
                            DailyTaskInfo.TaskType.WATCH_LIVE -> {
                                val watchIntegralType = WatchIntegralType.LIVE
                                watchIntegralType.setFinished(false)
                                // Same reset for the live-watch state, with the same 60-second
                                // default.
                                watchIntegralType.setDurationSeconds((it.circle ?: 60))
                            }
                            DailyTaskInfo.TaskType.JUMP_TO_CUSTOM_URL -> {
                                // Only tasks with a non-empty URL are kept, since
                                // completeJumpUrlTask matches on exact URL equality.
                                if (!it.jumpUrl.isNullOrEmpty()) {
                                    jumpUrlTasks.add(it)
                                }
                            }
                            else -> {
                                // Other types get a tracker only when they are unfinished and
                                // watch-content tasks. Keys compare by identity, so two tasks with
                                // the same type and id both stay in the map.
                                if (!it.isComplete()) {
                                    val isWatchContentTask = it.isWatchContentTask()
                                    taskType?.let { tt ->
                                        if (isWatchContentTask) {
                                            val dailyTask = DailyTaskKey(tt, it.getTaskId())
                                            val dailyTaskTracker = DailyTaskTracker(it)
                                            taskMap[dailyTask] = dailyTaskTracker
                                        }
                                    }
                                }
                            }

                        }

                    }
                    // Fields are assigned only after both collections are fully built, so readers
                    // see the whole old set or the whole new set.
                    DailyTaskUtil.taskMap = taskMap
                    DailyTaskUtil.jumpUrlTasks = jumpUrlTasks
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On error the fields are not touched, so the previous collections stay in
                    // use.
                    LogUtil.logError("DailyTaskUtil: getDailyTaskInfo error")
                }
            })
    }

    @JvmStatic
    fun completeJumpUrlTask(jumpUrl: String?) {
        if (jumpUrl.isNullOrEmpty()) {
            return
        }
        val jumpUrlTasks = jumpUrlTasks
        if (jumpUrlTasks.isNullOrEmpty()) {
            return
        }
        val index = jumpUrlTasks.indexOfFirst { it.jumpUrl == jumpUrl }
        if (index < 0) {
            return
        }
        try {
            val task = jumpUrlTasks.removeAt(index)
            val userId = UserHelper.getUser().userId
            if (task != null && userId != null) {
                // The upload's Disposable is not kept, so this request is not cancelled by a later
                // requestDailyTasks.
                uploadTask(ReqParamsBuilder.uploadJumpToCustomUrlTask(userId, task.jumpUrl ?: ""))
            }
        } catch (e: Exception) {
            LogUtil.logException("DailyTaskUtil", "===completeJumpUrlTask, remove item error", e)
        }

    }

    /**
     * Returns the first unfinished tracker of the given type; finished ones met on the way are dropped.
     */
    @JvmStatic
    private fun findPendingTask(taskType: DailyTaskInfo.TaskType) : DailyTaskTracker? {
        val taskMap = taskMap
        if(taskMap.isNullOrEmpty()) {
            return null
        }
        var instance: DailyTaskTracker? = null
        // Uses the map's iterator so finished entries can be removed mid-scan; "first" means first
        // in the map's iteration order.
        val iterator = taskMap.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if(next.key.taskType != taskType) {
                continue
            }
            val tracker = next.value
            val task = tracker.dailyTask
            val complete = task.isComplete()
            if(!complete) {
                instance = tracker
                break
            }
            iterator.remove()
            // A tracker found already complete is removed and notified before the scan moves on to
            // the next entry.
            tracker.onTaskCompleted(task.getTaskId(), true)
        }
        return instance
    }

    @JvmStatic
    fun isAllTasksComplete(): Boolean {
        // Only tasks in the tracker map count, so an absent or empty map means true. Jump-URL and
        // watch-video/live tasks never affect the result.
        val cache = this.taskMap ?: return true
        if(cache.isEmpty()) {
            return true
        }
        for(taskTracker in cache.values) {
            if(!taskTracker.dailyTask.isComplete()) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun completeTask(taskType: DailyTaskInfo.TaskType, taskId: String) {
        if (taskType == DailyTaskInfo.TaskType.JUMP_TO_CUSTOM_URL) {
            return
        }
        if (taskType == DailyTaskInfo.TaskType.WATCH_VIDEO) {
            return
        }
        if (taskType == DailyTaskInfo.TaskType.WATCH_LIVE) {
            return
        }
        val taskMap = taskMap
        if (taskMap.isNullOrEmpty()) {
            return
        }
        // The keys are scanned by field values, because a newly built DailyTaskKey would never
        // equal a stored one under identity equality. For example, type X with id "7" matches only
        // a key holding X and "7". If none matches, nothing happens.
        val taskKey = taskMap.keys.firstOrNull { it.taskType == taskType && it.taskId == taskId}
        val tracker = taskKey?.run { taskMap[this] } ?: return
        tracker.dailyTask.taskCompleted = true
        taskMap.remove(taskKey)
        val taskInfo = tracker.dailyTask
        tracker.onTaskCompleted(taskInfo.getTaskId(), true)
    }

    @JvmStatic
    fun uploadTask(params: IntegralTask): Disposable = ApiManager.relationApi
        .completeDailyTask(params)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(object : ResultSingleObserver<HashMap<String, Any>>() {
            override fun onData(data: Optional<HashMap<String, Any>>) {
                // The upload result is not used
            }
        })

    @JvmStatic
    fun completeTaskOfType(taskType: DailyTaskInfo.TaskType) {
        if (taskType == DailyTaskInfo.TaskType.JUMP_TO_CUSTOM_URL) {
            return
        }
        if (taskType == DailyTaskInfo.TaskType.WATCH_VIDEO) {
            return
        }
        if (taskType == DailyTaskInfo.TaskType.WATCH_LIVE) {
            return
        }
        findPendingTask(taskType)?.startTracking()
    }

    @JvmStatic
    fun completeTaskNamed(taskType: String) {
        // Strings that parse returns null for are ignored.
        DailyTaskInfo.TaskType.parse(taskType)?.apply {
            completeTaskOfType(this)
        }
    }

    @JvmStatic
    fun stopTaskOfType(taskType: DailyTaskInfo.TaskType) {
        if (taskType == DailyTaskInfo.TaskType.JUMP_TO_CUSTOM_URL) {
            return
        }
        if (taskType == DailyTaskInfo.TaskType.WATCH_VIDEO) {
            return
        }
        if (taskType == DailyTaskInfo.TaskType.WATCH_LIVE) {
            return
        }
        findPendingTask(taskType)?.stopTracking()
    }

    @JvmStatic
    fun stopTaskNamed(taskType: String) {
        DailyTaskInfo.TaskType.parse(taskType)?.apply {
            stopTaskOfType(this)
        }

    }

}

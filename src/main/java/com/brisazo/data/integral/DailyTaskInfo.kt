/*
 * Holds one daily task as Gson reads it: its type, a watch time in circle, a completion flag and a
 * jump URL. getUploadDuration converts circle to milliseconds once and caches it,
 * isWatchContentTask treats any positive circle as a watch task, and isComplete counts a missing
 * flag as done.
 */
package com.brisazo.data.integral

import com.google.gson.annotations.SerializedName

class DailyTaskInfo (
    private val taskId: String? = null,
    var taskType: TaskType? = null,
    // 时长单位为 秒
    var circle: Int? = null,
    var taskCompleted: Boolean? = null,
    var jumpUrl: String? = null,
) {

    /**
     * Cached milliseconds, null until getUploadDuration first runs; later changes to circle are
     * not picked up.
     */
    private var uploadDuration: Long? = null

    var watchDuration: Long = 0

    // Without an id, the object's default string serves as a unique key
    fun getTaskId(): String {
        return taskId ?: toString()
    }

    fun getUploadDuration(): Long {
        if (uploadDuration != null) {
            return uploadDuration!!
        } else {
            // Multiplying by 1000L keeps the product Long, e.g. circle 30 gives 30000, and a null
            // circle caches 0.
            val cache = (circle ?: 0) * 1000L
            uploadDuration = cache
            return cache
        }
    }

    enum class TaskType(val value: String) {
        @SerializedName("WATCH_VIDEO")
        WATCH_VIDEO("WATCH_VIDEO"),
        @SerializedName("WATCH_LIVE")
        WATCH_LIVE("WATCH_LIVE"),
        @SerializedName("WATCH_TODAY_LIST")
        WATCH_TODAY_LIST("WATCH_TODAY_LIST"),
        @SerializedName("WATCH_XUANGU")
        WATCH_XUANGU("WATCH_XUANGU"),
        @SerializedName("JUMP_TO_CUSTOM_URL")
        JUMP_TO_CUSTOM_URL("JUMP_TO_CUSTOM_URL");

        companion object {
            /**
             * Matches on value rather than the constant name, and null or unmatched input returns
             * null.
             */
            fun parse(value: String?): TaskType? {
                value ?: return null
                return values().firstOrNull {
                    it.value == value
                }
            }
        }
    }

    fun isComplete(): Boolean {
        return taskCompleted ?: true
    }

    fun isWatchContentTask(): Boolean {
        return (circle ?: 0) > 0
    }
}

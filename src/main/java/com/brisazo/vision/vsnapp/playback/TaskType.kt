/*
 * Task kinds, each with a mutable enabled flag shared across the app; DailyTaskTracker and
 * PlayTaskManager clear their own flag while tracking. allEnabled needs every flag set, and
 * isDisabledFor reports whether a listener's own kind is cleared.
 */
package com.brisazo.vision.vsnapp.playback

/**
 * @Description    任务类型
 */
enum class TaskType(var enabled: Boolean) {

    DailyTask(true),
    AlbumActivityTask(true),
    IntegralCircleTask(true);

    companion object {

        fun allEnabled(): Boolean {
            values().forEach {
                if (!it.enabled) {
                    return false
                }
            }
            return true
        }

        fun isDisabledFor(listener: PlayTaskListener): Boolean {
            values().forEach {
                if (it == listener.getTaskType()) {
                    return !it.enabled
                }
            }
            return false
        }

    }


}

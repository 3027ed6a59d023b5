/*
 * Keeps, for each watch type, a progress value toward a full 360 circle and the watch time of each
 * content. It also controls whether the global integral ball is shown. Each recordWatch tick adds
 * increment to progress and one interval to that content's total. claimIfFull resets progress once
 * it reaches 360, and drainWatchDetails hands the totals over in whole seconds. Enum constants are
 * single shared instances, so this state is app-wide for each type.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.WatchDetail
import com.brisazo.vision.vsnapp.common.audio.GlobalViewManager
import com.brisazo.vision.vsnapp.common.audio.GlobalViewType
import com.brisazo.vision.vsnapp.playback.RecordPlayThread
import java.util.concurrent.ConcurrentHashMap

enum class WatchIntegralType(private var increment: Float, private var progress: Float, tag: String) {
    VIDEO(0.6f, 0f, "WATCH_VIDEO"),
    LIVE(0.12f, 0f, "WATCH_LIVE");

    private var finished = false        // 积分是否已经全部获取完毕
    private val watchTimes = ConcurrentHashMap<String, Float>() // 观看记录

    /**
     * 累积观看记录
     */
    fun recordWatch(contentId: String?) {
        progress += increment
        if (contentId != null) {
            val cumulativeTime = watchTimes[contentId] ?: 0f
            // Adds one tick of RecordPlayThread.defaultInterval (milliseconds) to this content's
            // total.
            watchTimes[contentId] = cumulativeTime + RecordPlayThread.defaultInterval
        }
    }

    /**
     * 返回并清空观看记录
     */
    fun drainWatchDetails() : MutableList<WatchDetail> {
        val details = mutableListOf<WatchDetail>()
        val iterator = watchTimes.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Milliseconds are truncated to whole seconds, e.g. 2500 becomes 2, and each entry is
            // removed as it is copied.
            val detail = WatchDetail(entry.key, (entry.value / 1000).toInt())
            iterator.remove()
            details.add(detail)
        }
        return details
    }

    /**
     * 当前积分进度
     */
    fun currentProgress(): Float {
        return progress
    }

    /**
     * 积分是否已经全部获取完毕
     */
    fun isFinished(): Boolean {
        return finished
    }

    /**
     * 是否当前主题达到积分领取条件
     */
    fun isFullCircle(): Boolean {
        return progress >= 360f
    }

    /**
     * 当前主题达到条件则重置积分进度并返回是否达成
     */
    fun claimIfFull(): Boolean {
        return if (isFullCircle()) {
            resetProgress()
            true
        } else {
            false
        }
    }

    /**
     * 重置积分进度
     */
    fun resetProgress() {
        progress = 0f
    }

    /**
     * 设置内容播放时长，用于计算积分增量
     * @param duration 内容播放时长 单位s
     */
    fun setDurationSeconds(duration: Int) {
        val durationMillis = duration * 1000L
        try {
            // Spreads 360 over the ticks in the content: 60 s with a 1000 ms interval is 60 ticks,
            // so 6 per tick; if the calculation throws, the old increment stays.
            increment = 360f / (durationMillis / RecordPlayThread.defaultInterval)
        } catch (_: Exception) { }
    }

    /**
     * 设置每次累积的积分增量
     */
    fun updateIncrement(increment: Float) {
        this.increment = increment
    }

    /**
     * 统一刷新当前界面的积分小球
     * @param isFinished 是否已经全部获取完毕
     */
    fun setFinished(isFinished: Boolean?) {
        finished = isFinished ?: false
        syncIntegralState()
    }

    companion object {

        /**
         * Holds the allFinished value last sent to GlobalViewManager and starts false.
         */
        private var integralEnabled: Boolean = false

        /**
         * 判断当前界面的所有类型积分是否已经全部获取完毕
         */
        fun allFinished(): Boolean {
            values().forEach {
                if (!it.finished)
                    return false
            }
            return true
        }

        /**
         * The ball is not shown while every type's integral is already claimed.
         */
        fun isBallDisabled(): Boolean = allFinished()

        /**
         * 同步积分状态
         */
        private fun syncIntegralState() {
            val allFinished = allFinished()
            // The flag is sent only when the combined state changes, and the ball is shown while
            // any type is unfinished.
            if (integralEnabled == allFinished) return
            integralEnabled = allFinished
            GlobalViewManager.setViewFlag(GlobalViewType.INTEGRAL_BALL, !allFinished)
        }
    }
}

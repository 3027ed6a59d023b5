/*
 * Entry point of the log service: init stores the context, starts a dedicated HandlerThread and
 * schedules a repeating timer, and each later insert or flush is posted as a Runnable to that
 * thread, so the shared logs cache and producer client are touched from one thread. Process
 * lifecycle callbacks flush once on background and restart the timer on foreground, and
 * FlushLogsTask cancels the timer once the app is backgrounded and the cache is empty.
 */
package com.belromex.logservice

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.aliyun.sls.android.producer.Log
import com.belromex.domain.DomainManager
import com.belromex.logservice.config.LogServerConfig
import com.belromex.logservice.device.DeviceInfo
import com.belromex.logservice.producer.LogClientHolder
import com.belromex.logservice.producer.LogConfig
import com.belromex.logservice.upload.LogUploadScheduler
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
object LogServiceHelper {

    private val handlerThread = HandlerThread("LogService")
    /**
     * Null until init, so insertLog and uploadLogs calls made earlier are silently dropped by the
     * safe call.
     */
    private var handler: Handler? = null
    @Volatile
    internal var logs: CopyOnWriteArrayList<Log> = CopyOnWriteArrayList()
    private var storedContext: Context? = null
    /**
     * Throws NullPointerException if read before init.
     */
    val context: Context
        get() = storedContext!!

    /** 日志自动上传时间间隔 (单位: 毫秒) */
    private val autoUploadTime: Long
        get() = maxOf(LogConfig.autoUploadInterval * 1000L, 5000L)

    /** 自动上传是否开启 */
    private val autoUploadSwitchOn: Boolean
        get() = LogConfig.autoUploadInterval > 0

    internal var isAppOnBackground = false

    /** 任务调度 */
    private val taskRunnable = object : Runnable {
        override fun run() {
            // 1. 叫闹钟 (重新定下一次的闹钟)
            // 2. 喊搬运工 (执行日志上传逻辑)
            handler?.postDelayed(this, autoUploadTime)
            // Rescheduling first keeps the timer alive; uploadLogs only queues FlushLogsTask
            // behind this run.
            uploadLogs()
        }
    }

    /**
     * 注册监听App生命周期
     */
    private fun lifecycleObserver(){
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(ApplicationObserver())

    }

    class ApplicationObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP) // App 退到后台
        fun onBackground() {
            // 切换前后台
            isAppOnBackground = true
            // 进后台时触发一次日志上传
            uploadLogs()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START) // App 回到前台
        fun onForeground() {
            isAppOnBackground = false
            // 进前台后定时任务，改为按自动上传间隔执行任务
            startAutoUploadTask()
        }
    }


    /**
     * Call once: starting the HandlerThread a second time throws IllegalThreadStateException.
     */
    fun init(context: Context) {
        this.storedContext = context
        DomainManager.initServerDomains(LogServerConfig)
        handlerThread.start()
        handler = Handler(handlerThread.looper)

        // 注册生命周期监听
        lifecycleObserver()

        // 触发日志上传
        LogUploadScheduler.upload()
        // 启动自动上传日志的定时任务
        startAutoUploadTask()
    }


    /**
     * 上传日志
     */
    fun uploadLogs() {
        handler?.post(FlushLogsTask)
    }

    fun insertLog(msg: String) {
        handler?.post(InsertLogTask(msg))
    }

    internal fun createLog(content: String): Log {
        val log = Log()
        // 添加日志内容
        log.putContent("content", content)
        // 日志创建时间
        log.putContent("logCreateTime", DeviceInfo.formatTime(System.currentTimeMillis()))
        // 设备信息
        log.putContent("deviceInfo", DeviceInfo.getDeviceParams())
        // 应用信息
        if (!LogConfig.appInfo.isNullOrBlank()) {
            log.putContent("appInfo", LogConfig.appInfo)
        }
        return log
    }

    /**
     * 需要在非主线程实现调用上传
     */
    internal fun uploadLog(){
        // getClient is asked for each entry, so it may build a new client when LogFlags reports a
        // finished upload; iteration walks a snapshot of the list.
        for (logEntity in logs) {
            val logProducerClient = LogClientHolder.getClient()
            logProducerClient?.addLog(logEntity)
        }
        logs.clear()
    }

    /**
     * 开启自动任务上传日志
     */
    private fun startAutoUploadTask() {
        // Removing the pending run before posting keeps at most one timer queued across repeated
        // foreground events.
        if (autoUploadSwitchOn) {
            cancelAutoUploadTask()
            handler?.postDelayed(taskRunnable, autoUploadTime)
        }
    }

    /**
     * 取消自动上传日志的定时任务
     */
    internal fun cancelAutoUploadTask() {
        handler?.removeCallbacks(taskRunnable)
    }
}

/*
 * Periodic and on-background flush step, posted to the log handler thread by
 * LogServiceHelper.uploadLogs: while uploads are not allowed, it drains cached logs into the
 * producer client; otherwise LogUploadScheduler takes over.
 */
package com.belromex.logservice

import com.belromex.logservice.state.LogFlags
import com.belromex.logservice.upload.LogUploadScheduler

internal object FlushLogsTask : Runnable{
    override fun run() {
        if (!LogFlags.isAllowUpload()) {
            // 当前缓存中有日志
            if (LogServiceHelper.logs.size > 0) {
                LogServiceHelper.uploadLog()
            } else if (LogServiceHelper.isAppOnBackground) {
                // 应用在后台且没有缓存日志时,取消定时上传任务
                LogServiceHelper.cancelAutoUploadTask()
            }
            return
        }

        // 触发日志上传
        LogUploadScheduler.upload()
    }
}

/*
 * Per-message task posted by insertLog; it always caches the new log, then either triggers the
 * scheduler or, while uploads are not allowed, drains the cache once a batch fills.
 */
package com.belromex.logservice

import com.belromex.logservice.producer.LogConfig
import com.belromex.logservice.state.LogFlags
import com.belromex.logservice.upload.LogUploadScheduler

internal class InsertLogTask constructor(private val msg: String) : Runnable {
    override fun run() {
        if (LogFlags.isAllowUpload()) {
            LogServiceHelper.logs.add(LogServiceHelper.createLog(msg))
            // 触发日志上传
            LogUploadScheduler.upload()
        } else {
            LogServiceHelper.logs.add(LogServiceHelper.createLog(msg))
            // With the default batch of 10, the tenth cached log drains all ten; 0 or less turns
            // batching off.
            if (LogConfig.batchSize > 0 && LogServiceHelper.logs.size >= LogConfig.batchSize) {
                LogServiceHelper.uploadLog()
            }
        }
    }
}

/*
 * Holds the single LogProducerClient and receives its send results. getClient builds it lazily and
 * rebuilds it whenever LogFlags marks an upload as done; onCall logs each result and, on an
 * unauthorized send, re-enables uploading and reschedules.
 */
package com.belromex.logservice.producer

import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerResult
import com.belromex.logservice.state.LogFlags
import com.belromex.logservice.upload.LogUploadScheduler

object LogClientHolder : LogProducerCallback {

    private var client: LogProducerClient? = null

    fun getClient(): LogProducerClient? {
        if (client == null || LogFlags.isUploaded()) {
            try {
                // The new client is built before the previous one is destroyed; if construction
                // throws, the old reference stays and the flag is left unchanged.
                val previous = client
                client = LogProducerClient(LogConfig.getConfig(), this)
                previous?.destroyLogProducer()
                LogFlags.setUploaded(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return client
    }

    override fun onCall(
        resultCode: Int,
        reqId: String?,
        errorMessage: String?,
        rawSize: Int,
        compressedSize: Int
    ) {
        val result = String.format(
            "%s %s %s %s %s",
            LogProducerResult.fromInt(resultCode),
            reqId, errorMessage, rawSize, compressedSize
        )
        android.util.Log.d("LogServiceHelper", "上传结果回调--->onCall: $result")
        // 返回码为 6 时更新状态并重新触发上传
       if(LogProducerResult.fromInt(resultCode) == LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED){
            LogFlags.setAllowUpload(true)
            LogUploadScheduler.upload()
       }
    }
}

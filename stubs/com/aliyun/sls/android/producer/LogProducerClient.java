// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which no registry
// serves. The log service is not reachable here: logs are accepted, and each send reports a
// network error to the callback.
package com.aliyun.sls.android.producer;

public class LogProducerClient {
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.callback = callback;
    }

    /** Accepts the log for sending; the send then fails for want of a network path to the service. */
    public LogProducerResult addLog(Log log) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        if (callback != null) {
            callback.onCall(LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR.code, null, "log service unreachable", 0, 0);
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }
}

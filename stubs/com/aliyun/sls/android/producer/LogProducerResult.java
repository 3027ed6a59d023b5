// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which no registry
// serves. A log added to the client is sent on a worker thread to its config's endpoint
// (/logstores/<logstore>/shards/lb, a JSON log group, the STS token in x-acs-security-token), only
// where the app's environment switch (DomainManager.toLocal) puts that endpoint on this machine;
// elsewhere the service is not reachable. The callback gets OK for a 2xx answer, unauthorized for
// 401/403, else a network error.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK(0),
    LOG_PRODUCER_INVALID(1),
    LOG_PRODUCER_SEND_NETWORK_ERROR(4),
    LOG_PRODUCER_SEND_UNAUTHORIZED(6);

    final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    public static LogProducerResult fromInt(int code) {
        for (LogProducerResult result : values()) {
            if (result.code == code) {
                return result;
            }
        }
        return LOG_PRODUCER_INVALID;
    }
}

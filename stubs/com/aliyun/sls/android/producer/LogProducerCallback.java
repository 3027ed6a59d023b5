// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which no registry
// serves. The log service is not reachable here: logs are accepted, and each send reports a
// network error to the callback.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}

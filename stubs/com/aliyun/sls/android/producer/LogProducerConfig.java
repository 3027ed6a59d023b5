// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which no registry
// serves. A log added to the client is sent on a worker thread to its config's endpoint
// (/logstores/<logstore>/shards/lb, a JSON log group, the STS token in x-acs-security-token), only
// where the app's environment switch (DomainManager.toLocal) puts that endpoint on this machine;
// elsewhere the service is not reachable. The callback gets OK for a 2xx answer, unauthorized for
// 401/403, else a network error.
package com.aliyun.sls.android.producer;

public class LogProducerConfig {
    final String endpoint;
    final String logstore;
    volatile String topic = "";
    volatile String securityToken;

    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId,
                             String accessKeySecret, String securityToken) {
        this.endpoint = endpoint;
        this.logstore = logstore;
        this.securityToken = securityToken;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.securityToken = securityToken;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    // persistence settings: this producer keeps nothing on disk

    public void setPersistent(int persistent) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPersistentForceFlush(int forceFlush) {
    }

    public void setPersistentMaxFileCount(int count) {
    }

    public void setPersistentMaxFileSize(int size) {
    }

    public void setPersistentMaxLogCount(int count) {
    }

    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
    }
}

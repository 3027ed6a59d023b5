// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which no registry
// serves. A log added to the client is sent on a worker thread to its config's endpoint
// (/logstores/<logstore>/shards/lb, a JSON log group, the STS token in x-acs-security-token), only
// where the app's environment switch (DomainManager.toLocal) puts that endpoint on this machine;
// elsewhere the service is not reachable. The callback gets OK for a 2xx answer, unauthorized for
// 401/403, else a network error.
package com.aliyun.sls.android.producer;

import com.belromex.domain.DomainManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogProducerClient {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "log-producer");
        t.setDaemon(true);
        return t;
    });

    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    /** Accepts the log; it is sent on the producer's thread and the outcome goes to the callback. */
    public LogProducerResult addLog(Log log) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        SENDER.execute(() -> {
            LogProducerResult result = send(log);
            if (callback != null) {
                callback.onCall(result.code, null, result == LogProducerResult.LOG_PRODUCER_OK ? null : result.name(), 0, 0);
            }
        });
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /** Releases the client; this stand-in holds nothing per client (its sender thread is shared). */
    public void destroyLogProducer() {
    }

    private LogProducerResult send(Log log) {
        try {
            URL target = new URL(DomainManager.toLocal(config.endpoint) + "/logstores/" + config.logstore + "/shards/lb");
            if (!"127.0.0.1".equals(target.getHost()) && !"localhost".equals(target.getHost())) {
                return LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
            }
            JSONObject group = new JSONObject();
            group.put("__topic__", config.topic);
            group.put("__logs__", new JSONArray().put(new JSONObject(log.getContent())));
            byte[] body = group.toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("x-acs-security-token", String.valueOf(config.securityToken));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 == 2) {
                return LogProducerResult.LOG_PRODUCER_OK;
            }
            return status == 401 || status == 403 ? LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                    : LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
        } catch (Exception unreachable) {
            return LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
        }
    }
}

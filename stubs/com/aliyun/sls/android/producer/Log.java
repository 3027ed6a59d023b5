// Stand-in for the Aliyun SLS log producer (com.aliyun.sls.android.producer), which no registry
// serves. The log service is not reachable here: logs are accepted, and each send reports a
// network error to the callback.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> getContent() {
        return content;
    }
}

// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which no registry serves.
// The upload service is not reachable here: files are queued and started, then fail.
package com.alibaba.sdk.android.vod.upload.model;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;

public class UploadFileInfo {
    private final String filePath;
    private final String endpoint;
    private final String bucket;
    private final String object;
    private final VodInfo vodInfo;
    private UploadStateType status = UploadStateType.INIT;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public UploadStateType getStatus() {
        return status;
    }

    public void setStatus(UploadStateType status) {
        this.status = status;
    }
}

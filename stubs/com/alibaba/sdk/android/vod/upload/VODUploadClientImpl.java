// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which no registry serves.
// The upload service is not reachable here: files are queued and started, then fail.
// start() begins each queued file (onUploadStarted asks the app for its upload auth); once given
// auth and address, the file's upload cannot reach the service and fails (onUploadFailed).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl {
    static final String CODE_NETWORK_ERROR = "ClientException";

    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    /** The part size of a multipart transfer; no transfer takes place here. */
    public void setPartSize(long partSize) {
    }

    public void addFile(String filePath, String endpoint, String bucket, String object) {
        addFile(filePath, endpoint, bucket, object, new VodInfo());
    }

    public void addFile(String filePath, String endpoint, String bucket, String object, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, endpoint, bucket, object, vodInfo));
    }

    public List<UploadFileInfo> listFiles() {
        return files;
    }

    public void start() {
        for (UploadFileInfo info : new ArrayList<>(files)) {
            if (info.getStatus() == UploadStateType.INIT) {
                info.setStatus(UploadStateType.UPLOADING);
                if (callback != null) {
                    callback.onUploadStarted(info);
                }
            }
        }
    }

    /** Queues a file that failed (or stopped) again; the next start() begins it anew. */
    public void resumeFile(int index) {
        UploadFileInfo info = files.get(index);
        if (info.getStatus() != UploadStateType.SUCCESS) {
            info.setStatus(UploadStateType.INIT);
        }
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        fail(info);
    }

    /** Goes on with the files that are uploading, under renewed auth. */
    public void resumeWithAuth(String uploadAuth) {
        for (UploadFileInfo info : new ArrayList<>(files)) {
            if (info.getStatus() == UploadStateType.UPLOADING) {
                fail(info);
            }
        }
    }

    private void fail(UploadFileInfo info) {
        info.setStatus(UploadStateType.FAILURE);
        if (callback != null) {
            callback.onUploadFailed(info, CODE_NETWORK_ERROR, "upload service unreachable");
        }
    }
}

// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which no registry serves.
// The upload service is not reachable here: files are queued and started, then fail, unless the
// upload address names this machine.
// start() begins each queued file (onUploadStarted asks the app for its upload auth); once given
// auth and address (as the SDK's: Base64 of {"Endpoint", "Bucket", "FileName"}), a file whose
// endpoint is on loopback (the server stand-in) is PUT to <Endpoint>/<Bucket>/<FileName> on a
// worker thread and reported (onUploadProgress, onUploadSucceed); any other upload cannot reach
// the service and fails (onUploadFailed).
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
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
        URL target = localTarget(uploadAddress);
        if (target == null) {
            fail(info);
            return;
        }
        new Thread(() -> put(info, target), "vod-upload").start();
    }

    /** The address's file URL when its endpoint is on this machine, else null. */
    private static URL localTarget(String uploadAddress) {
        try {
            JSONObject address = new JSONObject(new String(Base64.getDecoder().decode(uploadAddress), StandardCharsets.UTF_8));
            URL endpoint = new URL(address.getString("Endpoint"));
            if (!"127.0.0.1".equals(endpoint.getHost()) && !"localhost".equals(endpoint.getHost())) {
                return null;
            }
            return new URL(endpoint + "/" + address.getString("Bucket") + "/" + address.getString("FileName"));
        } catch (Exception notAnAddress) {
            return null;
        }
    }

    private void put(UploadFileInfo info, URL target) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(info.getFilePath()));
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) {
                fail(info);
                return;
            }
            info.setStatus(UploadStateType.SUCCESS);
            if (callback != null) {
                callback.onUploadProgress(info, bytes.length, bytes.length);
                callback.onUploadSucceed(info);
            }
        } catch (Exception e) {
            fail(info);
        }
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

/*
 * Downloads one file over HTTP on a new thread. start copies the current url, target file and
 * listener before the thread begins, so later setters do not affect a download that is already
 * running. The volatile downloading flag lets start refuse a second download and lets
 * isDownloading report from any thread. It is cleared before the result callback runs.
 */
package com.belromex.updateapp;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载安装包到 ApkFile，进度与结果回调给 DownloadListener（在下载线程上）
 */
public class Downloader {

    public interface DownloadListener {
        void onProgress(long already, long total);

        void onFailure();

        void onSuccess();
    }

    private final Context context;
    private DownloadListener listener;
    private String url;
    private ApkFile apkFile;
    /**
     * Written on the download thread and read from others, hence volatile.
     */
    private volatile boolean downloading;

    public Downloader(Context context) {
        this.context = context;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    void setApkFile(ApkFile apkFile) {
        this.apkFile = apkFile;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** 正在下载时再次调用不会开始第二个下载 */
    public synchronized void start() {
        if (downloading) {
            return;
        }
        downloading = true;
        final String url = this.url;
        // setApkFile must have been called before start.
        final File target = apkFile.resolve(context);
        final DownloadListener listener = this.listener;
        new Thread(() -> {
            boolean ok = download(url, target, listener);
            // Cleared before the callbacks, so a listener may start another download from
            // onSuccess or onFailure.
            downloading = false;
            if (listener != null) {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "apk-download").start();
    }

    private static boolean download(String url, File target, DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 fails without opening the target file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length, and onProgress then receives -1 as the
            // total.
            long total = connection.getContentLengthLong();
            long already = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                // Progress is reported once per chunk read, at most 8192 bytes each; an existing
                // target file is overwritten.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    already += n;
                    if (listener != null) {
                        listener.onProgress(already, total);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one mid-stream, removes the partly written file before
            // reporting false.
            target.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Callbacks reporting one file download's start, progress, failure, and the saved file path on
 * success.
 */
package com.brisazo.flutter.patch

interface DownloadListener2 {

    /**
     * 下载进度回调
     */
    fun onProgress(progress: Int)

    /**
     * 下载失败回调
     */
    fun onError(throwable: Throwable?)

    /**
     * 下载开始回调
     */
    fun onStart()

    /**
     * 下载成功回调
     */
    fun onSuccess(filePath: String)
}

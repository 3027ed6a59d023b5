/*
 * Four download states: not started, in progress, succeeded, and failed.
 */
package com.brisazo.flutter.patch

enum class DownloadStatus {

    /**
     * 未开始
     */
    NONE,

    /**
     * 下载中
     */
    DOWNLOADING,

    /**
     * 下载成功
     */
    SUCCESS,

    /**
     * 下载错误
     */
    ERROR
}

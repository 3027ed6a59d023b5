/*
 * Local states of a paster: downloading, already present, or absent.
 */
package com.brisazo.videorecordsdk.core.data.enums;

public enum PasterLocalState {
    /**
     * 下载中
     */
    Downloading,
    /**
     * 已存在
     */
    Exist,
    /**
     * 不存在
     */
    UnExist
}

/*
 * Wraps a response's code, message and typed data. isSuccess is true only when code is 0, which is
 * also the default.
 */
package com.brisazo.videorecordsdk.httpprovider.data

class Result<T> {
    /**
     * 错误码，code为0表示请求成功
     */
    var code = 0

    /**
     * 消息
     */
    var message: String? = null

    /**
     * 数据
     */
    var data: T? = null

    fun isSuccess(): Boolean {
        return code == 0
    }
}

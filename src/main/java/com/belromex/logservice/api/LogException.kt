/*
 * Exception that carries a LogResult describing the failure, so failure handlers get a code and
 * message as well as the cause.
 */
package com.belromex.logservice.api

import com.belromex.logservice.config.LogConfig
import com.belromex.logservice.data.LogResult

class LogException(message: String?, throwable: Throwable?) : Exception(message, throwable) {
    var result: LogResult<*>? = LogResult<Any>()
        private set

    /**
     * Runs for both constructors: it fills a fresh result with code LogConfig.getMaxLogCount()
     * (500, so isSuccess is false) and the message. The secondary constructor then replaces that
     * object with the one it was given.
     */
    init {
        result!!.code = LogConfig.getMaxLogCount()
        result!!.message = message
    }

    constructor(result: LogResult<Any>, throwable: Throwable) : this(result.message, throwable) {
        this.result = result
    }
}

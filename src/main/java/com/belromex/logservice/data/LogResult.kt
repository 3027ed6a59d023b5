/*
 * Response envelope whose isSuccess holds exactly when code is 0, which is also the default for
 * new instances.
 */
package com.belromex.logservice.data

class LogResult<T> {
    var code =0
    var message:String? =null
    var data: T ?= null
    val isSuccess:Boolean get() = code==0
}

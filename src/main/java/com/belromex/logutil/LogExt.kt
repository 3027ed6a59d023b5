package com.belromex.logutil

/** Logs [msg] under this string as the tag: `logTag.logd("===show")`. */
fun String.logd(msg: String) = LogUtil.log(this, msg)

/*
 * Extension functions on Uri that read its query into a map, rebuild a Uri with a map as its whole
 * query, and merge new parameters in. withParam chains the other two by reading, overlaying and
 * rebuilding.
 */
package com.brisazo.vision.ktx

import android.net.Uri

/**
 * 获取所有的url 参数对
 * @param isMap是否强制转换为非顺序map
 */
fun Uri.getAllQueryParameters(isMap: Boolean = false): MutableMap<String, String> {
    val resultMap: MutableMap<String, String>
    if (!isMap) {
        // A linked map keeps the queryParameterNames order, so a rebuilt query keeps the original
        // parameter order.
        resultMap = linkedMapOf()
    } else {
        resultMap = hashMapOf()
    }
    val parameterNames = queryParameterNames
    parameterNames.forEach {
        if (it != null) {
            // Repeated names keep only their first value.
            val value = getQueryParameter(it)
            if (value != null) {
                resultMap[it] = value
            }
        }
    }
    return resultMap
}

/**
 * 用给定的参数替换url原有的所有query参数
 */
fun Uri.newUri(map: Map<String, String>): Uri {

    val uriBuilder = buildUpon().clearQuery()

    for (entry in map) {
        uriBuilder.appendQueryParameter(entry.key, entry.value)
    }
    return uriBuilder.build()
}

/**
 * 在url的query部分添加多个参数
 * 参数forceReplace为false的时候，如果存在原来有值，则不进行替换。只在没有该url参数或者该url参数的值为空字符串的时候才替换
 */
fun Uri.withParam(map: Map<String, String>, forceReplace: Boolean = true): Uri {
    // 首先取出原来的参数
    val oldParams = getAllQueryParameters()
    for ((key, value) in map) {
        if (forceReplace) {
            oldParams[key] = value
        } else {
            // 当旧的url参数不存在的时候添加
            val oldValue = oldParams[key]
            // Example: an old a=1 stays, while an old empty a= is replaced.
            if (oldValue == null || oldValue.isEmpty()) {
                oldParams[key] = value
            }
        }
    }
    return newUri(oldParams)
}

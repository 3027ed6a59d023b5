package com.brisazo.vision.ktx.util

import android.net.Uri
import com.brisazo.vision.ktx.getQueryParams

open class UrlBuilder(urlStr: String, encode: Boolean = false) {

    private var uri: Uri? = null
    private var params: MutableMap<String, String>? = null

    init {
        if (urlStr.isNotBlank()) {
            uri = Uri.parse(when {
                !urlStr.startsWith("http://") &&
                        !urlStr.startsWith("https://") -> "http://$urlStr"
                else -> urlStr
            })
            params = uri?.getQueryParams(encode)
        }
    }

    /**
     * 如果原始链接中不存在key则添加
     * 如果原始链接中存在key则不做任何修改
     */
    fun addParamIfAbsent(key: String, value: String) = apply {
        params?.apply {
            if (!containsKey(key)) {
                this[key] = value
            }
        }
    }

    fun putParam(key: String, value: String) = apply {
        params?.apply {
            put(key, value)
        }
    }

    fun putParamIf(key: String, value: String, predicate: (String?) -> Boolean) = apply {
        params?.apply {
            val oldValue = this[key]
            // Values are non-null, so null means the key is absent; an absent key is always set,
            // and an existing one is replaced only when predicate accepts its old value.
            if (oldValue == null) {
                this[key] = value
            } else if (predicate(oldValue)) {
                this[key] = value
            }
        }
    }

    fun build(): String? {
        val uri = uri ?: return null
        val params = params ?: return null

        // clearQuery drops the original query, so the map alone decides which parameters appear in
        // the built URL.
        val builder = uri
                .buildUpon()
                .clearQuery()

        params.forEach {
            builder.appendQueryParameter(it.key, it.value)
        }

        return builder.build().toString()
    }
}

/*
 * Builds the server-address map for one environment and context, under a key that
 * ServerDomainRegistry registers it by.
 */
package com.belromex.domain

import android.content.Context

/**
 * 工厂类，用于创建domain model来管理（服务接口）域名。
 */
abstract class ServerDomainFactory {

    abstract fun getKey(): String
    abstract fun createDomainMap(context: Context?, env: String): Map<ApiMethod, String>
}

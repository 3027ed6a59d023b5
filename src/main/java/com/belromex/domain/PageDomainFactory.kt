/*
 * Builds the page-address map for one environment and context, under a key that PageDomainRegistry
 * registers it by.
 */
package com.belromex.domain

import android.content.Context

/**
 * 工厂类，用于创建domain model来管理（页面）域名。
 */
abstract class PageDomainFactory {
    abstract fun getKey(): String
    abstract fun createDomainMap(context: Context?, env: String): Map<PageDomainType, String>
}

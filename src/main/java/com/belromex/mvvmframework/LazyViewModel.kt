/*
 * Lazy that calls the factory, reads the value of the Lazy it returns and caches the result. Until
 * something is cached, each read calls the factory again, and isInitialized reports only whether
 * the cache is filled.
 */
package com.belromex.mvvmframework

import androidx.lifecycle.ViewModel

class LazyViewModel<VM : ViewModel> : Lazy<VM> {
    private var cachedValue: VM? = null
    private val factory: () -> Lazy<VM>

    constructor(factory: () -> Lazy<VM>) {
        this.factory = factory
    }

    override val value: VM
        get() {
            return (cachedValue ?: (factory.invoke().value).also {
                cachedValue = it
            })
        }

    override fun isInitialized(): Boolean {
        return cachedValue != null
    }

}

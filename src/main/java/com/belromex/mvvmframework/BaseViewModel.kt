/*
 * Gives view models a per-instance cache of MutableLiveData keyed by string. Each entry is built
 * on first request through ViewModelCreator and kept until onCleared. A page-status LiveData lives
 * in the same cache, and the four show methods drive it.
 */
package com.belromex.mvvmframework

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.properties.ReadOnlyProperty

open class BaseViewModel : ViewModel() {
    private val viewModelCreator = ViewModelCreator()

    private val liveDataCache = mutableMapOf<String, LiveData<*>>()

    val pageStatus: MutableLiveData<ViewState>
        get() {
            // Reads the map first without the lock, then checks again inside the lock on this view
            // model, so two first calls cannot both store a new status object.
            val data = liveDataCache[TAG_PAGE_STATUS] ?: synchronized(this) {
                liveDataCache[TAG_PAGE_STATUS]
                    ?: getOrCreate(TAG_PAGE_STATUS, MutableLiveData::class.java).also {
                        liveDataCache[TAG_PAGE_STATUS] = it
                    }
            }
            @Suppress("UNCHECKED_CAST")
            return data as MutableLiveData<ViewState>
        }

    open fun showLoading() {
        // Uses setValue, so each show method must be called on the main thread.
        pageStatus.value = ViewState.LOADING
    }

    open fun showEmpty() {
        pageStatus.value = ViewState.EMPTY
    }

    open fun showContent() {
        pageStatus.value = ViewState.CONTENT
    }

    open fun showError() {
        pageStatus.value = ViewState.ERROR
    }

    protected open fun <T : LiveData<*>> getOrCreate(key: String, t: Class<T>): T {
        return viewModelCreator.create(key, t)
    }

    /**
     * The MutableLiveData kept under [key], created on first use.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getLiveData(key: String): MutableLiveData<T> = synchronized(this) {
        // Each key maps to one object, and pageStatus uses the same cache under its own key. The
        // type argument is not checked, so all callers of one key must agree on T.
        liveDataCache.getOrPut(key) { getOrCreate(key, MutableLiveData::class.java) } as MutableLiveData<T>
    }

    fun <T> lazyLiveData(key: String): MutableLiveData<T> = getLiveData(key)

    /**
     * A property delegate: the MutableLiveData kept under the property's name.
     */
    fun <T> lazyLiveData(): ReadOnlyProperty<Any?, MutableLiveData<T>> =
        ReadOnlyProperty { _, property -> getLiveData(property.name) }

    /**
     * The same delegate, for LiveData that the fragments sharing this view model all observe.
     */
    fun <T> sharedViewModel(): ReadOnlyProperty<Any?, MutableLiveData<T>> = lazyLiveData()

    override fun onCleared() {
        super.onCleared()
        // After clearing, a later request for any key builds a fresh LiveData, so observers of the
        // old objects get no further values.
        liveDataCache.clear()
    }

    companion object {
        private const val TAG_PAGE_STATUS = "_page_status"
    }
}

package com.brisazo.elderwand.camera

import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

open class CLazyFragment<T : LazyFragmentPresenter<*>> : BaseFragment<T>() {

    fun trackSensorsEvent(title: String, eventName: String, map: HashMap<String, String>?) {
        AnalyticsTracker.track(title, eventName, map ?: hashMapOf())
    }

    fun trackSensorsEventByTitle(eventName: String, map: HashMap<String, String>?) {
        trackSensorsEvent(getSensorsTitle()
            ?: throw IllegalArgumentException("getSensorsTitle is null"), eventName, map)
    }

    fun trackSensorsPage(title: String, map: HashMap<String, String>?) {
        AnalyticsTracker.trackPageView(title, map ?: hashMapOf())
    }

    fun trackSensorsPageByTitle(map: HashMap<String, String>?) {
        trackSensorsPage(getSensorsTitle()
            ?: throw IllegalArgumentException("getSensorsTitle is null"), map)
    }

    protected open fun getSensorsTitle(): String? = getDefaultSensorsTitle()
    protected open fun getDefaultSensorsProperties(): HashMap<String, String>? = null

    override fun onUserVisible() {
        super.onUserVisible()
        getSensorsTitle()?.let {
            if (!it.isBlank()) {
                trackSensorsPageByTitle(getDefaultSensorsProperties())
            }
        }
    }

    open fun getDefaultSensorsTitle(): String = ""

}

package com.brisazo.elderwand.camera

import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

open class CBaseFragment<T : LazyFragmentPresenter<*>> : BaseFragment<T>(){
    fun trackSensorsPage(title: String, map: HashMap<String, String>?) {
        AnalyticsTracker.trackPageView(title, map ?: hashMapOf())
    }

    fun trackSensorsPageByTitle(map: HashMap<String, String>?) {
        trackSensorsPage(getSensorsTitle()
            ?: throw IllegalArgumentException("getSensorsTitle is null"), map)
    }

    protected open fun getSensorsTitle(): String? = getDefaultSensorsTitle()
    protected open fun getDefaultSensorsProperties(): HashMap<String, String>? = null

    override fun onResume() {
        super.onResume()
        getSensorsTitle()?.let {
            if (!it.isBlank()) {
                trackSensorsPageByTitle(getDefaultSensorsProperties())
            }
        }
    }

    open fun getDefaultSensorsTitle(): String = ""

}

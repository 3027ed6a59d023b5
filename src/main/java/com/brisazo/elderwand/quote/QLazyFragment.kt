package com.brisazo.elderwand.quote

import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter

/** Lazily shown fragment of the quote module; its pages name their title for the event trackers. */
open class QLazyFragment<T : LazyFragmentPresenter<*>> : BaseFragment<T>() {
    protected open fun getSensorsTitle(): String? = getDefaultSensorsTitle()

    open fun getDefaultSensorsTitle(): String = ""
}

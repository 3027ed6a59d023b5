package com.brisazo.elderwand.quote

import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter

/** Base fragment of the quote module; its pages name their title for the event trackers. */
open class QBaseFragment<T : LazyFragmentPresenter<*>> : BaseFragment<T>() {
    protected open fun getSensorsTitle(): String? = getDefaultSensorsTitle()

    open fun getDefaultSensorsTitle(): String = ""
}

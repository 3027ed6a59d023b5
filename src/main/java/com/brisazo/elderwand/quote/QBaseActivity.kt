package com.brisazo.elderwand.quote

import com.belromex.appframework.BaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

/** Base activity of the quote module; its pages name their title for the event trackers. */
open class QBaseActivity<T : ActivityPresenter<*>> : BaseActivity<T>() {
    open fun getSensorsTitle(): String = getDefaultSensorsTitle()

    open fun getDefaultSensorsTitle(): String = ""
}

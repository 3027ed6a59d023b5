package com.brisazo.elderwand.quote

import com.belromex.mvpframework.presenter.ActivityPresenter
import com.belromex.mvpframework.view.BaseView

/** Presenter of the quote module's activities. */
open class QActivityPresenter<V : BaseView>(view: V) : ActivityPresenter<V>(view)

package com.brisazo.elderwand.quote

import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.mvpframework.view.BaseView

/** Presenter of the quote module's fragments. */
open class QFragmentPresenter<V : BaseView>(view: V) : LazyFragmentPresenter<V>(view)

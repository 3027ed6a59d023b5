package com.belromex.simulated.trading

import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.mvpframework.view.BaseView

/**
 * Presenter of the simulated trading fragments; [view3] is the fragment's view interface.
 */
open class BaseTradeFragmentPresenter<V : BaseView>(view: V) : LazyFragmentPresenter<V>(view) {

    protected val view3: V
        get() = view
}

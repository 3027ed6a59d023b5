package com.belromex.simulated.trading

import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter

/**
 * Base of the simulated trading fragments: a [BaseFragment] with the lazy presenter of the
 * trading pages.
 */
abstract class BaseTradeFragment<P : LazyFragmentPresenter<*>> : BaseFragment<P>()

package com.belromex.simulated.trading

import com.belromex.appframework.BaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * Base of the simulated trading pages (place order, stock search, profit): a presenter-less
 * [BaseActivity] whose fragments go into R.id.fragment_container.
 */
open class BaseTradeActivity : BaseActivity<ActivityPresenter<*>>()

/*
 * Declares an open base activity for the SDK, typed on `ActivityPresenter`.
 */
package com.garvaren.videorecordsdk

import com.belromex.appframework.BaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

open class VRBaseActivity : BaseActivity<ActivityPresenter<*>>()

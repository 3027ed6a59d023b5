/*
 * Declares a presenter that only subclasses can construct and that passes a null view to
 * LazyFragmentPresenter.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.presenter

import com.belromex.mvpframework.view.BaseView
import com.belromex.appframework.LazyFragmentPresenter

class FullRecommendVideoPresenter protected constructor() : LazyFragmentPresenter<BaseView>(null)

/*
 * Presenter for the ranking list fragment, built with a null argument passed to its base.
 */
package com.brisazo.vision.vsnapp.rankingList

import com.belromex.mvpframework.view.BaseView
import com.belromex.appframework.LazyFragmentPresenter

class RankingListFragmentPresenter  protected constructor(): LazyFragmentPresenter<BaseView>(null)

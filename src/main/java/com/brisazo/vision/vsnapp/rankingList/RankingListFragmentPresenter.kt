package com.brisazo.vision.vsnapp.rankingList

import com.belromex.appframework.LazyFragmentPresenter

/**
 * Has no view type of its own; the fragment only needs a presenter to satisfy its base class.
 */
class RankingListFragmentPresenter  protected constructor(): LazyFragmentPresenter<Any>(null)

/*
 * Binds the search activity view to an activity presenter that adds nothing to its base class.
 */
package com.brisazo.vision.vsnapp.search.presenter

import com.brisazo.vision.vsnapp.search.view.SearchActivityView
import com.belromex.mvpframework.presenter.ActivityPresenter

class SearchPresenter(view: SearchActivityView) : ActivityPresenter<SearchActivityView>(view) {
}
